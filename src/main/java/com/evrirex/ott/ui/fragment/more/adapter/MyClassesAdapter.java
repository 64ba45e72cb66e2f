/*
 * Fills a grid of class cards from a list held by reference, each card with a rounded cover image,
 * a title and a mark text. Binding also routes right-key focus at the end of each row of five and
 * sets a focus listener that shows or hides the card's highlight layer. Item ids are the
 * positions.
 */
package com.evrirex.ott.ui.fragment.more.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;

import java.util.List;

public class MyClassesAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ListEntity> items;
    private String defaultImageUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2506727248,3702869456&fm=26&gp=0.jpg";

    public MyClassesAdapter(Context context, List<ListEntity> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * Loads url into imageView with corners rounded by the w_10 dimension, passing
     * R.mipmap.default_img as the default image.
     */
    public void loadImage(ImageView imageView, String url) {
        ImageLoader.getInstance().loadRoundedImage(context, url, R.mipmap.default_img, imageView,
                context.getResources().getDimensionPixelOffset(R.dimen.w_10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_classes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        bindData(position, viewHolder);

        // The last item and every fifth item end a row: for 12 items, positions 4 and 9 match
        // (position + 1) % 5 == 0 and position 11 is last, so these send right-key focus to the
        // view with id item_my_class.
        if (position == items.size() - 1 || (position + 1) % 5 == 0) {
            viewHolder.itemView.setNextFocusRightId(R.id.item_my_class);
            // Left is set to -1 in both branches, and right to -1 in the other branch, because a
            // recycled holder keeps whatever an earlier position set.
            viewHolder.itemView.setNextFocusLeftId(-1);
        } else {
            viewHolder.itemView.setNextFocusRightId(-1);
            viewHolder.itemView.setNextFocusLeftId(-1);
        }


        // A new listener is set on each bind and replaces the one left from the holder's earlier
        // position.
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewHolder.focusView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.focusView.setVisibility(View.INVISIBLE);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    private void bindData(final int position, ViewHolder holder) {
        // The mark text fills the expire view.
        holder.title.setText(items.get(position).getTitle());
        holder.expire.setText(items.get(position).getMark());
        loadImage(holder.image, items.get(position).getImage());
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot rather than the entry.
        return position;
    }

    /**
     * Looks up the card's views once for each inflated item; its own itemView field holds the same
     * view as the base class's itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView image;
        TextView title;
        TextView expire;
        RelativeLayout focusView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            image = itemView.findViewById(R.id.iv_my_class);
            title = itemView.findViewById(R.id.tv_my_class_title);
            expire = itemView.findViewById(R.id.tv_my_class_expire);
            focusView = itemView.findViewById(R.id.rl_focus);

        }
    }
}
