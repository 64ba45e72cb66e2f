/*
 * Each ListEntity in the study history row becomes an item_my_stu_history card with a title and a
 * rounded image, and the ends of the row get left and right focus targets. Position 5 is a fixed
 * tile whose image depends on whether stored user info exists, which is read from preferences on
 * each bind. setEntities replaces the whole list and redraws every item.
 */
package com.evrirex.ott.ui.fragment.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.SpUtils;

import java.util.List;

public class MyHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ListEntity> entities;
    String defaultImageUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1552532425&di=61ca831ce8ad532a4a4931bea72b65dd&src=http://img1.3lian.com/img13/c3/23/d/71.jpg";


    public MyHistoryAdapter(Context context, List<ListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * The new list replaces the old reference rather than being merged with it.
     * notifyDataSetChanged rebinds all visible items because no finer-grained change is reported.
     */
    public void setEntities(List<ListEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void loadImage(int position, ImageView imageView, String url) {
        // The sixth slot reads the userInfo key in user_info.cfg on every bind. Any non-empty
        // value picks more_history, and no value picks more_hostory_unlogin, so a login change
        // shows after the next rebind, for example after setEntities.
        if (position == 5) {
            if (!TextUtils.isEmpty(SpUtils.getString2(context, "user_info.cfg", "userInfo"))) {
                ImageLoader.getInstance().loadRoundedImage(context, "", R.mipmap.more_history, imageView, context.getResources().getDimensionPixelOffset(R.dimen.w_10));
            } else {
                ImageLoader.getInstance().loadRoundedImage(context, "", R.mipmap.more_hostory_unlogin, imageView, context.getResources().getDimensionPixelOffset(R.dimen.w_10));
            }
        } else {
            // Other positions load the entity's URL with default_img as the placeholder and a
            // corner radius of R.dimen.w_10 in whole pixels.
            ImageLoader.getInstance().loadRoundedImage(context, url, R.mipmap.default_img, imageView, context.getResources().getDimensionPixelOffset(R.dimen.w_10));

        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        ImageView image;
        TextView title;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (ImageView) rootView.findViewById(R.id.iv_my_stu_history);
            title = (TextView) rootView.findViewById(R.id.tv_my_stu_history);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_stu_history, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
        bindItem(i, historyViewHolder);
        // Item 0 points left and the last item points right at R.id.item_my_stu_history, and a
        // one-item list sets both sides. A value of -1 clears any side a recycled holder may still
        // carry, so with 3 entries item 1 clears both.
        if (i == 0) {
            if ((entities.size() - 1) == i) {
                historyViewHolder.rootView.setNextFocusRightId(R.id.item_my_stu_history);
                historyViewHolder.rootView.setNextFocusLeftId(R.id.item_my_stu_history);
            } else {
                historyViewHolder.rootView.setNextFocusLeftId(R.id.item_my_stu_history);
                historyViewHolder.rootView.setNextFocusRightId(-1);
            }

        } else if (i == entities.size() - 1) {
            historyViewHolder.rootView.setNextFocusRightId(R.id.item_my_stu_history);
            historyViewHolder.rootView.setNextFocusLeftId(-1);
        } else {
            historyViewHolder.rootView.setNextFocusRightId(-1);
            historyViewHolder.rootView.setNextFocusLeftId(-1);

        }
    }

    private void bindItem(final int position, HistoryViewHolder itemHolder) {
        if (position == 5) {
            itemHolder.title.setText("");
        } else {
            // Because of the concatenation with "", a null title shows as the text null; position
            // 5 gets a blank title instead.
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
