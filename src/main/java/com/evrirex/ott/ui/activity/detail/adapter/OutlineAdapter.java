/*
 * Binds LessonsEntity items to item_outline rows showing subtitle, title, a start-to-end time, a
 * schedule status image and a playing indicator. Start and end instants are parsed from the
 * lesson's start date joined with its start and end times, then compared with the device clock at
 * bind time. The status therefore only changes when a row is rebound. showSchedule, read during
 * binding, decides whether the status image is visible, so setShowSchedule must precede binding or
 * be followed by a refresh. Focus targets follow a four-column pattern toward the view with id
 * item_outline_after.
 */
package com.evrirex.ott.ui.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.ott.entity.detail.LessonsEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.view.animation.VoisePlayingIcon;

import java.util.List;

public class OutlineAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LessonsEntity> lessons;
    String placeholderUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1552532425&di=61ca831ce8ad532a4a4931bea72b65dd&src=http://img1.3lian.com/img13/c3/23/d/71.jpg";
    private boolean showSchedule;

    public OutlineAdapter(Context context, List<LessonsEntity> lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_outline, parent, false);
        return new OutlineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OutlineViewHolder outlineViewHolder = (OutlineViewHolder) holder;

        bindOutline(position, outlineViewHolder);

        outlineViewHolder.rootView.setNextFocusLeftId(View.NO_ID);
        outlineViewHolder.rootView.setNextFocusRightId(View.NO_ID);
        // Targets are cleared first because holders are recycled. Example with 10 lessons: 0, 4
        // and 8 get a left target; 3, 7 and the last, 9, get a right one.
        if (position == 0 || position % 4 == 0) {// left
            outlineViewHolder.rootView.setNextFocusLeftId(R.id.item_outline_after);
        } else if (position == lessons.size() - 1 || (position + 1) % 4 == 0) {// right
            outlineViewHolder.rootView.setNextFocusRightId(R.id.item_outline_after);
        } else {
            outlineViewHolder.rootView.setNextFocusRightId(-1);
        }
    }

    private void bindOutline(final int position, final OutlineViewHolder holder) {
        holder.sequenceText.setText(lessons.get(position).getSubTitle());
        holder.introText.setText(lessons.get(position).getTitle());
        String sDateTime = lessons.get(position).getsDate() + " " + lessons.get(position).getsTime();
        // The end instant is also built on the start date, so both instants fall on the same
        // calendar date.
        String eDateTime = lessons.get(position).getsDate() + " " + lessons.get(position).geteTime();
        long startTime = CommonUtils.parseDateTime(sDateTime).getTime();
        long endTime = CommonUtils.parseDateTime(eDateTime).getTime();
        long currentTime = System.currentTimeMillis();
        // Visibility is separate from the status choice below, so the background is still set
        // while the image is hidden.
        if (showSchedule) {
            holder.statusImage.setVisibility(View.VISIBLE);
        } else {
            holder.statusImage.setVisibility(View.GONE);
        }
        // Finished lessons match neither status and get no background.
        if (startTime <= currentTime && currentTime <= endTime) {
            // Both bounds are inclusive. Example: with start 10:00 and end 11:00, a clock of
            // 10:00, 10:30 or 11:00 picks classing, and 09:00 picks waiting.
            holder.statusImage.setBackgroundResource(R.mipmap.classing);
        } else if (currentTime < startTime) {
            holder.statusImage.setBackgroundResource(R.mipmap.waiting);
        } else {
            // Resource 0 clears any background left from a previous bind of this holder.
            holder.statusImage.setBackgroundResource(0);
        }
        String endTimeStr = lessons.get(position).geteTime();
        // The part after the dash comes from parsing the end-time string alone with parseTime, not
        // from the endTime instant computed above.
        String dateStr = CommonUtils.formatMonthDayTime(startTime) + "-" + CommonUtils.formatHourMinute(CommonUtils.parseTime(endTimeStr).getTime());
        holder.timeText.setText(dateStr);
        // The played flag drives both the animation and the visibility, so a recycled holder stops
        // animating when hidden.
        if (lessons.get(position).isPlayed()) {
            holder.playingIcon.startAnimation();
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.stopAnimation();
            holder.playingIcon.setVisibility(View.GONE);
        }
        Log.e("TAG", "mData.size(): " + lessons.size());
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    public void setShowSchedule(boolean showSchedule) {
        this.showSchedule = showSchedule;
    }

    public class OutlineViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        TextView sequenceText, timeText, introText;
        ImageView statusImage;
        VoisePlayingIcon playingIcon;

        public OutlineViewHolder(View view) {
            super(view);
            rootView = view;
            playingIcon = (VoisePlayingIcon) rootView.findViewById(R.id.iv_cartoon_detail_playing);
            sequenceText = (TextView) rootView.findViewById(R.id.tv_interaction_outline_sequence);
            timeText = (TextView) rootView.findViewById(R.id.tv_interaction_outline_time);
            introText = (TextView) rootView.findViewById(R.id.tv_interaction_outline_intro);
            statusImage = (ImageView) rootView.findViewById(R.id.iv_interaction_outline_status);
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are adapter positions, so they shift when the list changes.
        return i;
    }
}
