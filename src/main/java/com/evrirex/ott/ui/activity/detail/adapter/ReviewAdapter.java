/*
 * Binds LessonsEntity items to item_outline_review rows showing each lesson's subtitle, title and
 * a playing indicator driven by isPlayed. Focus targets follow a six-column pattern. The first
 * item of each six points left, and the last of each six or the final lesson points right, both at
 * the view with id item_review.
 */
package com.evrirex.ott.ui.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.ott.entity.detail.LessonsEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.animation.VoisePlayingIcon;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LessonsEntity> lessons;
    String placeholderUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1552532425&di=61ca831ce8ad532a4a4931bea72b65dd&src=http://img1.3lian.com/img13/c3/23/d/71.jpg";

    public ReviewAdapter(Context context, List<LessonsEntity> lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_outline_review, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;

        bindReview(position, reviewViewHolder);
        // -1 equals View.NO_ID; clearing both targets first keeps a recycled holder from carrying
        // an edge override into a middle position.
        reviewViewHolder.rootView.setNextFocusLeftId(-1);
        reviewViewHolder.rootView.setNextFocusRightId(-1);
        // Example with 13 lessons: 0, 6 and 12 get a left target; 5 and 11 get a right one, and
        // 12, though last, keeps only its left target because this first branch wins.
        if (position == 0 || position % 6 == 0) {// left
            reviewViewHolder.rootView.setNextFocusLeftId(R.id.item_review);
        } else if (position == lessons.size() - 1 || (position + 1) % 6 == 0) {// right
            reviewViewHolder.rootView.setNextFocusRightId(R.id.item_review);
        } else {
            reviewViewHolder.rootView.setNextFocusRightId(-1);
        }
    }

    private void bindReview(final int position, final ReviewViewHolder holder) {
        holder.sequenceText.setText(lessons.get(position).getSubTitle());
        // The "" prefix makes a null title show as the text "null".
        holder.introText.setText("" + lessons.get(position).getTitle());
        // The played flag drives both the animation and the visibility, so a recycled holder stops
        // animating when hidden.
        if (lessons.get(position).isPlayed()) {
            holder.playingIcon.startAnimation();
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.stopAnimation();
            holder.playingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    class ReviewViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView sequenceText, introText;
        ImageView statusImage;
        VoisePlayingIcon playingIcon;

        public ReviewViewHolder(View view) {
            super(view);
            rootView = view;
            sequenceText = (TextView) rootView.findViewById(R.id.tv_interaction_outline_sequence);
            introText = (TextView) rootView.findViewById(R.id.tv_interaction_outline_intro);
            statusImage = (ImageView) rootView.findViewById(R.id.iv_interaction_outline_status);
            // The playing indicator is looked up by iv_detail_playing, a different id from the
            // iv_cartoon_detail_playing used by the outline rows.
            playingIcon = (VoisePlayingIcon) rootView.findViewById(R.id.iv_detail_playing);
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are adapter positions, so they shift when the list changes.
        return i;
    }
}
