/*
 * Lists questions in a RecyclerView as numbered titles, and colors the selected one. bindItem
 * builds the text and color from each QuestionsListEntity. onBindViewHolder then adds a click
 * handler that reports the row's position to the OnQuestionClickListener and moves focus to the
 * clicked title.
 */
package com.evrirex.ott.ui.activity.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.ott.entity.interaction.QuestionsListEntity;
import com.evrirex.ott.plugin.dangbei.R;

import java.util.List;

public class LookbackQuestionsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<QuestionsListEntity> questions;
    /**
     * May stay null; clicks are then ignored and focus is not moved.
     */
    private OnQuestionClickListener itemListener;

    public LookbackQuestionsAdapter(Context context, List<QuestionsListEntity> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setItemListener(OnQuestionClickListener l) {
        this.itemListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lookback_questions, parent, false);
        LookbackQuestionViewHolder holder = new LookbackQuestionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LookbackQuestionViewHolder viewHolder = (LookbackQuestionViewHolder) holder;
        bindItem(position, viewHolder);
        // A new handler is made on each bind and captures that bind's position, so rows that move
        // without rebinding report their old index.
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onQuestionClick(position);
                    // Requests focus twice, first leaving touch mode, so the clicked title stays
                    // focused after a touch.
                    viewHolder.titleView.requestFocusFromTouch();
                    viewHolder.titleView.requestFocus();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    private void bindItem(int position, LookbackQuestionViewHolder holder) {
        // A selected question turns blue; every other question returns to a half-transparent
        // white, which resets recycled rows.
        if (questions.get(position).isSelected())
            holder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.blue_27A4FF));
        else
            holder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white_50alpha));

        // The one-based number and title joined by a dot: position 2 with title "Fractions" gives
        // "3.Fractions".
        holder.titleView.setText((position + 1) + "." + questions.get(position).getTitle());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(int position);
    }

    public class LookbackQuestionViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public LookbackQuestionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_question_title);
        }
    }
}
