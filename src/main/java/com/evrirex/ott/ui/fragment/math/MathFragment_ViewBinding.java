/*
 * Connects MathFragment's view fields and tile clicks to an inflated layout and later undoes that.
 * The constructor looks up each view by id, assigns it to the fragment's field, and for the eight
 * tiles installs click listeners that call the fragment's onClick. It keeps its own reference to
 * each tile view so unbind can still remove the listeners after the fragment's fields are nulled.
 * unbind may run once per instance, and a second call throws.
 */
package com.evrirex.ott.ui.fragment.math;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.dangbei.R;

public class MathFragment_ViewBinding implements Unbinder {
  /**
   * The fragment is non-null from construction until unbind, which uses it to detect a repeated
   * call.
   */
  private MathFragment target;

  /**
   * These keep the clickable tile views separately from the fragment's fields, so listeners can be
   * removed after those fields are cleared.
   */
  private View item0Click;
  private View item1Click;
  private View item2Click;
  private View item3Click;
  private View item4Click;
  private View item5Click;
  private View item6Click;
  private View item7Click;

  public MathFragment_ViewBinding(final MathFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookup throws if the id is absent or the view is not an ImageView.
    // The quoted description names the field in that error.
    target.ivMath0 = Utils.findRequiredViewAsType(source, R.id.iv_math0, "field 'ivMath0'", ImageView.class);
    // One lookup serves both the itemMath0 field and the onClick wiring, so the field and the
    // click source are the same view.
    view = Utils.findRequiredView(source, R.id.item_math0, "field 'itemMath0' and method 'onClick'");
    target.itemMath0 = Utils.castView(view, R.id.item_math0, "field 'itemMath0'", ReflectItemView.class);
    item0Click = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so one press
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every tile forwards to the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    target.ivMath1 = Utils.findRequiredViewAsType(source, R.id.iv_math1, "field 'ivMath1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_math1, "field 'itemMath1' and method 'onClick'");
    target.itemMath1 = Utils.castView(view, R.id.item_math1, "field 'itemMath1'", ReflectItemView.class);
    item1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMath2 = Utils.findRequiredViewAsType(source, R.id.iv_math2, "field 'ivMath2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_math2, "field 'itemMath2' and method 'onClick'");
    target.itemMath2 = Utils.castView(view, R.id.item_math2, "field 'itemMath2'", ReflectItemView.class);
    item2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMath3 = Utils.findRequiredViewAsType(source, R.id.iv_math3, "field 'ivMath3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_math3, "field 'itemMath3' and method 'onClick'");
    target.itemMath3 = Utils.castView(view, R.id.item_math3, "field 'itemMath3'", ReflectItemView.class);
    item3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMath4 = Utils.findRequiredViewAsType(source, R.id.iv_math4, "field 'ivMath4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_math4, "field 'itemMath4' and method 'onClick'");
    target.itemMath4 = Utils.castView(view, R.id.item_math4, "field 'itemMath4'", ReflectItemView.class);
    item4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMath5 = Utils.findRequiredViewAsType(source, R.id.iv_math5, "field 'ivMath5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_math5, "field 'itemMath5' and method 'onClick'");
    target.itemMath5 = Utils.castView(view, R.id.item_math5, "field 'itemMath5'", ReflectItemView.class);
    item5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMath6 = Utils.findRequiredViewAsType(source, R.id.iv_math6, "field 'ivMath6'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_math6, "field 'itemMath6' and method 'onClick'");
    target.itemMath6 = Utils.castView(view, R.id.item_math6, "field 'itemMath6'", ReflectItemView.class);
    item6Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMath7 = Utils.findRequiredViewAsType(source, R.id.iv_math7, "field 'ivMath7'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_math7, "field 'itemMath7' and method 'onClick'");
    target.itemMath7 = Utils.castView(view, R.id.item_math7, "field 'itemMath7'", ReflectItemView.class);
    item7Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mainLay is bound last. onResume reads it to find the currently focused tile.
    target.mainLay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'mainLay'", FrameMainLayout.class);
  }

  @Override
  public void unbind() {
    MathFragment target = this.target;
    // Clearing target before anything else makes a repeated unbind fail here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, the fragment's own null check on mainLay in onResume keeps
    // that method from touching views.
    target.ivMath0 = null;
    target.itemMath0 = null;
    target.ivMath1 = null;
    target.itemMath1 = null;
    target.ivMath2 = null;
    target.itemMath2 = null;
    target.ivMath3 = null;
    target.itemMath3 = null;
    target.ivMath4 = null;
    target.itemMath4 = null;
    target.ivMath5 = null;
    target.itemMath5 = null;
    target.ivMath6 = null;
    target.itemMath6 = null;
    target.ivMath7 = null;
    target.itemMath7 = null;
    target.mainLay = null;

    // Removing each listener stops clicks on views that outlive the binding from reaching a
    // fragment whose fields are now null.
    item0Click.setOnClickListener(null);
    item0Click = null;
    item1Click.setOnClickListener(null);
    item1Click = null;
    item2Click.setOnClickListener(null);
    item2Click = null;
    item3Click.setOnClickListener(null);
    item3Click = null;
    item4Click.setOnClickListener(null);
    item4Click = null;
    item5Click.setOnClickListener(null);
    item5Click = null;
    item6Click.setOnClickListener(null);
    item6Click = null;
    item7Click.setOnClickListener(null);
    item7Click = null;
  }
}
