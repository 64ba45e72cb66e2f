/*
 * Lists screen quality options in a RecyclerView, one IconTextView per label. bindItem sets the
 * label, tags the view with its position, and attaches key and focus listeners that pass that
 * position to the ViewListener. The adapter itself changes nothing on focus, so any focus styling
 * comes from the view or the listener.
 */
package com.evrirex.ott.ui.activity.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.ott.listener.ViewListener;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.IconTextView;

import java.util.List;

public class ScreenQualityAdapter extends RecyclerView.Adapter {
    private String defaultImageUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2506727248,3702869456&fm=26&gp=0.jpg";
    private Context context;
    /**
     * Quality labels in display order; a reported position indexes this list.
     */
    private List<String> items;
    /**
     * Null until setItemListener runs; each callback checks it when the event fires.
     */
    private ViewListener itemListener = null;
    private int selectedIndex = 0;

    public ScreenQualityAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemListener(ViewListener itemListener) {
        this.itemListener = itemListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_screen_quality, parent, false);
        ScreenQualityViewHolder viewHolder = new ScreenQualityViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScreenQualityViewHolder viewHolder = (ScreenQualityViewHolder) holder;
        bindItem(position, viewHolder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindItem(final int position, final ScreenQualityViewHolder holder) {
        holder.qualityView.setText(items.get(position));
        // The tag carries the position the listeners report, so a rebound view reports its new
        // row.
        holder.qualityView.setTag(position);
        holder.qualityView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down of DPAD_CENTER or ENTER is reported as a click; returning false
                // leaves the event to default handling.
                if (itemListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        itemListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
                return false;
            }
        });

        holder.qualityView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both gaining and losing focus are reported, with the tagged position.
                if (itemListener != null) {
                    itemListener.onItemFocusChanged(v, hasFocus, (Integer) v.getTag());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index and follows the row, not the label.
        return position;
    }

    class ScreenQualityViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        IconTextView qualityView;

        /**
         * Looks up the label view once per inflated row.
         */
        public ScreenQualityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            qualityView = itemView.findViewById(R.id.tv_screen_quality);
        }
    }
}
