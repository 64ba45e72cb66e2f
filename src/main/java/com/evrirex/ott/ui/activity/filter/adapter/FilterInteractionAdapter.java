/*
 * Feeds a list of course entries into a RecyclerView, each shown as a card inflated from
 * item_filter_interaction and wired through a ButterKnife-bound ViewHolder. onBindViewHolder first
 * fills the card through bindItemData: a rounded cover image, either a day count or a zero-day
 * label, a date, and a purchased badge. It then sets the card's left and right focus links by
 * position, treating positions as rows of three. The adapter reads the list it was given by
 * reference and does not copy it.
 */
package com.evrirex.ott.ui.activity.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrirex.ott.entity.filter.CdEntity;
import com.evrirex.ott.entity.filter.CourseEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.view.ReflectNoBorderItemView;

import java.util.List;

public class FilterInteractionAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<CourseEntity> interactions;

    public FilterInteractionAdapter(Context context, List<CourseEntity> interactions) {
        this.context = context;
        this.interactions = interactions;
    }

    /**
     * Loads url into imageView with rounded corners whose radius is the w_10 dimension in pixels,
     * passing R.mipmap.default_img as the default image.
     */
    public void loadImage(ImageView imageView, String url) {
        ImageLoader.getInstance().loadRoundedImage(context, url, R.mipmap.default_img, imageView,
                context.getResources().getDimensionPixelOffset(R.dimen.w_10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_interaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItemData(position, viewHolder);
        // First column (positions 0, 3, 6, …): the left link points at the item_interaction id the
        // cards share, and the right link is cleared (-1 is View.NO_ID, so the default focus
        // search applies).
        if (position == 0 || position % 3 == 0) {
            viewHolder.itemInteraction.setNextFocusLeftId(R.id.item_interaction);
            viewHolder.itemInteraction.setNextFocusRightId(-1);
        } else {
            // Middle column that is not the last item clears both the left and the right link.
            if (position != interactions.size() - 1 && position % 3 != 2) {
                viewHolder.itemInteraction.setNextFocusLeftId(-1);
                viewHolder.itemInteraction.setNextFocusRightId(-1);
            } else {
                // Reached for the last item or for column index 2 (positions 2, 5, 8). With 5
                // items, position 4 (4 % 3 == 1) is last and takes this branch, while position 1
                // clears both links.
                viewHolder.itemInteraction.setNextFocusRightId(R.id.item_interaction);
                viewHolder.itemInteraction.setNextFocusLeftId(-1);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return interactions != null ? interactions.size() : 0;
    }

    private void bindItemData(int position, ViewHolder holder) {
        // Each field is read from the list entry at position; a null or out-of-range entry would
        // fail here.
        loadImage(holder.ivInteractionClass, interactions.get(position).getImage4());
        CdEntity cd = interactions.get(position).getCd();
        // When cd is null, the day, zero-day and date views keep whatever a recycled holder last
        // showed.
        if (cd != null) {
            if (cd.getDays() != 0) {
                holder.tvZeroDay.setVisibility(View.GONE);
                holder.tvInteractionDay.setVisibility(View.VISIBLE);
                holder.llLeft.setVisibility(View.VISIBLE);
                // A count of 5 is shown as "5天"; any non-zero value, including a negative one,
                // takes this branch.
                holder.tvInteractionDay.setText(cd.getDays() + "天");
            } else {
                holder.tvZeroDay.setVisibility(View.VISIBLE);
                holder.tvInteractionDay.setVisibility(View.GONE);
                holder.llLeft.setVisibility(View.GONE);
            }
            holder.tvOpenClassTime.setText(cd.getDate());
        }
        // A valid value of 0 hides the purchased badge; any other value shows it.
        if (interactions.get(position).getValid() == 0) {
            holder.ivPurchased.setVisibility(View.GONE);
        } else {
            holder.ivPurchased.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids follow the position, not the entry at it.
        return position;
    }

    // 增加ViewHolder用来缓存内部组件.
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_interaction)
        ReflectNoBorderItemView itemInteraction;
        @BindView(R.id.iv_interaction_class)
        ImageView ivInteractionClass;
        @BindView(R.id.tv_open_class_time)
        TextView tvOpenClassTime;
        @BindView(R.id.tv_interaction_day)
        TextView tvInteractionDay;
        @BindView(R.id.iv_purchased)
        ImageView ivPurchased;
        @BindView(R.id.tv_zero_day)
        TextView tvZeroDay;
        @BindView(R.id.ll_left)
        LinearLayout llLeft;

        /**
         * Points at the same view as the inherited itemView field.
         */
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Fills the @BindView fields above; every id must exist in the layout, or binding
            // throws.
            ButterKnife.bind(this, this.itemView);
        }
    }
}
