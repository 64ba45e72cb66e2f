/*
 * Shows programs as cards inflated from item_my_stu_history, binding each cover image and title.
 * It sets each card's left and right focus links by position, in rows of six. The holder bound
 * most recently is kept in a field, so updateFocusUp can point that one card's up link at the
 * tv_filter_tag3 id. The program list is used by reference.
 */
package com.evrirex.ott.ui.activity.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.entity.filter.ProgramEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;

import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<ProgramEntity> programs;

    private String defaultImageUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2506727248,3702869456&fm=26&gp=0.jpg";

    /**
     * Overwritten on every bind, so which card it holds depends on the order in which the
     * RecyclerView binds them.
     */
    private ProgramHolder holder;

    public ProgramAdapter(Context context, List<ProgramEntity> programs) {
        this.context = context;
        this.programs = programs;
    }

    /**
     * Rounded-corner load with radius w_10 in pixels and R.mipmap.default_img as the default
     * image.
     */
    public void loadImage(ImageView imageView, String url) {
        ImageLoader.getInstance().loadRoundedImage(context, url, R.mipmap.default_img, imageView,
                context.getResources().getDimensionPixelOffset(R.dimen.w_10));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_stu_history, parent, false);
        return new ProgramHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.holder = (ProgramHolder) holder;
        bindItemData(position, this.holder);
        // Row starts (positions 0, 6, 12, …) point their left link at the shared card id and clear
        // the right link (-1 is View.NO_ID).
        if (position == 0) {
            this.holder.itemView.setNextFocusLeftId(R.id.item_my_stu_history);
            this.holder.itemView.setNextFocusRightId(-1);
        } else {
            if (position % 6 == 0) {
                this.holder.itemView.setNextFocusLeftId(R.id.item_my_stu_history);
                this.holder.itemView.setNextFocusRightId(-1);
            } else if (position == programs.size() - 1 || (position + 1) % 6 == 0) {
                this.holder.itemView.setNextFocusRightId(R.id.item_my_stu_history);
                this.holder.itemView.setNextFocusLeftId(-1);
            } else {
                this.holder.itemView.setNextFocusRightId(-1);
                this.holder.itemView.setNextFocusLeftId(-1);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return programs != null ? programs.size() : 0;
    }

    private void bindItemData(int position, ProgramHolder holder) {
        loadImage(holder.coverImage, programs.get(position).getImage());
        holder.titleText.setText(programs.get(position).getTitle());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Changes only the holder bound most recently, and sets the link on itemLayout rather than the
     * root view. Before any bind it does nothing.
     */
    public void updateFocusUp() {
        if (holder != null) {
            holder.itemLayout.setNextFocusUpId(R.id.tv_filter_tag3);
        }
    }

    // 增加ViewHolder用来缓存内部组件.
    class ProgramHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView numText;
        TextView titleText;
        ImageView coverImage;
        ReflectItemView itemLayout;

        public ProgramHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (ImageView) this.itemView.findViewById(R.id.iv_my_stu_history);
            titleText = (TextView) this.itemView.findViewById(R.id.tv_my_stu_history);
            numText = (TextView) this.itemView.findViewById(R.id.tv_my_stu_num);
            itemLayout = (ReflectItemView) this.itemView.findViewById(R.id.item_my_stu_history);
            // The count text is hidden once when the holder is created and never shown again here.
            numText.setVisibility(View.GONE);
        }
    }
}
