/* Stand-in for the TV widget library's RecyclerViewMoreTV: the same D-pad RecyclerView as RecyclerViewTV with its own
   item click and item focus listener types (behaviour described in ItemFocusRecyclerView). */
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewMoreTV extends ItemFocusRecyclerView {

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewMoreTV parent, View itemView, int position);
    }

    public interface OnItemListener {
        void onItemPreSelected(RecyclerViewMoreTV parent, View itemView, int position);

        void onItemSelected(RecyclerViewMoreTV parent, View itemView, int position);

        void onReviseFocusFollow(RecyclerViewMoreTV parent, View itemView, int position);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemListener onItemListener;

    public RecyclerViewMoreTV(Context context) {
        this(context, null);
    }

    public RecyclerViewMoreTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemListener(OnItemListener listener) {
        onItemListener = listener;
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
    }

    @Override
    void itemFocusRevised(View itemView, int position) {
        if (onItemListener != null) {
            onItemListener.onReviseFocusFollow(this, itemView, position);
        }
    }
}
