/*
 * Binds ListEntity items to collection grid cells. onCreateViewHolder inflates
 * item_my_stu_history. onBindViewHolder loads the rounded image and title, sets D-pad focus
 * targets by grid column and toggles the focus frame. The list passed to the constructor is the
 * one read on every bind and count, so changes to it show only after the adapter is notified.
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

/**
 * Collection grid adapter (item_my_stu_history cells) that shows image and title only; the episode
 * count view is hidden.
 */
public class MyCollectionAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ListEntity> items;
    /**
     * Never read in this class; the placeholder image is the mipmap resource.
     */
    String defaultImageUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1552532425&di=61ca831ce8ad532a4a4931bea72b65dd&src=http://img1.3lian.com/img13/c3/23/d/71.jpg";

    /**
     * items must not be null, because getItemCount reads its size directly.
     */
    public MyCollectionAdapter(Context context, List<ListEntity> items) {
        this.context = context;
        this.items = items;

    }

    public void loadImage(ImageView imageView, String url) {
        // Corners are rounded by the w_10 dimension in pixels, and default_img is passed as the
        // placeholder.
        ImageLoader.getInstance().loadRoundedImage(context, url, R.mipmap.default_img, imageView,
                context.getResources().getDimensionPixelOffset(R.dimen.w_10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_stu_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        bindData(position, viewHolder);

        // The fifth item of each row (for example, position 9 because (9+1)%5==0) and the final
        // item route right focus to item_my_stu_history. Every other item resets it to -1, so
        // recycled views carry no stale target.
        if (position == items.size() - 1 || (position + 1) % 5 == 0) {
            viewHolder.itemView.setNextFocusRightId(R.id.item_my_stu_history);
            viewHolder.itemView.setNextFocusLeftId(-1);
        } else {
            viewHolder.itemView.setNextFocusRightId(-1);
            viewHolder.itemView.setNextFocusLeftId(-1);
        }

        // A view holds one focus listener, so each bind replaces the one set for an earlier
        // position. The frame is made INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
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

    private void bindData(final int position, ViewHolder holder) {
        // The image URL goes to ImageLoader as is, null included.
        loadImage(holder.image, items.get(position).getImage());
        // Concatenating with "" turns a null title into the text "null" instead of passing null to
        // setText.
        holder.title.setText("" + items.get(position).getTitle());
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The same view as RecyclerView.ViewHolder's own itemView, kept in a field of the same
         * name that hides it.
         */
        View itemView;
        ImageView image;
        TextView title;
        TextView num;
        RelativeLayout focusView;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            // These ids must exist in item_my_stu_history; a missing one leaves its field null,
            // and num's is used at once below.
            image = itemView.findViewById(R.id.iv_my_stu_history);
            title = itemView.findViewById(R.id.tv_my_stu_history);
            num = itemView.findViewById(R.id.tv_my_stu_num);
            focusView = itemView.findViewById(R.id.rl_focus);
            // Hidden once when the holder is created; it is never shown again, so recycled holders
            // stay hidden too.
            num.setVisibility(View.GONE);

        }
    }
}
