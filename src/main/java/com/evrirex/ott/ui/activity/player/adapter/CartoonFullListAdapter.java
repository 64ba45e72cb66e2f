/*
 * Shows a list of episodes as cards in a RecyclerView that is driven by a remote control. Each row
 * is a map that supplies "image2", "title", "playing" and "id". onCreateViewHolder inflates a
 * card, and onBindViewHolder passes it to bindItem. bindItem fills the card and attaches key and
 * focus listeners to its focus view. Those listeners report the position stored in the view's tag
 * to the ViewListener given through setItemListener. getEpisodeId turns a reported position back
 * into the episode's id.
 */
package com.evrirex.ott.ui.activity.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.RelativeMainLayout;
import com.evrirex.ott.listener.ViewListener;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.view.animation.VoisePlayingIcon;

import java.util.List;
import java.util.Map;

public class CartoonFullListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list is read directly on each bind and count, so its size decides how many rows
     * exist.
     */
    private List<Map<String, Object>> items;
    /**
     * Stays null until setItemListener runs; the callbacks read this field when an event fires, so
     * events before that are dropped.
     */
    private ViewListener itemListener = null;
    private int focusIndex = 0;

    public CartoonFullListAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemListener(ViewListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns the "id" entry of the map at position, or -1 when the position is past the end or
     * the map is null; with three items, position 3 gives -1. The position must not be negative,
     * and "id" must hold an Integer.
     */
    public int getEpisodeId(int position) {
        if (items.size() > position) {
            Map<String, Object> episode = items.get(position);

            if (episode != null)
                return (Integer) episode.get("id");
        }
        return -1;
    }

    public void loadImage(ImageView view, String url) {
        try {
            // Uses a rounded-corner image whose radius comes from the w_10 dimension, with
            // default_img as the placeholder; any exception is printed and swallowed, so binding
            // goes on without a cover.
            ImageLoader.getInstance().loadRoundedImage(context, url, R.mipmap.default_img, view, context.getResources().getDimensionPixelOffset(R.dimen.w_10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card layout params from the
        // RecyclerView while leaving attachment to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cartoon_full_list, parent, false);
        CartoonFullViewHolder holder = new CartoonFullViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartoonFullViewHolder viewHolder = (CartoonFullViewHolder) holder;
        bindItem(position, viewHolder);
    }

    private void bindItem(final int position, final CartoonFullViewHolder holder) {
        // Positions outside the list leave the holder as it was.
        if (position < items.size()) {
            loadImage(holder.ivCover, (String) items.get(position).get("image2"));
            // The serial is one-based: position 0 shows "1".
            holder.serialView.setText((position + 1) + "");
            holder.titleView.setText((String) items.get(position).get("title"));

            // "playing" must hold an integer. Only 1 shows and animates the icon. Any other value
            // stops and hides it, which also clears a recycled holder that was playing before.
            int playing = (int) items.get(position).get("playing");
            if (playing == 1){
                holder.playingIcon.startAnimation();
                holder.playingIcon.setVisibility(View.VISIBLE);
            }else {
                holder.playingIcon.stopAnimation();
                holder.playingIcon.setVisibility(View.GONE);
            }

            // The position lives in the tag so the listeners read the row this view is bound to
            // now.
            holder.focusView.setTag(position);
            // Only a key-down of DPAD_CENTER or ENTER counts as a click; returning false lets the
            // event carry on to default handling.
            holder.focusView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (itemListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            itemListener.onItemClick(v, (Integer) v.getTag());
                        }
                    }
                    return false;
                }
            });
            holder.focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (itemListener != null) {
                        itemListener.onItemFocusChanged(v, hasFocus, (Integer) v.getTag());
                    }
                    // INVISIBLE, not GONE, keeps the highlight's space so the card does not shift
                    // when focus leaves.
                    holder.focusLayout.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it follows the row and not the episode.
        return position;
    }

    /**
     * Looks up each child view once per inflated card so binds avoid repeated findViewById calls.
     */
    class CartoonFullViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivCover;
        VoisePlayingIcon playingIcon;
        TextView serialView;
        TextView titleView;
        ReflectItemView focusView;
        RelativeMainLayout focusLayout;

        public CartoonFullViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivCover = itemView.findViewById(R.id.iv_cartoon_detail_list);
            playingIcon = itemView.findViewById(R.id.iv_cartoon_detail_playing);
            titleView = itemView.findViewById(R.id.tv_cartoon_tips);
            serialView = itemView.findViewById(R.id.tv_cartoon_detail_num);
            focusView = itemView.findViewById(R.id.item_focus);
            focusLayout = itemView.findViewById(R.id.rl_focus);
        }
    }
}
