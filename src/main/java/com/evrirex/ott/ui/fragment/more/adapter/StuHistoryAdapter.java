/*
 * Fills the study history grid from the list the fragment shares by reference; each card shows a
 * rounded cover, the title and the episode reached. Binding also sets remote-control focus: the
 * first row points up to two header views, row ends point right to the view with id
 * item_my_stu_history, and a focus listener shows the highlight layer on focus and hides it when
 * focus is lost. Item ids are the positions.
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

public class StuHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ListEntity> items;
    String defaultImageUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1552532425&di=61ca831ce8ad532a4a4931bea72b65dd&src=http://img1.3lian.com/img13/c3/23/d/71.jpg";

    public StuHistoryAdapter(Context context, List<ListEntity> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * Loads url with corners rounded by the w_10 dimension, passing R.mipmap.default_img as the
     * default image.
     */
    public void loadImage(ImageView imageView, String url) {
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

        // 第一行向上的焦点
        if (position <= 2) {
            viewHolder.itemView.setNextFocusUpId(R.id.tv_home_renew_vip);
        }
        // Positions 3 and 4 point up to tv_home_grade. From position 5 on, the second row onward,
        // the up target is reset to -1, so a recycled holder drops any first-row target. Positions
        // 0–2 match neither branch here and keep tv_home_renew_vip.
        if (position == 3 || position == 4) {
            viewHolder.itemView.setNextFocusUpId(R.id.tv_home_grade);
        } else if (position > 4) {
            viewHolder.itemView.setNextFocusUpId(-1);
        }

        // Row ends in the five-column grid are positions 4, 9 and so on, or the last item
        // (position 2 of 3 items, for example); these send right-key focus to item_my_stu_history,
        // and left is reset to -1 in both branches.
        if (position == items.size() - 1 || (position + 1) % 5 == 0) {
            viewHolder.itemView.setNextFocusRightId(R.id.item_my_stu_history);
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

    private void bindData(final int position, ViewHolder holder) {
        loadImage(holder.image, items.get(position).getImage());
        // Concatenating with an empty string turns a null title into the text "null" rather than
        // passing null.
        holder.title.setText("" + items.get(position).getTitle());
        // Reads as "learned up to episode N", with N taken from getNum().
        holder.num.setText("已学到第" + items.get(position).getNum() + "集");
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, which is what setHasStableIds(true) in
        // StuHistoryFragment.createAdapter relies on.
        return position;
    }

    /**
     * Caches each card's views; rl_focus is the highlight layer that the focus listener toggles.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView image;
        TextView title;
        TextView num;
        RelativeLayout focusView;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            image = itemView.findViewById(R.id.iv_my_stu_history);
            title = itemView.findViewById(R.id.tv_my_stu_history);
            num = itemView.findViewById(R.id.tv_my_stu_num);
            focusView = itemView.findViewById(R.id.rl_focus);

        }
    }
}
