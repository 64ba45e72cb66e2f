/*
 * Fills a RecyclerView with one row per EpisodeEntityX, inflating
 * item_cartoon_detail_relevant_list and binding views through the ButterKnife-annotated
 * ViewHolder. onBindViewHolder clears the row's explicit left/right focus targets, then hands the
 * row to bindEpisode. bindEpisode writes the title, a numbered label and the playing indicator,
 * and attaches a click handler. Clicks go to the OnEpisodeClickListener declared by
 * CartoonDetailListAdapter, so both episode lists share one listener type; while no listener is
 * set, clicks do nothing.
 */
package com.evrirex.ott.ui.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.entity.cartoon.EpisodeEntityX;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.animation.VoisePlayingIcon;

import java.util.List;

public class CartoonClassesSplendListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EpisodeEntityX> episodes;
    String placeholderUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1552532425&di=61ca831ce8ad532a4a4931bea72b65dd&src=http://img1.3lian.com/img13/c3/23/d/71.jpg";
    /**
     * Shares its type with CartoonDetailListAdapter; it is read when a click happens, not when a
     * row is bound, so it can be set after binding.
     */
    private CartoonDetailListAdapter.OnEpisodeClickListener clickListener;
    private String currentKey;

    public CartoonClassesSplendListAdapter(Context context, List<EpisodeEntityX> episodes) {
        this.context = context;
        this.episodes = episodes;
    }

    public void setOnEpisodeClickListener(CartoonDetailListAdapter.OnEpisodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cartoon_detail_relevant_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // -1 equals View.NO_ID, so every branch removes any explicit left/right focus target left
        // on a recycled row and leaves D-pad navigation to the default focus search.
        if (position == 0) {
            viewHolder.rootView.setNextFocusLeftId(-1);
            viewHolder.rootView.setNextFocusRightId(-1);
        } else if (position == episodes.size() - 1) {
            viewHolder.rootView.setNextFocusRightId(-1);
            viewHolder.rootView.setNextFocusLeftId(-1);
        } else {
            viewHolder.rootView.setNextFocusRightId(-1);
            viewHolder.rootView.setNextFocusLeftId(-1);
        }
        bindEpisode(position, viewHolder);
    }

    private void bindEpisode(final int position, final ViewHolder holder) {
        // TextUtils.isEmpty treats null and "" alike, so the title view is only written when the
        // entity has text.
        if (!TextUtils.isEmpty(episodes.get(position).getTitle()))
            holder.tvCartoonEpisodeTitle.setText("" + episodes.get(position).getTitle());

        // The label comes from the 1-based position: position 0 shows the fixed prefix followed by
        // 1.
        holder.tvCartoonEpisodeSerial.setText("例题" + (position + 1));
        holder.itemFocus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // The played flag drives both the animation and the visibility, so a recycled holder bound
        // to a non-played episode stops animating as well as hiding.
        if (episodes.get(position).isPlayed()) {
            holder.ivPlaying.startAnimation();
            holder.ivPlaying.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlaying.stopAnimation();
            holder.ivPlaying.setVisibility(View.GONE);
        }
        holder.itemFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time; after reporting it, the row
                // requests focus so a touch or click leaves D-pad focus on it.
                if (clickListener != null) {
                    clickListener.onEpisodeClick(view, position);
                    holder.itemFocus.requestFocus();
                    holder.itemFocus.requestFocusFromTouch();
                    holder.itemFocus.setFocusable(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public void setCurrentKey(String key) {
        currentKey = key;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.tv_cartoon_episode_serial)
        TextView tvCartoonEpisodeSerial;
        @BindView(R.id.tv_cartoon_episode_title)
        TextView tvCartoonEpisodeTitle;
        @BindView(R.id.iv_episode_playing)
        VoisePlayingIcon ivPlaying;
        @BindView(R.id.item_focus)
        ReflectItemView itemFocus;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }

    /**
     * Ids are adapter positions, so an item's id changes when items are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
}
