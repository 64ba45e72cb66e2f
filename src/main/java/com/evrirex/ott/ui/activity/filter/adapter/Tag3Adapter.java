/*
 * Binds a list of strings into tag items for a TV filter row. Every item gets item_interaction as
 * its down focus target, and Left on the first item and Right on the last wrap to tv_filter_tag3.
 * Each bind also passes the item view and its position to the ItemFocusListener when one is set.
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

public class Tag3Adapter extends RecyclerView.Adapter {
    private Context context;

    private List<String> items;
    private Tag3ViewHolder currentHolder;

    /**
     * When non-null, it is called on every bind, not on focus. A recycled view is reported again
     * each time it is rebound.
     */
    private ItemFocusListener listener;

    int leftFocusPos = -1;
    int rightFocusPos = -1;

    public Tag3Adapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_filter_tag3, parent, false);
        return new Tag3ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Overwritten on every bind, so it always refers to the last holder bound.
        currentHolder = (Tag3ViewHolder) holder;
        bindItemText(position, currentHolder);
        if (listener != null) {
            listener.onItemFocus(currentHolder.itemView, position);
        }
        // Set on every item unconditionally, unlike Tag2Adapter's chain of conditions.
        currentHolder.itemView.setNextFocusDownId(R.id.item_interaction);
        // A one-item list matches this branch only, so Left wraps to tv_filter_tag3 and Right does
        // not.
        if (position == 0) {
            currentHolder.itemView.setNextFocusLeftId(R.id.tv_filter_tag3);
            currentHolder.itemView.setNextFocusRightId(-1);
        } else if (position == items.size() - 1) {
            currentHolder.itemView.setNextFocusLeftId(-1);
            currentHolder.itemView.setNextFocusRightId(R.id.tv_filter_tag3);
        } else {
            // Clears wraps a recycled first- or last-item view may still carry.
            currentHolder.itemView.setNextFocusLeftId(-1);
            currentHolder.itemView.setNextFocusRightId(-1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindItemText(int position, Tag3ViewHolder holder) {
        holder.tagText.setText(items.get(position));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class Tag3ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextViewWithTTF tagText;

        public Tag3ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // tv_filter_tag3 is also the wrap target for the first item's Left and the last item's
            // Right.
            this.tagText = (TextViewWithTTF) itemView.findViewById(R.id.tv_filter_tag3);
        }
    }
}
