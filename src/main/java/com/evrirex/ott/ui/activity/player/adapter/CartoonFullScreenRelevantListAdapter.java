/*
 * Shows related items as numbered rows in a RecyclerView. onBindViewHolder hands each row to
 * bindItem. bindItem sets the serial text, shows or hides the title, and attaches key and focus
 * listeners. Those listeners report the tagged position to the ViewListener. Every row with a
 * title shows the same episodeTitle string given through setEpisodeTitle, not the title from its
 * own map. Holder fields are filled by Butter Knife.
 */
package com.evrirex.ott.ui.activity.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.RelativeMainLayout;
import com.evrirex.ott.listener.ViewListener;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.animation.VoisePlayingIcon;

import java.util.List;
import java.util.Map;

public class CartoonFullScreenRelevantListAdapter extends RecyclerView.Adapter {
    String defaultImageUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1552532425&di=61ca831ce8ad532a4a4931bea72b65dd&src=http://img1.3lian.com/img13/c3/23/d/71.jpg";
    private Context context;
    private List<Map<String, Object>> items;
    private ViewListener itemListener = null;
    private int selectedIndex = 0;
    /**
     * One string shared by all rows; it is shown on each row whose map has a non-null "title".
     */
    private String episodeTitle;

    public CartoonFullScreenRelevantListAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemListener(ViewListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns the "id" entry at position, or -1 past the end or for a null map; the position must
     * not be negative.
     */
    public int getEpisodeId(int position) {
        if (items.size() > position) {
            Map<String, Object> episode = items.get(position);

            if (episode != null)
                return (Integer) episode.get("id");
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is handed to ViewHolder, which binds its fields at once.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cartoon_full_relevant_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(position, viewHolder);
    }


    private void bindItem(final int position, final ViewHolder holder) {
        if (position < items.size()) {
            // The row's own title only decides visibility; GONE removes the title's space when it
            // is absent.
            if (null != items.get(position).get("title")) {
                holder.tvCartoonEpisodeTitle.setVisibility(View.VISIBLE);
                holder.tvCartoonEpisodeTitle.setText(episodeTitle);
            } else {
                holder.tvCartoonEpisodeTitle.setVisibility(View.GONE);
            }
            // A fixed prefix followed by the one-based index; position 0 ends in "1".
            holder.tvCartoonEpisodeSerial.setText("例题" + (position + 1));
            // The listeners read the position from this tag when they fire, not from the bind
            // call.
            holder.itemFocus.setTag(position);
            holder.itemFocus.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Reports a click only for a key-down of DPAD_CENTER or ENTER, and returns
                    // false so default key handling still runs.
                    if (itemListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            itemListener.onItemClick(v, (Integer) v.getTag());
                        }
                    }
                    return false;
                }
            });
            holder.itemFocus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (itemListener != null) {
                        itemListener.onItemFocusChanged(v, hasFocus, (Integer) v.getTag());
                    }
                    // INVISIBLE keeps the highlight's space, so the row keeps its size when focus
                    // leaves.
                    holder.rlFocus.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }


    /**
     * Does not notify the adapter; rows already on screen show the new text only after they are
     * bound again.
     */
    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fields are package-private so the generated ViewBinding class can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.tv_cartoon_episode_serial)
        TextView tvCartoonEpisodeSerial;
        @BindView(R.id.tv_cartoon_episode_title)
        TextView tvCartoonEpisodeTitle;
        @BindView(R.id.iv_episode_playing)
        VoisePlayingIcon ivPlaying;
        @BindView(R.id.item_focus)
        ReflectItemView itemFocus;
        @BindView(R.id.rl_focus)
        RelativeMainLayout rlFocus;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding runs in the constructor, so every annotated field is set before any bind
            // uses it.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }
}
