/*
 * Lays out one text label per string, each followed by a divider except the last, and reports
 * label clicks with their position to an OnDiverseClickListener. Binding also gives the first row
 * an explicit left focus target and the last row an explicit right one, both pointing at the view
 * with id tv_cartoon_diverse, and clears the targets on middle rows.
 */
package com.evrirex.ott.ui.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.ott.plugin.dangbei.R;

import java.util.List;

public class DiverseNumAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> diverseNames;
    private OnDiverseClickListener listener;

    public void setListener(OnDiverseClickListener listener) {
        this.listener = listener;
    }

    public DiverseNumAdapter(Context context, List<String> diverseNames) {
        this.context = context;
        this.diverseNames = diverseNames;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_diverse_num, parent, false);
        return new DiverseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiverseViewHolder diverseViewHolder = (DiverseViewHolder) holder;
        bindDiverse(position, diverseViewHolder);
    }

    private void bindDiverse(final int position, final DiverseViewHolder holder) {
        holder.label.setText(diverseNames.get(position));
        // Example with three names: positions 0 and 1 show the divider, position 2 hides it.
        holder.divider.setVisibility(position == (diverseNames.size() - 1) ? View.GONE : View.VISIBLE);
        // The listener sits on the label rather than the whole row, and the field is read at click
        // time, so setListener may be called after binding.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick(view, position);
                }
            }
        });

        // With a single name, position 0 is also the last, but only this first branch runs, so
        // only the left target is set.
        if (position == 0) {
            holder.rootView.setNextFocusLeftId(R.id.tv_cartoon_diverse);
            holder.rootView.setNextFocusRightId(-1);
        } else if (position == diverseNames.size() - 1) {
            holder.rootView.setNextFocusRightId(R.id.tv_cartoon_diverse);
            holder.rootView.setNextFocusLeftId(-1);
        } else {
            // -1 is View.NO_ID; clearing both targets keeps a recycled end row from carrying its
            // override into the middle.
            holder.rootView.setNextFocusRightId(-1);
            holder.rootView.setNextFocusLeftId(-1);
        }
    }

    @Override
    public int getItemCount() {
        return diverseNames.size();
    }

    public interface OnDiverseClickListener {
        void onItemClick(View view, int position);
    }

    class DiverseViewHolder extends RecyclerView.ViewHolder {
        View rootView, divider;
        TextView label;

        public DiverseViewHolder(View view) {
            super(view);
            rootView = view;
            label = (TextView) rootView.findViewById(R.id.tv_cartoon_diverse);
            divider = rootView.findViewById(R.id.view_white);
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are adapter positions, so they shift when the list changes.
        return i;
    }
}
