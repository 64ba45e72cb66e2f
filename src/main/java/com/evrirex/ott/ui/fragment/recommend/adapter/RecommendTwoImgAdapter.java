/*
 * Shows a list of AdEntity entries in a RecyclerView, one rounded image per row, inflated from
 * item_two_img. onCreateViewHolder builds the row and caches its ImageView, and onBindViewHolder
 * fills it through bindImage and loadImage. It then wires horizontal focus so that leaving the
 * first row to the left or the last row to the right moves to the view with id item_recommend_two.
 * The entries are read from the list the caller supplied.
 */
package com.evrirex.ott.ui.fragment.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;

import java.util.List;

public class RecommendTwoImgAdapter extends RecyclerView.Adapter {
    private List<AdEntity> items;
    private Context context;
    private String placeholderUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2506727248,3702869456&fm=26&gp=0.jpg";

    public RecommendTwoImgAdapter(Context context, List<AdEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Rounds the corners by the pixel size of dimension w_10 and uses default_img as the
     * placeholder while imgUrl loads.
     */
    public void loadImage(ImageView view, String imgUrl) {
        ImageLoader.getInstance().loadRoundedImage(context, imgUrl, R.mipmap.default_img, view, context.getResources().getDimensionPixelOffset(R.dimen.w_10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_two_img, parent, false);
        return new TwoImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TwoImgViewHolder viewHolder = (TwoImgViewHolder) holder;

        bindImage(position, viewHolder);

        // The links are cleared before the edge checks because holders are recycled between
        // positions. A one-item list gets only the left link, since position 0 matches the first
        // branch.
        viewHolder.itemView.setNextFocusLeftId(View.NO_ID);
        viewHolder.itemView.setNextFocusRightId(View.NO_ID);
        if (position == 0) {
            viewHolder.itemView.setNextFocusLeftId(R.id.item_recommend_two);
        } else if (position == items.size() - 1) {
            viewHolder.itemView.setNextFocusRightId(R.id.item_recommend_two);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindImage(int position, TwoImgViewHolder holder) {
        AdEntity adEntity = items.get(position);
        loadImage(holder.imageView, adEntity.getImage());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class TwoImgViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView imageView;

        public TwoImgViewHolder(View view) {
            super(view);
            itemView = view;
            // The ImageView is found by iv_my_class inside item_two_img, so that layout must
            // contain a view with this id or imageView is null.
            imageView = (ImageView) itemView.findViewById(R.id.iv_my_class);
        }
    }
}
