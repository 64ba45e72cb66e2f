/*
 * Shows one round serial label per question. The background of each label comes from a state list
 * that runs parallel to the labels. bindItem reads progressStates by the same position as items,
 * so that list needs at least as many entries as there are labels. setProgressState changes one
 * state in place, and the row shows it on its next bind.
 */
package com.evrirex.ott.ui.activity.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.ott.plugin.dangbei.R;

import java.util.List;

public class QuestionProgressAdapter  extends RecyclerView.Adapter {
    private String defaultImageUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2506727248,3702869456&fm=26&gp=0.jpg";
    private Context context;
    private List<String> items;
    /**
     * State codes per position; 0, 1 and 2 each pick a background, and -1 leaves it unchanged.
     */
    private List<Integer> progressStates;

    public QuestionProgressAdapter(Context context, List<String> items, List<Integer> progressStates) {
        this.context = context;
        this.items = items;
        this.progressStates = progressStates;
    }

    /**
     * An index at or beyond the list size is ignored; the adapter is not notified, so a rebind is
     * needed to show the change.
     */
    public void setProgressState(int index, int state) {
        if (index < progressStates.size())
        progressStates.set(index, state);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_progress, parent, false);
        QuestionProgressViewHolder viewHolder = new QuestionProgressViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionProgressViewHolder viewHolder = (QuestionProgressViewHolder)holder;
        bindItem(position, viewHolder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindItem(final int position, final QuestionProgressViewHolder holder) {
        // For -1 or any value not listed, the background is not set, so a recycled view keeps
        // whatever background it already had.
        switch (progressStates.get(position)) {
            case -1:
                break;
            case 0:
                holder.serialView.setBackground(context.getResources().getDrawable(R.drawable.round_red_wrong));
                break;
            case 1:
                holder.serialView.setBackground(context.getResources().getDrawable(R.drawable.round_green_focus));
                break;
            case 2:
                holder.serialView.setBackground(context.getResources().getDrawable(R.drawable.round_grey_normal));
                break;
        }
        // The label comes from the string list, not from the state.
        holder.serialView.setText((items.get(position)));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the serial TextView once per inflated row.
     */
    class QuestionProgressViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView serialView;

        public QuestionProgressViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            serialView = itemView.findViewById(R.id.tv_question_serial_num);
        }
    }
}
