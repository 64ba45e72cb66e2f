/*
 * Shows recommendation covers, one item_cartoon_detail_relevant_recommend row per
 * RecommendEntityX, loading each entity's getImage3 URL through the shared ImageLoader. Focus
 * targets follow a four-column pattern. The first item of each four points left, and the last of
 * each four or the final item points right, both at the view with id item_recommend.
 */
package com.evrirex.ott.ui.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.ott.entity.recommend.RecommendEntityX;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RecommendEntityX> recommends;

    public RecommendAdapter(Context context, List<RecommendEntityX> recommends) {
        this.context = context;
        this.recommends = recommends;
    }

    /**
     * Passes the default_img resource and a pixel size from the w_10 dimension to
     * loadRoundedImage; getDimensionPixelOffset truncates that size to a whole pixel count.
     */
    public void loadImage(ImageView imageView, String url) {
        ImageLoader.getInstance().loadRoundedImage(context, url,
                R.mipmap.default_img, imageView, context.getResources().getDimensionPixelOffset(R.dimen.w_10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cartoon_detail_relevant_recommend, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;

        bindRecommend(position, recommendViewHolder);
        // Both targets are reset first so a recycled holder does not keep an edge override from
        // its previous position.
        recommendViewHolder.rootView.setNextFocusLeftId(View.NO_ID);
        recommendViewHolder.rootView.setNextFocusRightId(View.NO_ID);

        // Example with 6 items: 0 and 4 get a left target, 3 and 5 a right one.
        if (position == 0 || position % 4 == 0 ) {// left
            recommendViewHolder.rootView.setNextFocusLeftId(R.id.item_recommend);
        } else if (position == recommends.size() - 1 || (position + 1) % 4 == 0 ) {// right
          recommendViewHolder.rootView.setNextFocusRightId(R.id.item_recommend);
        } else {
            recommendViewHolder.rootView.setNextFocusRightId(-1);
        }
    }

    private void bindRecommend(final int position, final RecommendViewHolder holder) { //position是传过来的当前卡片的位置
        loadImage(holder.coverImage, recommends.get(position).getImage3());//根据卡片位置获得其所对应的url
    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        ImageView coverImage,tagImage;

        public RecommendViewHolder(View view) {
            super(view);
            rootView = view;
            coverImage = (ImageView) rootView.findViewById(R.id.iv_cartoon_detail_recommend);
            tagImage = (ImageView) rootView.findViewById(R.id.iv_cartoon_detail_recommend_tag);
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are adapter positions, so they shift when the list changes.
        return i;
    }
}
