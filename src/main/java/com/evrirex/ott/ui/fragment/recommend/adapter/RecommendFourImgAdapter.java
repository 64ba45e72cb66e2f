/*
 * Binds a list of AdEntity entries to a RecyclerView, one rounded image per row, using the
 * item_four_img layout. onCreateViewHolder inflates a row and caches its ImageView.
 * onBindViewHolder loads the entry's image through loadImage, then sets D-pad focus links so that
 * moving left from the first row or right from the last row lands on the view with id
 * item_recommend_four. The adapter reads the caller's list directly and never copies it.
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

public class RecommendFourImgAdapter extends RecyclerView.Adapter {
    private List<AdEntity> items;
    private Context context;
    private String placeholderUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2506727248,3702869456&fm=26&gp=0.jpg";

    public RecommendFourImgAdapter(Context context, List<AdEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Loads imgUrl into view with corners rounded by the pixel size of dimension w_10, and shows
     * the default_img resource as the placeholder.
     */
    public void loadImage(ImageView view, String imgUrl) {
        ImageLoader.getInstance().loadRoundedImage(context, imgUrl, R.mipmap.default_img, view, context.getResources().getDimensionPixelOffset(R.dimen.w_10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_four_img, parent, false);
        return new FourImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FourImgViewHolder viewHolder = (FourImgViewHolder) holder;

        bindImage(position, viewHolder);

        // Both links are cleared first because a recycled holder may still carry a link set for an
        // earlier position. With a single item, only the left link is set, because position 0
        // takes the first branch.
        viewHolder.itemView.setNextFocusLeftId(View.NO_ID);
        viewHolder.itemView.setNextFocusRightId(View.NO_ID);
        if (position == 0) {
            viewHolder.itemView.setNextFocusLeftId(R.id.item_recommend_four);
        } else if (position == items.size() - 1) {
            viewHolder.itemView.setNextFocusRightId(R.id.item_recommend_four);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindImage(int position, FourImgViewHolder holder) {
        AdEntity adEntity = items.get(position);
        loadImage(holder.imageView, adEntity.getImage());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class FourImgViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView imageView;

        public FourImgViewHolder(View view) {
            super(view);
            itemView = view;
            // The image is looked up by iv_my_class inside item_four_img, so that layout needs a
            // view with this id or imageView stays null.
            imageView = (ImageView) itemView.findViewById(R.id.iv_my_class);
        }
    }
}
