/*
 * Binds a list of strings into tag items and wires their D-pad focus for a TV filter row. Each
 * bind sets the item's text and its left, right and down focus targets. The first item's Left and
 * the last item's Right point at tv_filter_tag2. Down goes to the first of tv_filter_tag3,
 * item_interaction or item_my_stu_history whose position field is 0. The three setters store a new
 * position and re-run that down-focus choice on the most recently bound holder only, so other
 * items pick up the change when they are next bound.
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

public class Tag2Adapter extends RecyclerView.Adapter {
    private Context context;

    private List<String> items;

    /**
     * Holder from the latest onBindViewHolder call. Because RecyclerView binds many holders, this
     * is just the last one bound, not a focused or selected item.
     */
    private Tag2ViewHolder currentHolder;

    int leftFocusPos = -1;
    /**
     * -1 means not set. Only the value 0 switches a down target on, checked in the order tag3,
     * interaction, history.
     */
    int tag3FocusPos = -1;
    int interactionFocusPos = -1;
    int historyFocusPos = -1;
    int tag4FocusPos = -1;
    int tag5FocusPos = -1;

    public Tag2Adapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_filter_tag2, parent, false);
        return new Tag2ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Overwritten on every bind, so the focus setters below reach only this holder.
        currentHolder = (Tag2ViewHolder) holder;
        bindItemText(position, currentHolder);

        if (currentHolder != null) {
            // The first match wins: with tag3FocusPos 3 and interactionFocusPos 0, Down goes to
            // item_interaction. If none of the three is 0, the view keeps whatever down id it
            // already had.
            if (tag3FocusPos == 0) {
                currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag3);
            } else {
                if (interactionFocusPos == 0) {
                    currentHolder.itemView.setNextFocusDownId(R.id.item_interaction);
                } else {
                    if (historyFocusPos == 0) {
                        currentHolder.itemView.setNextFocusDownId(R.id.item_my_stu_history);
                    }
                }
            }

        }

        // A one-item list takes only this branch, so its right focus never wraps.
        if (position == 0) {
            currentHolder.itemView.setNextFocusLeftId(R.id.tv_filter_tag2);
            currentHolder.itemView.setNextFocusRightId(-1);
        } else if (position == items.size() - 1) {
            currentHolder.itemView.setNextFocusRightId(R.id.tv_filter_tag2);
            currentHolder.itemView.setNextFocusLeftId(-1);
        } else {
            // Middle items clear any left or right wrap left behind when a recycled first- or
            // last-item view is rebound elsewhere.
            currentHolder.itemView.setNextFocusRightId(-1);
            currentHolder.itemView.setNextFocusLeftId(-1);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * items is the caller's list held by reference, and getItemCount reads its live size. A change
     * to the list needs a notify call before the next bind, or get can run past the end.
     */
    private void bindItemText(int position, Tag2ViewHolder holder) {
        holder.tagText.setText(items.get(position));
    }

    /**
     * Applies the new value at once to currentHolder, without waiting for a rebind. The same
     * priority chain as onBindViewHolder decides the target.
     */
    public void setTag3FocusPos(int tag3FocusPos) {
        this.tag3FocusPos = tag3FocusPos;
        if (currentHolder != null) {
            if (this.tag3FocusPos == 0) {
                currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag3);
            } else {
                if (interactionFocusPos == 0) {
                    currentHolder.itemView.setNextFocusDownId(R.id.item_interaction);
                } else {
                    if (historyFocusPos == 0) {
                        currentHolder.itemView.setNextFocusDownId(R.id.item_my_stu_history);
                    }
                }
            }
        }
    }

    /**
     * Same as setTag3FocusPos; interaction only wins when tag3FocusPos is not 0.
     */
    public void setInteractionFocusPos(int interactionFocusPos) {
        this.interactionFocusPos = interactionFocusPos;
        if (currentHolder != null) {
            if (tag3FocusPos == 0) {
                currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag3);
            } else {
                if (this.interactionFocusPos == 0) {
                    currentHolder.itemView.setNextFocusDownId(R.id.item_interaction);
                } else {
                    if (historyFocusPos == 0) {
                        currentHolder.itemView.setNextFocusDownId(R.id.item_my_stu_history);
                    }
                }
            }
        }
    }

    /**
     * History is the lowest priority and applies only when neither tag3FocusPos nor
     * interactionFocusPos is 0.
     */
    public void setHistoryFocusPos(int historyFocusPos) {
        this.historyFocusPos = historyFocusPos;
        if (currentHolder != null) {
            if (tag3FocusPos == 0) {
                currentHolder.itemView.setNextFocusDownId(R.id.tv_filter_tag3);
            } else {
                if (interactionFocusPos == 0) {
                    currentHolder.itemView.setNextFocusDownId(R.id.item_interaction);
                } else {
                    if (this.historyFocusPos == 0) {
                        currentHolder.itemView.setNextFocusDownId(R.id.item_my_stu_history);
                    }
                }
            }
        }
    }

    /**
     * The id equals the adapter position, so an item's id changes if the list shifts.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * This itemView field holds the same view as RecyclerView.ViewHolder's own itemView.
     */
    public class Tag2ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextViewWithTTF tagText;

        public Tag2ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // tv_filter_tag2 is also the id that the first and last items use as their Left and
            // Right focus targets.
            this.tagText = (TextViewWithTTF) itemView.findViewById(R.id.tv_filter_tag2);
        }
    }
}
