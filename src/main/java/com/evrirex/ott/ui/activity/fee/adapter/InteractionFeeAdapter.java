/*
 * Displays each interaction fee package as a card in a RecyclerView and sets left/right focus
 * exits at the ends of the row. onCreateViewHolder inflates one card and InteractionViewHolder
 * caches its text views. onBindViewHolder fills the card through bindItem, then sets focus for the
 * current position. bindItem shows the sale price, the struck-through original price with the
 * saving, and the package title. All of these read the entity list given to the constructor.
 */
package com.evrirex.ott.ui.activity.fee.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.ott.entity.fee.ListEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.CommonUtils;

import java.util.List;

public class InteractionFeeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list is held as is; item count and binding read it on each call.
     */
    private List<ListEntity> entities;
    String imageUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1552532425&di=61ca831ce8ad532a4a4931bea72b65dd&src=http://img1.3lian.com/img13/c3/23/d/71.jpg";

    public InteractionFeeAdapter(Context context, List<ListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; RecyclerView attaches the inflated card.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_interaction_fee_list, parent, false);
        InteractionViewHolder interactionVH = new InteractionViewHolder(view);
        return interactionVH;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InteractionViewHolder viewHolder = (InteractionViewHolder) holder;
        bindItem(position, viewHolder);
        // Both focus directions are reset on every bind because holders are reused. The first card
        // exits left and the last card exits right to the item_interaction_fee id. A single card
        // takes only the first branch.
        if (position == 0) {
            viewHolder.itemView.setNextFocusLeftId(R.id.item_interaction_fee);
            viewHolder.itemView.setNextFocusRightId(View.NO_ID);
        } else if (position == entities.size() - 1) {
            viewHolder.itemView.setNextFocusRightId(R.id.item_interaction_fee);
            viewHolder.itemView.setNextFocusLeftId(View.NO_ID);
        } else {
            viewHolder.itemView.setNextFocusRightId(View.NO_ID);
            viewHolder.itemView.setNextFocusLeftId(View.NO_ID);
        }
    }

    private void bindItem(int position, InteractionViewHolder viewHolder) {
        // Both strings must parse as integers. For example, price "1500" and sales "999" give
        // saving "501". A non-numeric value throws from Integer.parseInt during binding.
        String price = entities.get(position).getPrice();
        String sales = entities.get(position).getSales();
        /*设置售价*/
        viewHolder.moneyText.setText(CommonUtils.formatYuanSpannable((CommonUtils.formatPriceString(sales))));

        /*设置原价以及省*/
        String saving = String.valueOf(Integer.parseInt(price) - Integer.parseInt(sales));
        viewHolder.discountPriceText.setText("原价" + CommonUtils.formatPriceString(price) + "/省" + CommonUtils.formatPriceString(saving) + "元");
        viewHolder.discountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线

        /*设置套餐名称*/
        viewHolder.packageTypeText.setText(entities.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the position, not the entity.
        return position;
    }

    /**
     * Caches the card's child views once per inflation, so binding skips repeated findViewById
     * lookups.
     */
    public class InteractionViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        TextView moneyText;//价格
        TextView discountPriceText;//原价/省
        TextView packageTypeText;//购买套餐名称
        TextView introText;//简介

        public InteractionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            moneyText = itemView.findViewById(R.id.item_tv_interaction_fee_money);
            discountPriceText = itemView.findViewById(R.id.tv_item_discount_price);
            packageTypeText = itemView.findViewById(R.id.tv_item_interaction_package_type);
            introText = itemView.findViewById(R.id.tv_item_interaction_fee_intro);
        }
    }
}
