/*
 * Connects ChineseFragment's annotated fields and click handler to its inflated layout and undoes
 * that on unbind. The constructor looks up each required view by id, assigns it to the fragment,
 * and gives each of the eight tiles a debouncing listener that forwards to
 * ChineseFragment.onClick. It keeps its own reference to each tile so that unbind can detach those
 * listeners later. The fragment's fields are usable only between the constructor and unbind, and
 * unbind may be called once.
 */
package com.evrirex.ott.ui.fragment.chinese;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.dangbei.R;

public class ChineseFragment_ViewBinding implements Unbinder {
    /**
     * A non-null target means the bindings are live. unbind sets it to null, which is how a second
     * unbind is detected.
     */
    private ChineseFragment target;

    /**
     * These references are kept apart from the fragment's fields so that unbind can still remove
     * the listeners after it has nulled those fields.
     */
    private View itemChinese0View;
    private View itemChinese1View;
    private View itemChinese2View;
    private View itemChinese3View;
    private View itemChinese4View;
    private View itemChinese5View;
    private View itemChinese6View;
    private View itemChinese7View;

    public ChineseFragment_ViewBinding(final ChineseFragment target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookups throw with the given description when the id is missing
        // or has the wrong type, so a layout without any of these views fails at bind time rather
        // than at a later use.
        target.ivChinese0 = Utils.findRequiredViewAsType(source, R.id.iv_chinese0, "field 'ivChinese0'", ImageView.class);
        // The same view is fetched once and used twice: it is cast into the fragment field, and it
        // also receives the click listener.
        view = Utils.findRequiredView(source, R.id.item_chinese0, "field 'itemChinese0' and method 'onClick'");
        target.itemChinese0 = Utils.castView(view, R.id.item_chinese0, "field 'itemChinese0'", ReflectItemView.class);
        itemChinese0View = view;
        // Butter Knife's debouncing listener drops further clicks until the reset it posts to the
        // main thread has run. A quick double press therefore reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivChinese1 = Utils.findRequiredViewAsType(source, R.id.iv_chinese1, "field 'ivChinese1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_chinese1, "field 'itemChinese1' and method 'onClick'");
        target.itemChinese1 = Utils.castView(view, R.id.item_chinese1, "field 'itemChinese1'", ReflectItemView.class);
        itemChinese1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivChinese2 = Utils.findRequiredViewAsType(source, R.id.iv_chinese2, "field 'ivChinese2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_chinese2, "field 'itemChinese2' and method 'onClick'");
        target.itemChinese2 = Utils.castView(view, R.id.item_chinese2, "field 'itemChinese2'", ReflectItemView.class);
        itemChinese2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivChinese3 = Utils.findRequiredViewAsType(source, R.id.iv_chinese3, "field 'ivChinese3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_chinese3, "field 'itemChinese3' and method 'onClick'");
        target.itemChinese3 = Utils.castView(view, R.id.item_chinese3, "field 'itemChinese3'", ReflectItemView.class);
        itemChinese3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivChinese4 = Utils.findRequiredViewAsType(source, R.id.iv_chinese4, "field 'ivChinese4'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_chinese4, "field 'itemChinese4' and method 'onClick'");
        target.itemChinese4 = Utils.castView(view, R.id.item_chinese4, "field 'itemChinese4'", ReflectItemView.class);
        itemChinese4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivChinese5 = Utils.findRequiredViewAsType(source, R.id.iv_chinese5, "field 'ivChinese5'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_chinese5, "field 'itemChinese5' and method 'onClick'");
        target.itemChinese5 = Utils.castView(view, R.id.item_chinese5, "field 'itemChinese5'", ReflectItemView.class);
        itemChinese5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivChinese6 = Utils.findRequiredViewAsType(source, R.id.iv_chinese6, "field 'ivChinese6'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_chinese6, "field 'itemChinese6' and method 'onClick'");
        target.itemChinese6 = Utils.castView(view, R.id.item_chinese6, "field 'itemChinese6'", ReflectItemView.class);
        itemChinese6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivChinese7 = Utils.findRequiredViewAsType(source, R.id.iv_chinese7, "field 'ivChinese7'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_chinese7, "field 'itemChinese7' and method 'onClick'");
        target.itemChinese7 = Utils.castView(view, R.id.item_chinese7, "field 'itemChinese7'", ReflectItemView.class);
        itemChinese7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mainLay gets no listener. It is bound only so that onResume can find and restore the
        // focused view.
        target.mainLay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'mainLay'", FrameMainLayout.class);
    }

    @Override
    public void unbind() {
        ChineseFragment target = this.target;
        // A second unbind throws instead of passing silently, which exposes a duplicate call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the object is marked unbound even if a later
        // step throws.
        this.target = null;

        // Nulling the fragment fields makes any later access to a view fail clearly.
        // ChineseFragment guards only mainLay against this, in onResume.
        target.ivChinese0 = null;
        target.itemChinese0 = null;
        target.ivChinese1 = null;
        target.itemChinese1 = null;
        target.ivChinese2 = null;
        target.itemChinese2 = null;
        target.ivChinese3 = null;
        target.itemChinese3 = null;
        target.ivChinese4 = null;
        target.itemChinese4 = null;
        target.ivChinese5 = null;
        target.itemChinese5 = null;
        target.ivChinese6 = null;
        target.itemChinese6 = null;
        target.ivChinese7 = null;
        target.itemChinese7 = null;
        target.mainLay = null;

        // Removing the listeners stops a tile from calling onClick on a fragment whose views are
        // unbound. The references are then dropped so the views can be released.
        itemChinese0View.setOnClickListener(null);
        itemChinese0View = null;
        itemChinese1View.setOnClickListener(null);
        itemChinese1View = null;
        itemChinese2View.setOnClickListener(null);
        itemChinese2View = null;
        itemChinese3View.setOnClickListener(null);
        itemChinese3View = null;
        itemChinese4View.setOnClickListener(null);
        itemChinese4View = null;
        itemChinese5View.setOnClickListener(null);
        itemChinese5View = null;
        itemChinese6View.setOnClickListener(null);
        itemChinese6View = null;
        itemChinese7View.setOnClickListener(null);
        itemChinese7View = null;
    }
}
