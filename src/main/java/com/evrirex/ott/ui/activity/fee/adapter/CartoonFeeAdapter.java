/*
 * Displays each cartoon fee package as a card in a RecyclerView and wires left/right focus for
 * remote-control navigation. onCreateViewHolder inflates one card and CartoonViewHolder caches its
 * child views. onBindViewHolder fills the card through bindItem, then sets focus exits at the list
 * ends. bindItem derives the sale price, the original price and the saving from two integer
 * strings, and picks a tag image from the isTop and orderMark fields. The entity list passed to
 * the constructor is the only data source, and it is read on every bind and count.
 */
package com.evrirex.ott.ui.activity.fee.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.ott.entity.fee.ListEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.ImageLoader;

import java.util.List;

public class CartoonFeeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept as the same list object the caller passed, so later changes to it show up only after
     * the adapter is notified.
     */
    private List<ListEntity> entities;
    String imageUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1552532425&di=61ca831ce8ad532a4a4931bea72b65dd&src=http://img1.3lian.com/img13/c3/23/d/71.jpg";

    public CartoonFeeAdapter(Context context, List<ListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the card take the parent's layout params
        // while RecyclerView does the attaching itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_cartoon_fee_list, parent, false);
        CartoonViewHolder cartoonVH = new CartoonViewHolder(view);
        return cartoonVH;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CartoonViewHolder viewHolder = (CartoonViewHolder) holder;
        bindItem(position, viewHolder);
        // Holders are recycled, so every branch sets both focus directions; otherwise a middle
        // card could keep a focus exit from an earlier first or last position. With one item only
        // the first branch runs, so its right exit stays NO_ID.
        if (position == 0) {
            viewHolder.itemView.setNextFocusLeftId(R.id.item_cartoon_fee);
            viewHolder.itemView.setNextFocusRightId(View.NO_ID);
        } else if (position == entities.size() - 1) {
            viewHolder.itemView.setNextFocusRightId(R.id.item_cartoon_fee);
            viewHolder.itemView.setNextFocusLeftId(View.NO_ID);
        } else {
            viewHolder.itemView.setNextFocusRightId(View.NO_ID);
            viewHolder.itemView.setNextFocusLeftId(View.NO_ID);
        }
    }

    /**
     * Both price and sales must be integer strings, because Integer.parseInt throws
     * NumberFormatException on anything else. For example, price "3000" and sales "2000" give
     * saving "1000", and each of the three values goes through formatPriceString before display.
     */
    private void bindItem(int position, CartoonViewHolder viewHolder) {
        String price = entities.get(position).getPrice();
        String sales = entities.get(position).getSales();
        /*设置售价*/
        viewHolder.moneyText.setText(CommonUtils.formatYuanSpannable(String.valueOf(CommonUtils.formatPriceString(sales))));

        /*设置原价以及省*/
        String saving = String.valueOf(Integer.parseInt(price) - Integer.parseInt(sales));
        viewHolder.discountPriceText.setText("原价" + CommonUtils.formatPriceString(price) + "/省" + CommonUtils.formatPriceString(saving) + "元");
        // Strikes through the original-price text so the sale price above it reads as the current
        // price.
        viewHolder.discountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线

        /*设置简介*/
        viewHolder.introText.setText(entities.get(position).getDescription());

        /*设置标签*/
        viewHolder.packageTypeText.setText("" + entities.get(position).getTitle());//购买套餐名称

        // TextUtils.equals is null-tolerant, so a missing isTop counts as not top. Whenever
        // orderMark is 1 the paid tag shows, and any other non-zero value shows the repeat tag,
        // whatever isTop is. orderMark 0 shows the recommend tag for a top item and no tag
        // otherwise.
        String isTop = entities.get(position).getIsTop();
        int orderMark = entities.get(position).getOrderMark();
        if (TextUtils.equals(isTop, "1")) {
            if (orderMark == 0)/*无标记*/ {
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(context, R.mipmap.recommend_tag, viewHolder.tagImage);
            } else if (orderMark == 1)/*已购买*/ {
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(context, R.mipmap.has_pay_tag, viewHolder.tagImage);
            } else/*可重复购买*/ {
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(context, R.mipmap.re_pay_tag, viewHolder.tagImage);
            }
        } else {
            if (orderMark == 0)/*无标记*/ {
                // Not top with orderMark 0 is the only case that hides the tag. Each branch sets
                // visibility because a recycled card may still show a previous item's tag.
                viewHolder.tagImage.setVisibility(View.GONE);
            } else if (orderMark == 1)/*已购买*/ {
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(context, R.mipmap.has_pay_tag, viewHolder.tagImage);
            } else/*可重复购买*/ {
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(context, R.mipmap.re_pay_tag, viewHolder.tagImage);
            }
        }

    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class CartoonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the inherited itemView and is used by onBindViewHolder for the
         * focus settings.
         */
        public View itemView;
        TextView moneyText;//价格
        TextView discountPriceText;//原价/省
        TextView introText;//简介
        TextView packageTypeText;//购买套餐名称
        ImageView tagImage;//标签

        public CartoonViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            moneyText = itemView.findViewById(R.id.item_tv_cartoon_fee_money);
            discountPriceText = itemView.findViewById(R.id.tv_item_discount_price);
            introText = itemView.findViewById(R.id.tv_item_cartoon_fee_intro);
            packageTypeText = itemView.findViewById(R.id.tv_item_cartoon_package_type);
            tagImage=itemView.findViewById(R.id.iv_item_act_tag);
        }
    }

}
