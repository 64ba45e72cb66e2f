/*
 * Fills a RecyclerView with one episode row per EpisodesEntity, using item_cartoon_detail_list and
 * a holder that finds its views by id once, in its constructor. Each bind writes the title and a
 * numbered label and shows an animated indicator for played episodes. It also decides from
 * focusTag and the position whether the pay logo appears, and forwards clicks to the
 * OnEpisodeClickListener declared here. focusTag is only read during binding, so a change through
 * setFocusTag affects only rows bound after it, such as after a notify call.
 */
package com.evrirex.ott.ui.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.entity.cartoon.EpisodesEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.animation.VoisePlayingIcon;

import java.util.List;

public class CartoonDetailListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EpisodesEntity> episodes;
    private OnEpisodeClickListener listener;
    /**
     * Starts as "0", so until setFocusTag is called the pay logo follows the position rule in
     * bindEpisode.
     */
    private String focusTag = "0";

    public CartoonDetailListAdapter(Context context, List<EpisodesEntity> episodes) {
        this.context = context;
        this.episodes = episodes;
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    public void setFocusTag(String x) {
        focusTag = x;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cartoon_detail_list, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) holder;

        bindEpisode(position, episodeViewHolder);
        // -1 is View.NO_ID; all three branches clear the explicit left/right focus targets, which
        // also wipes any override a recycled holder kept from another position.
        if (position == 0) {
            episodeViewHolder.rootView.setNextFocusLeftId(-1);
            episodeViewHolder.rootView.setNextFocusRightId(-1);
        } else if (position == episodes.size() - 1) {
            episodeViewHolder.rootView.setNextFocusRightId(-1);
            episodeViewHolder.rootView.setNextFocusLeftId(-1);
        } else {
            episodeViewHolder.rootView.setNextFocusRightId(-1);
            episodeViewHolder.rootView.setNextFocusLeftId(-1);
        }
    }

    private void bindEpisode(final int position, final EpisodeViewHolder holder) {

        // The "" prefix makes a null title show as the text "null" rather than passing null to
        // setText.
        holder.tipsText.setText("" + episodes.get(position).getTitle());
        // The number is position + 1, so position 4 reads as 5 between the fixed prefix and
        // suffix.
        holder.numText.setText("第" + (position + 1) + "集");
        holder.focusItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        if (episodes.get(position).isPlayed()) {
            holder.playingIcon.startAnimation();
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.stopAnimation();
            holder.playingIcon.setVisibility(View.GONE);
        }

        // the pay logo is hidden when focusTag is "1" and always on the first item
        if (TextUtils.equals(focusTag, "1")) {
            holder.payLogo.setVisibility(View.GONE);
        } else {
            // Example with focusTag "0" and three episodes: positions 0, 1 and 2 give hidden,
            // shown, shown.
            if (position == 0) {
                holder.payLogo.setVisibility(View.GONE);
            } else {
                holder.payLogo.setVisibility(View.VISIBLE);
            }
        }
        holder.focusItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the click is ignored entirely, including the focus requests
                // below.
                if (listener != null) {
                    listener.onEpisodeClick(view, position);
                    holder.focusItem.requestFocus();
                    holder.focusItem.requestFocusFromTouch();
                    holder.focusItem.setFocusable(true);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    /**
     * Implemented by callers of both episode adapters; position is the adapter position the
     * clicked row was bound to.
     */
    public interface OnEpisodeClickListener {
        void onEpisodeClick(View view, int position);
    }

    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ReflectItemView focusItem;
        VoisePlayingIcon playingIcon;
        ImageView payLogo;
        TextViewWithTTF tipsText;
        TextView numText;

        /**
         * Lookups run once per inflated row, and the holder reuses the found views on every
         * rebind.
         */
        public EpisodeViewHolder(View view) {
            super(view);
            rootView = view;
            playingIcon = (VoisePlayingIcon) rootView.findViewById(R.id.iv_cartoon_detail_playing);
            payLogo = (ImageView) rootView.findViewById(R.id.iv_cartoon_detail_pay_logo);
            tipsText = (TextViewWithTTF) rootView.findViewById(R.id.tv_cartoon_tips);
            numText = (TextView) rootView.findViewById(R.id.tv_cartoon_detail_num);
            focusItem = rootView.findViewById(R.id.item_focus);
        }
    }

    /**
     * Ids are adapter positions, so they shift when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
}
