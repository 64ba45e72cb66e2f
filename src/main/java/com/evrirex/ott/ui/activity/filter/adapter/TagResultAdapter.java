/*
 * Shows tag strings as items inflated from item_filter_tag_result. On each bind it notifies a
 * focus listener when one is set, then sets horizontal focus links: the first item's left link and
 * the last item's right link point at the tv_filter_tag id, and all other links are cleared to
 * View.NO_ID. The tag list is used by reference and must not be null.
 */
package com.evrirex.ott.ui.activity.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;

import java.util.List;

public class TagResultAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<String> tags;

    private String defaultImageUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2506727248,3702869456&fm=26&gp=0.jpg";

    /**
     * Optional; when it is null, binding skips the notification.
     */
    private ItemFocusListener itemClickListener;

    public TagResultAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_tag_result, parent, false);
        return new TagResultHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagResultHolder resultHolder = (TagResultHolder) holder;
        bindTag(position, resultHolder);
        if (itemClickListener != null) {
            itemClickListener.onItemFocus(resultHolder.itemView, position);
        }
        // With a single tag, only this branch runs, so that item gets a left link but no right
        // link.
        if (position == 0) {
            resultHolder.itemView.setNextFocusLeftId(R.id.tv_filter_tag);
            resultHolder.itemView.setNextFocusRightId(-1);
        } else if (position == tags.size() - 1) {
            resultHolder.itemView.setNextFocusRightId(R.id.tv_filter_tag);
            resultHolder.itemView.setNextFocusLeftId(-1);
        } else {
            resultHolder.itemView.setNextFocusRightId(-1);
            resultHolder.itemView.setNextFocusLeftId(-1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return tags.size();
    }

    private void bindTag(int position, TagResultHolder resultHolder) {
        resultHolder.tagText.setText(tags.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 增加ViewHolder用来缓存内部组件.
    public class TagResultHolder extends RecyclerView.ViewHolder {
        public TextViewWithTTF tagText;

        public View itemView;

        public TagResultHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The text view's id, tv_filter_tag, is the same id used as the edge focus target in
            // onBindViewHolder.
            tagText = (TextViewWithTTF) this.itemView.findViewById(R.id.tv_filter_tag);
        }
    }
}
