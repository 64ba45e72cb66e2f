/*
 * Each ListEntity in the collection row becomes an item_my_stu_history card with a title and an
 * image. Binding fills the card, clears leftover focus and animation, then sets left and right
 * focus targets at the ends of the row. Position 5 is a fixed tile: it gets a blank title and
 * R.mipmap.more_collection instead of the entity's image URL.
 */
package com.evrirex.ott.ui.fragment.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;

import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ListEntity> entities;

    public MyCollectionAdapter(Context context, List<ListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Only position 5 gets rounded corners, with a radius of R.dimen.w_10 in whole pixels. Other
     * images load with default_img as the placeholder and no rounding.
     */
    public void loadImage(int position, ImageView imageView, String url) {
        if (position == 5) {
            ImageLoader.getInstance().loadRoundedImage(context, "", R.mipmap.more_collection, imageView, context.getResources().getDimensionPixelOffset(R.dimen.w_10));

        } else {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, url, R.mipmap.default_img, imageView);
        }
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        ImageView image;
        TextView title;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (ImageView) rootView.findViewById(R.id.iv_my_stu_history);
            title = (TextView) rootView.findViewById(R.id.tv_my_stu_history);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_stu_history, viewGroup, false);
        return new CollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CollectionViewHolder collectionViewHolder = (CollectionViewHolder) viewHolder;
        bindItem(i, collectionViewHolder);
        // A recycled holder may still hold focus or a running view animation from the item it
        // showed before, so both are cleared before reuse.
        collectionViewHolder.rootView.clearFocus();
        collectionViewHolder.rootView.clearAnimation();
        // Ends point at R.id.item_my_stu_history, and -1 resets the side for middle items. For
        // example, with 4 entries item 0 sets left, item 3 sets right, and items 1 and 2 clear
        // both; a single item sets both sides.
        if (i == 0) {
            if ((entities.size() - 1) == i) {
                collectionViewHolder.rootView.setNextFocusRightId(R.id.item_my_stu_history);
                collectionViewHolder.rootView.setNextFocusLeftId(R.id.item_my_stu_history);
            } else {
                collectionViewHolder.rootView.setNextFocusLeftId(R.id.item_my_stu_history);
                collectionViewHolder.rootView.setNextFocusRightId(-1);
            }

        } else if (i == entities.size() - 1) {
            collectionViewHolder.rootView.setNextFocusRightId(R.id.item_my_stu_history);
            collectionViewHolder.rootView.setNextFocusLeftId(-1);
        } else {
            collectionViewHolder.rootView.setNextFocusRightId(-1);
            collectionViewHolder.rootView.setNextFocusLeftId(-1);

        }
    }

    private void bindItem(final int position, CollectionViewHolder itemHolder) {
        if (position == 5) {
            itemHolder.title.setText("");
        } else {
            // Because of the + "" concatenation, a null title shows as the text null.
            itemHolder.title.setText(entities.get(position).getTitle() + "");
        }
        loadImage(position, itemHolder.image, entities.get(position).getImage());
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
