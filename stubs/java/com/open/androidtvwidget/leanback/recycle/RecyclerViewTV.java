/* Stand-in for the TV widget library's RecyclerViewTV: a RecyclerView for the D-pad with item click, item focus and
   selected-view-holder listeners (behaviour described in ItemFocusRecyclerView). */
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewTV extends ItemFocusRecyclerView {

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewTV parent, View itemView, int position);
    }

    public interface OnItemListener {
        void onItemPreSelected(RecyclerViewTV parent, View itemView, int position);

        void onItemSelected(RecyclerViewTV parent, View itemView, int position);

        void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position);
    }

    public interface OnChildViewHolderSelectedListener {
        void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemListener onItemListener;
    private OnChildViewHolderSelectedListener onChildViewHolderSelectedListener;

    public RecyclerViewTV(Context context) {
        this(context, null);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemListener(OnItemListener listener) {
        onItemListener = listener;
    }

    public void setOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        onChildViewHolderSelectedListener = listener;
    }

    @Override
    void itemClicked(View itemView, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, itemView, position);
        }
    }

    @Override
    void itemFocusChanged(View itemView, int position, boolean gained) {
        if (onItemListener != null) {
            if (gained) {
                onItemListener.onItemSelected(this, itemView, position);
            } else {
                onItemListener.onItemPreSelected(this, itemView, position);
            }
        }
        if (gained && onChildViewHolderSelectedListener != null) {
            onChildViewHolderSelectedListener.onChildViewHolderSelected(this, getChildViewHolder(itemView), position);
        }
    }

    @Override
    void itemFocusRevised(View itemView, int position) {
        if (onItemListener != null) {
            onItemListener.onReviseFocusFollow(this, itemView, position);
        }
    }
}
