/*
 * Binds a list of AdEntity entries to a RecyclerView as rounded images, one per row, using the
 * item_my_classes layout. Rows are created in onCreateViewHolder and filled in onBindViewHolder,
 * which loads the entry's image through loadImage. It then points focus from the first row's left
 * edge and the last row's right edge at the view with id item_my_class. The list passed in is used
 * as is, so changes to it show only after the adapter is notified.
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

public class RecommendMyClassesAdapter extends RecyclerView.Adapter {
    private List<AdEntity> items;
    private Context context;
    private String placeholderUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2506727248,3702869456&fm=26&gp=0.jpg";

    public RecommendMyClassesAdapter(Context context, List<AdEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The corner radius is the pixel size of dimension w_10, and default_img is shown until the
     * image arrives.
     */
    public void loadImage(ImageView view, String imgUrl) {
        ImageLoader.getInstance().loadRoundedImage(context, imgUrl, R.mipmap.default_img, view, context.getResources().getDimensionPixelOffset(R.dimen.w_10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_classes, parent, false);
        return new MyClassesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyClassesViewHolder viewHolder = (MyClassesViewHolder) holder;

        bindImage(position, viewHolder);

        // A reused holder may keep links from the position it last showed, so both are reset
        // before the edge cases are applied. For a list of one item, only the left link is set,
        // since the position 0 check comes first.
        viewHolder.itemView.setNextFocusLeftId(View.NO_ID);
        viewHolder.itemView.setNextFocusRightId(View.NO_ID);
        if (position == 0) {
            viewHolder.itemView.setNextFocusLeftId(R.id.item_my_class);
        } else if (position == items.size() - 1) {
            viewHolder.itemView.setNextFocusRightId(R.id.item_my_class);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindImage(int position, MyClassesViewHolder holder) {
        AdEntity adEntity = items.get(position);
        loadImage(holder.imageView, adEntity.getImage());
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry if the list is reordered.
        return position;
    }

    public class MyClassesViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field hides the base class field of the same name; both refer to the same inflated
         * view after the constructor.
         */
        public View itemView;
        ImageView imageView;

        public MyClassesViewHolder(View view) {
            super(view);
            itemView = view;
            imageView = (ImageView) itemView.findViewById(R.id.iv_my_class);
        }
    }
}
