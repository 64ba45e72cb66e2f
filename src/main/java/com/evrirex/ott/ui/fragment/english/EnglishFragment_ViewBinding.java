/*
 * Connects the fragment's layout to its annotated fields and click handler. The constructor looks
 * up each view by ID, stores it in the fragment, and wires the eight tile views to
 * EnglishFragment.onClick through debouncing listeners. The tile views are also kept here so
 * unbind can detach their listeners. unbind then nulls every field it set and can run only once; a
 * second call throws IllegalStateException.
 */
package com.evrirex.ott.ui.fragment.english;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.dangbei.R;

public class EnglishFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private EnglishFragment target;

    /**
     * Kept only so unbind can remove the click listeners; the fragment holds the same views in its
     * itemEnglish fields, which unbind clears first.
     */
    private View itemView0;
    private View itemView1;
    private View itemView2;
    private View itemView3;
    private View itemView4;
    private View itemView5;
    private View itemView6;
    private View itemView7;

    public EnglishFragment_ViewBinding(final EnglishFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description if the ID is missing from
        // source or the view has another type, so a layout change that drops a view breaks binding
        // immediately.
        target.ivEnglish0 = Utils.findRequiredViewAsType(source, R.id.iv_english0, "field 'ivEnglish0'", ImageView.class);

        // The description names both the field and the onClick method because this view serves
        // both.
        View view0 = Utils.findRequiredView(source, R.id.item_english0, "field 'itemEnglish0' and method 'onClick'");
        target.itemEnglish0 = Utils.castView(view0, R.id.item_english0, "field 'itemEnglish0'", ReflectItemView.class);
        itemView0 = view0;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, then passes the
        // view to the fragment's shared onClick, which switches on its ID.
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.ivEnglish1 = Utils.findRequiredViewAsType(source, R.id.iv_english1, "field 'ivEnglish1'", ImageView.class);

        View view1 = Utils.findRequiredView(source, R.id.item_english1, "field 'itemEnglish1' and method 'onClick'");
        target.itemEnglish1 = Utils.castView(view1, R.id.item_english1, "field 'itemEnglish1'", ReflectItemView.class);
        itemView1 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.ivEnglish2 = Utils.findRequiredViewAsType(source, R.id.iv_english2, "field 'ivEnglish2'", ImageView.class);

        View view2 = Utils.findRequiredView(source, R.id.item_english2, "field 'itemEnglish2' and method 'onClick'");
        target.itemEnglish2 = Utils.castView(view2, R.id.item_english2, "field 'itemEnglish2'", ReflectItemView.class);
        itemView2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.ivEnglish3 = Utils.findRequiredViewAsType(source, R.id.iv_english3, "field 'ivEnglish3'", ImageView.class);

        View view3 = Utils.findRequiredView(source, R.id.item_english3, "field 'itemEnglish3' and method 'onClick'");
        target.itemEnglish3 = Utils.castView(view3, R.id.item_english3, "field 'itemEnglish3'", ReflectItemView.class);
        itemView3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.ivEnglish4 = Utils.findRequiredViewAsType(source, R.id.iv_english4, "field 'ivEnglish4'", ImageView.class);

        View view4 = Utils.findRequiredView(source, R.id.item_english4, "field 'itemEnglish4' and method 'onClick'");
        target.itemEnglish4 = Utils.castView(view4, R.id.item_english4, "field 'itemEnglish4'", ReflectItemView.class);
        itemView4 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.ivEnglish5 = Utils.findRequiredViewAsType(source, R.id.iv_english5, "field 'ivEnglish5'", ImageView.class);

        View view5 = Utils.findRequiredView(source, R.id.item_english5, "field 'itemEnglish5' and method 'onClick'");
        target.itemEnglish5 = Utils.castView(view5, R.id.item_english5, "field 'itemEnglish5'", ReflectItemView.class);
        itemView5 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.ivEnglish6 = Utils.findRequiredViewAsType(source, R.id.iv_english6, "field 'ivEnglish6'", ImageView.class);

        View view6 = Utils.findRequiredView(source, R.id.item_english6, "field 'itemEnglish6' and method 'onClick'");
        target.itemEnglish6 = Utils.castView(view6, R.id.item_english6, "field 'itemEnglish6'", ReflectItemView.class);
        itemView6 = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.ivEnglish7 = Utils.findRequiredViewAsType(source, R.id.iv_english7, "field 'ivEnglish7'", ImageView.class);

        View view7 = Utils.findRequiredView(source, R.id.item_english7, "field 'itemEnglish7' and method 'onClick'");
        target.itemEnglish7 = Utils.castView(view7, R.id.item_english7, "field 'itemEnglish7'", ReflectItemView.class);
        itemView7 = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // mainLay gets no listener; the fragment's onResume uses it to find the focused tile.
        target.mainLay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'mainLay'", FrameMainLayout.class);

    }

    @Override
    public void unbind() {
        EnglishFragment target = this.target;
        // Thrown on the second call, since the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the fragment's own null checks, such as the one on mainLay in onResume, see
        // that the views are gone.
        target.ivEnglish0 = null;
        target.itemEnglish0 = null;

        target.ivEnglish1 = null;
        target.itemEnglish1 = null;

        target.ivEnglish2 = null;
        target.itemEnglish2 = null;

        target.ivEnglish3 = null;
        target.itemEnglish3 = null;

        target.ivEnglish4 = null;
        target.itemEnglish4 = null;

        target.ivEnglish5 = null;
        target.itemEnglish5 = null;

        target.ivEnglish6 = null;
        target.itemEnglish6 = null;

        target.ivEnglish7 = null;
        target.itemEnglish7 = null;

        target.mainLay = null;

        // Each listener captures the fragment as target, so removing it stops the views from
        // keeping the fragment reachable.
        itemView0.setOnClickListener(null);
        itemView0 = null;
        itemView1.setOnClickListener(null);
        itemView1 = null;
        itemView2.setOnClickListener(null);
        itemView2 = null;
        itemView3.setOnClickListener(null);
        itemView3 = null;
        itemView4.setOnClickListener(null);
        itemView4 = null;
        itemView5.setOnClickListener(null);
        itemView5 = null;
        itemView6.setOnClickListener(null);
        itemView6 = null;
        itemView7.setOnClickListener(null);
        itemView7 = null;
    }
}
