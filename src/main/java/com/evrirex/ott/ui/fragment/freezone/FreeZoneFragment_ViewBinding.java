/*
 * Wires FreeZoneFragment to its inflated layout: the constructor stores each tile and image view
 * in the fragment's fields and sends every tile click to the fragment's onClick through a
 * debouncing listener. unbind reverses this by clearing the fields and detaching the listeners.
 * The constructor needs a view that already holds all sixteen ids, and unbind works once per
 * binding.
 */
package com.evrirex.ott.ui.fragment.freezone;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.dangbei.R;

public class FreeZoneFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here is what makes a second unbind throw.
     */
    private FreeZoneFragment target;

    /**
     * Each tile view is kept here so unbind can remove its listener after the fragment's own
     * fields are cleared.
     */
    private View itemFreezone0View;
    private View itemFreezone3View;
    private View itemFreezone5View;
    private View itemFreezone6View;
    private View itemFreezone1View;
    private View itemFreezone2View;
    private View itemFreezone4View;
    private View itemFreezone7View;

    public FreeZoneFragment_ViewBinding(final FreeZoneFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails binding at once when the id is missing or the type differs,
        // instead of leaving a null field for later code to hit.
        target.ivFreezone0 = Utils.findRequiredViewAsType(source, R.id.iv_freezone0, "field 'ivFreezone0'", ImageView.class);
        // The text names the field and method that need this view and appears only in the failure
        // message.
        view = Utils.findRequiredView(source, R.id.item_freezone0, "field 'itemFreezone0' and method 'onClick'");
        target.itemFreezone0 = Utils.castView(view, R.id.item_freezone0, "field 'itemFreezone0'", ReflectItemView.class);
        itemFreezone0View = view;
        // Each tile gets its own debouncing listener, which drops a click that arrives while an
        // earlier one is still being handled, so one quick double press does not start two
        // navigations.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Tiles are bound in a fixed but unsorted order; each binding stands alone, so the order
        // has no effect.
        target.ivFreezone3 = Utils.findRequiredViewAsType(source, R.id.iv_freezone3, "field 'ivFreezone3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_freezone3, "field 'itemFreezone3' and method 'onClick'");
        target.itemFreezone3 = Utils.castView(view, R.id.item_freezone3, "field 'itemFreezone3'", ReflectItemView.class);
        itemFreezone3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivFreezone5 = Utils.findRequiredViewAsType(source, R.id.iv_freezone5, "field 'ivFreezone5'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_freezone5, "field 'itemFreezone5' and method 'onClick'");
        target.itemFreezone5 = Utils.castView(view, R.id.item_freezone5, "field 'itemFreezone5'", ReflectItemView.class);
        itemFreezone5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivFreezone6 = Utils.findRequiredViewAsType(source, R.id.iv_freezone6, "field 'ivFreezone6'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_freezone6, "field 'itemFreezone6' and method 'onClick'");
        target.itemFreezone6 = Utils.castView(view, R.id.item_freezone6, "field 'itemFreezone6'", ReflectItemView.class);
        itemFreezone6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivFreezone1 = Utils.findRequiredViewAsType(source, R.id.iv_freezone1, "field 'ivFreezone1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_freezone1, "field 'itemFreezone1' and method 'onClick'");
        target.itemFreezone1 = Utils.castView(view, R.id.item_freezone1, "field 'itemFreezone1'", ReflectItemView.class);
        itemFreezone1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivFreezone2 = Utils.findRequiredViewAsType(source, R.id.iv_freezone2, "field 'ivFreezone2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_freezone2, "field 'itemFreezone2' and method 'onClick'");
        target.itemFreezone2 = Utils.castView(view, R.id.item_freezone2, "field 'itemFreezone2'", ReflectItemView.class);
        itemFreezone2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivFreezone4 = Utils.findRequiredViewAsType(source, R.id.iv_freezone4, "field 'ivFreezone4'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_freezone4, "field 'itemFreezone4' and method 'onClick'");
        target.itemFreezone4 = Utils.castView(view, R.id.item_freezone4, "field 'itemFreezone4'", ReflectItemView.class);
        itemFreezone4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivFreezone7 = Utils.findRequiredViewAsType(source, R.id.iv_freezone7, "field 'ivFreezone7'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_freezone7, "field 'itemFreezone7' and method 'onClick'");
        target.itemFreezone7 = Utils.castView(view, R.id.item_freezone7, "field 'itemFreezone7'", ReflectItemView.class);
        itemFreezone7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FreeZoneFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivFreezone0 = null;
        target.itemFreezone0 = null;
        target.ivFreezone3 = null;
        target.itemFreezone3 = null;
        target.ivFreezone5 = null;
        target.itemFreezone5 = null;
        target.ivFreezone6 = null;
        target.itemFreezone6 = null;
        target.ivFreezone1 = null;
        target.itemFreezone1 = null;
        target.ivFreezone2 = null;
        target.itemFreezone2 = null;
        target.ivFreezone4 = null;
        target.itemFreezone4 = null;
        target.ivFreezone7 = null;
        target.itemFreezone7 = null;

        // Removing each listener drops its reference to the fragment, so the views no longer keep
        // it reachable after unbinding.
        itemFreezone0View.setOnClickListener(null);
        itemFreezone0View = null;
        itemFreezone3View.setOnClickListener(null);
        itemFreezone3View = null;
        itemFreezone5View.setOnClickListener(null);
        itemFreezone5View = null;
        itemFreezone6View.setOnClickListener(null);
        itemFreezone6View = null;
        itemFreezone1View.setOnClickListener(null);
        itemFreezone1View = null;
        itemFreezone2View.setOnClickListener(null);
        itemFreezone2View = null;
        itemFreezone4View.setOnClickListener(null);
        itemFreezone4View = null;
        itemFreezone7View.setOnClickListener(null);
        itemFreezone7View = null;
    }
}
