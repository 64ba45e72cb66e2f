/* Stand-in for the TV widget library: the part RecyclerViewTV and RecyclerViewMoreTV share. Items get an
   OnClickListener unless the adapter gave them one (D-pad centre clicks the focused item); focus moving between
   items is reported as a pre-selection of the old item and a selection of the new one; when scrolling stops the
   focused item is reported again (revise focus follow); with setSelectedItemAtCentered(true) the focused item is
   scrolled to the middle of the list. An item brought to the front keeps its place among the children and is
   drawn last instead, as RecyclerView keeps its own record of its children by index. */
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

abstract class ItemFocusRecyclerView extends RecyclerView {

    private boolean selectedItemCentered;
    private View selectedItem;
    private View frontItem;

    private final OnClickListener itemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getChildAdapterPosition(v);
            if (position != NO_POSITION) {
                itemClicked(v, position);
            }
        }
    };

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusFollow = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            View oldItem = oldFocus == null ? null : findContainingItemView(oldFocus);
            View newItem = newFocus == null ? null : findContainingItemView(newFocus);
            if (oldItem == newItem) {
                return;
            }
            selectedItem = newItem;
            if (oldItem != null && getChildAdapterPosition(oldItem) != NO_POSITION) {
                itemFocusChanged(oldItem, getChildAdapterPosition(oldItem), false);
            }
            if (newItem != null && getChildAdapterPosition(newItem) != NO_POSITION) {
                itemFocusChanged(newItem, getChildAdapterPosition(newItem), true);
            }
        }
    };

    ItemFocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void bringChildToFront(View child) {
        frontItem = child;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        int front = frontItem == null ? -1 : indexOfChild(frontItem);
        if (front < 0) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return front;
        }
        return drawingPosition < front ? drawingPosition : drawingPosition + 1;
    }

    abstract void itemClicked(View itemView, int position);

    abstract void itemFocusChanged(View itemView, int position, boolean gained);

    abstract void itemFocusRevised(View itemView, int position);

    public void setSelectedItemAtCentered(boolean centered) {
        selectedItemCentered = centered;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(itemClick);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        LayoutManager layoutManager = getLayoutManager();
        if (!selectedItemCentered || layoutManager == null || child == null) {
            return;
        }
        int dx = layoutManager.canScrollHorizontally()
                ? child.getLeft() + child.getWidth() / 2 - (getPaddingLeft() + getWidth() - getPaddingRight()) / 2 : 0;
        int dy = layoutManager.canScrollVertically()
                ? child.getTop() + child.getHeight() / 2 - (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 : 0;
        if (dx != 0 || dy != 0) {
            smoothScrollBy(dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && selectedItem != null && selectedItem.getParent() == this
                && getChildAdapterPosition(selectedItem) != NO_POSITION) {
            itemFocusRevised(selectedItem, getChildAdapterPosition(selectedItem));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusFollow);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusFollow);
        super.onDetachedFromWindow();
    }
}
