/*
 * Binds each LessonsEntity to an item_outline_buy_before row showing a lesson number label and the
 * title. The focus rules treat the items as rows of six. The first item of each six gets an
 * explicit left focus target, and the last of each six or the final lesson gets an explicit right
 * one, both aimed at the view with id item_outline_before.
 */
package com.evrirex.ott.ui.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.ott.entity.detail.LessonsEntity;
import com.evrirex.ott.plugin.dangbei.R;

import java.util.List;

public class LessonOutlineBuyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LessonsEntity> lessons;
    String placeholderUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1552532425&di=61ca831ce8ad532a4a4931bea72b65dd&src=http://img1.3lian.com/img13/c3/23/d/71.jpg";

    public LessonOutlineBuyAdapter(Context context, List<LessonsEntity> lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_outline_buy_before, parent, false);
        return new BuyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BuyViewHolder buyViewHolder = (BuyViewHolder) holder;

        bindLesson(position, buyViewHolder);

        // Both targets are reset first because holders are recycled; otherwise a holder that once
        // sat in an edge column would keep its override.
        buyViewHolder.rootView.setNextFocusLeftId(View.NO_ID);
        buyViewHolder.rootView.setNextFocusRightId(View.NO_ID);

        // position == 0 is already covered by position % 6 == 0. Example with 8 lessons: 0 and 6
        // get a left target, 5 and 7 a right one; a position that starts a row and is also last,
        // such as 6 of 7, only gets the left one.
        if (position == 0 || position % 6 == 0 ) {// left
            buyViewHolder.rootView.setNextFocusLeftId(R.id.item_outline_before);
        } else if (position == lessons.size() - 1 || (position + 1) % 6 == 0 ) {//right
          buyViewHolder.rootView.setNextFocusRightId(R.id.item_outline_before);
        } else {
            buyViewHolder.rootView.setNextFocusRightId(-1);
        }
    }

    private void bindLesson(final int position, final BuyViewHolder holder) {
        LessonsEntity lessonsEntity = lessons.get(position);
        // The label uses the lesson's own num, not the adapter position.
        holder.sequenceText.setText("第" + lessonsEntity.getNum() + "讲");
        holder.introText.setText(lessonsEntity.getTitle());
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    class BuyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView sequenceText;
        TextView introText;

        public BuyViewHolder(View view) {
            super(view);
            rootView = view;
            sequenceText = (TextView) rootView.findViewById(R.id.tv_interaction_outline_sequence);
            introText = (TextView) rootView.findViewById(R.id.tv_interaction_outline_intro);
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are adapter positions, so they shift when the list changes.
        return i;
    }
}
