/*
 * Shows a row of tag strings from item_filter_tag1 and sets focus links on each item. The left
 * link points at the tv_filter_tag1 id at the first item, and the right link at the last. The down
 * link is chosen from state the owner sets: firstRowIndex, secondRowIndex and two item counts.
 * Each setter applies the down rule at once, but only to currentHolder, the holder bound most
 * recently. onBindViewHolder applies the two row-index rules to each holder as it is bound. The
 * tag list is used by reference and must not be null.
 */
package com.evrirex.ott.ui.activity.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<String> tags;

    /**
     * Notified on every bind when set, with the bound item's view and position.
     */
    private ItemFocusListener itemClickListener;

    /**
     * -1 means not set. For the two row indexes, only the value 0 changes the down link.
     */
    int firstRowIndex = -1;
    int secondRowIndex = -1;
    /**
     * Both counts start at -1. They are only read by setFocusCounts, where a value above 0 selects
     * a target.
     */
    int interactionCount = -1;
    int historyCount = -1;

    private TagHolder currentHolder;

    public TagAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_tag1, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder = (TagHolder) holder;
        bindTag(position, currentHolder);
        // firstRowIndex == 0 wins over secondRowIndex == 0. If neither is 0, a recycled view keeps
        // its earlier down link. The counts are not checked here.
        if (firstRowIndex == 0) {
            currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag2);
        } else if (secondRowIndex == 0) {
            currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag3);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemFocus(currentHolder.itemView, position);
        }
        // With a single tag, position 0 takes this branch, so its right link is cleared.
        if (position == 0) {
            currentHolder.itemView.setNextFocusLeftId(R.id.tv_filter_tag1);
            currentHolder.itemView.setNextFocusRightId(-1);
        } else if (position == tags.size() - 1) {
            currentHolder.itemView.setNextFocusLeftId(-1);
            currentHolder.itemView.setNextFocusRightId(R.id.tv_filter_tag1);
        } else {
            currentHolder.itemView.setNextFocusLeftId(-1);
            currentHolder.itemView.setNextFocusRightId(-1);
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, there is no null check; a null list throws.
        return tags.size();
    }

    private void bindTag(int position, TagHolder tagHolder) {
        tagHolder.tagText.setText(tags.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Items other than currentHolder only pick up the new index when they are bound again.
     */
    public void setFirstRowIndex(int firstRowIndex) {
        this.firstRowIndex = firstRowIndex;
        if (currentHolder == null) {
            return;
        }
        if (firstRowIndex == 0) {
            currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag2);
        } else if (secondRowIndex == 0) {
            currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag3);
        }
    }

    public void setSecondRowIndex(int secondRowIndex) {
        this.secondRowIndex = secondRowIndex;
        if (currentHolder == null) {
            return;
        }
        if (firstRowIndex == 0) {
            currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag2);
        } else if (this.secondRowIndex == 0) {
            currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag3);
        }
    }

    /**
     * The down target is chosen in order: tv_filter_tag2, tv_filter_tag3, item_interaction,
     * item_my_stu_history. Example: both row indexes -1, interactionCount 0 and historyCount 3
     * select item_my_stu_history. If nothing matches, the link is left unchanged.
     */
    public void setFocusCounts(int interactionCount, int historyCount) {
        this.interactionCount = interactionCount;
        this.historyCount = historyCount;
        if (currentHolder == null) {
            return;
        }
        if (firstRowIndex == 0) {
            currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag2);
        } else if (secondRowIndex == 0) {
            currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag3);
        } else if (interactionCount > 0) {
            currentHolder.itemView.setNextFocusDownId(R.id.item_interaction);
        } else if (historyCount > 0) {
            currentHolder.itemView.setNextFocusDownId(R.id.item_my_stu_history);
        }
    }

    // 增加ViewHolder用来缓存内部组件.
    public class TagHolder extends RecyclerView.ViewHolder {
        public TextViewWithTTF tagText;

        public View itemView;

        public TagHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Found by tv_filter_tag1, the same id the first and last items use as their left and
            // right focus targets.
            tagText = (TextViewWithTTF) this.itemView.findViewById(R.id.tv_filter_tag1);
        }
    }
}
