/*
 * Fills each grid cell from one CourseListEntity in the list it shares with
 * InteractionSelectActivity. bindItem loads the course image, then either shows a day count with
 * the open time or, for zero days, the zero-day label instead. It also shows a purchased mark for
 * courses whose valid flag is not 0. onBindViewHolder also sets left and right focus targets for
 * the first and last cells, so D-pad moves leave the grid at its ends.
 */
package com.evrirex.ott.ui.activity.selectcenter;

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

import com.evrirex.ott.entity.interaction.CdEntity;
import com.evrirex.ott.entity.interaction.CourseListEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;

import java.util.List;

/**
 * 互动课列表适配器
 */

public class InteractionSelectAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * The same list object the activity refills in place; getItemCount and bindItem read it at
     * call time.
     */
    private List<CourseListEntity> courseList;

    private String defaultImageUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2506727248,3702869456&fm=26&gp=0.jpg";

    public InteractionSelectAdapter(Context context, List<CourseListEntity> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    /**
     * Loads the URL into iv with corners rounded by R.dimen.w_10 converted to pixels;
     * R.mipmap.default_img is passed along with the URL.
     */
    public void loadImage(ImageView iv, String url) {
        ImageLoader.getInstance().loadRoundedImage(context, url, R.mipmap.default_img, iv,
                context.getResources().getDimensionPixelOffset(R.dimen.w_10));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the grid itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_interaction, parent, false);
        InteractionSelectAdapter.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        bindItem(position, h);
        // Holders are recycled, so the left focus target is reset to -1 (View.NO_ID) on every bind
        // before the position-specific rules apply.
        h.rootView.setNextFocusLeftId(-1);
        // With five items, position 0 points left to item_interaction, position 4 points right to
        // it, and positions 1 to 3 have neither. With one item, only the position 0 branch runs,
        // and its right target stays -1.
        if (position == 0) {
            h.rootView.setNextFocusLeftId(R.id.item_interaction);
            h.rootView.setNextFocusRightId(-1);
        } else if (position == courseList.size() - 1) {
            h.rootView.setNextFocusRightId(R.id.item_interaction);
        } else {
            h.rootView.setNextFocusRightId(-1);
        }
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    private void bindItem(int position, ViewHolder holder) {
        String url = courseList.get(position).getImage4();
        loadImage(holder.ivInteractionClass, url);

        CdEntity cdEntity = courseList.get(position).getCd();
        if (cdEntity != null) {
            // A non-zero day count shows the count and its row, for example 3 becomes "3天". Zero
            // hides both and shows the zero-day label instead.
            if (cdEntity.getDays() != 0) {
                holder.tvZeroDay.setVisibility(View.GONE);
                holder.tvInteractionDay.setVisibility(View.VISIBLE);
                holder.llLeft.setVisibility(View.VISIBLE);

                holder.tvInteractionDay.setText(cdEntity.getDays() + "天");
            } else {
                holder.tvZeroDay.setVisibility(View.VISIBLE);
                holder.tvInteractionDay.setVisibility(View.GONE);
                holder.llLeft.setVisibility(View.GONE);
            }
            // The date is turned into text by string concatenation whatever its type.
            holder.tvOpenClassTime.setText(cdEntity.getDate() + "");

        }
        int valid = courseList.get(position).getValid();
        // A valid flag of 0 hides the purchased mark; any other value shows it.
        holder.ivPurchased.setVisibility(valid == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which the activity's setHasStableIds(true) uses as each item's
        // stable id.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item's root view, which the activity focuses directly for the first cell and
         * onBindViewHolder gives focus targets.
         */
        View rootView;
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

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // ButterKnife.bind fills the annotated fields from rootView through
            // InteractionSelectAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, this.rootView);
        }
    }
}
