/*
 * Shows a list of ListEntity items as rounded images in the classes row, one inflated
 * item_my_classes card per entry. onBindViewHolder loads each image through loadImage and then
 * sets left and right focus targets for the ends of the row. Position 5 ignores its entity's URL
 * and supplies R.mipmap.more_classes in its place, so the sixth card uses that resource image.
 */
package com.evrirex.ott.ui.fragment.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;

import java.util.List;

public class MyClassesAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ListEntity> entities;

    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     */
    public MyClassesAdapter(Context context, List<ListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * The corner radius is R.dimen.w_10 converted to whole pixels. R.mipmap.default_img is the
     * placeholder for every position other than 5.
     */
    public void loadImage(int position, ImageView imageView, String url) {
        if (position == 5) {
            ImageLoader.getInstance().loadRoundedImage(context, "", R.mipmap.more_classes, imageView, context.getResources().getDimensionPixelOffset(R.dimen.w_10));

        } else {
            ImageLoader.getInstance().loadRoundedImage(context, url, R.mipmap.default_img, imageView, context.getResources().getDimensionPixelOffset(R.dimen.w_10));
        }
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        ImageView image;
        ReflectItemView reflectItem;

        public ClassViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            image = (ImageView) rootView.findViewById(R.id.iv_my_class);
            reflectItem = (ReflectItemView) rootView.findViewById(R.id.item_my_class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_classes, viewGroup, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ClassViewHolder classViewHolder = (ClassViewHolder) viewHolder;
        bindItem(i, classViewHolder);

        // Edge items point left (first item) or right (last item) at R.id.item_my_class, the id of
        // the card's ReflectItemView, so those D-pad moves target a view with that id instead of
        // using the default search. A one-item list sets both sides. A value of -1 clears the
        // override, which is needed because recycled holders keep ids set for an earlier position.
        // Example: with 3 entries, item 0 sets left, item 2 sets right, and item 1 clears both.
        if (i == 0) {

            if ((entities.size() - 1) == i) {
                classViewHolder.rootView.setNextFocusRightId(R.id.item_my_class);
                classViewHolder.rootView.setNextFocusLeftId(R.id.item_my_class);
            } else {
                classViewHolder.rootView.setNextFocusLeftId(R.id.item_my_class);
                classViewHolder.rootView.setNextFocusRightId(-1);
            }

        } else if (i == entities.size() - 1) {

            classViewHolder.rootView.setNextFocusRightId(R.id.item_my_class);
            classViewHolder.rootView.setNextFocusLeftId(-1);

        } else {
            classViewHolder.rootView.setNextFocusRightId(-1);
            classViewHolder.rootView.setNextFocusLeftId(-1);

        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    private void bindItem(final int position, ClassViewHolder itemHolder) {
        loadImage(position, itemHolder.image, entities.get(position).getImage());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
