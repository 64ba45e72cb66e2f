/*
 * Binds the fragment's views by id and sends clicks on the eight tiles to
 * NewQiYiGuoFragment.onClick, then undoes both in unbind. The constructor assigns each image, tile
 * and layout field on the target, keeping a private reference to every tile so its listener can be
 * removed later. unbind nulls the target's fields and those references and may run only once.
 * Clicks pass through DebouncingOnClickListener, which suppresses repeated clicks in quick
 * succession.
 */
package com.evrirex.ott.ui.fragment.qiyiguo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.dangbei.R;

public class NewQiYiGuoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind treats null as a sign it was already
   * called.
   */
  private NewQiYiGuoFragment target;

  /**
   * Kept apart from target.itemQiyiguo0 because unbind clears the target's fields first and still
   * needs this view to remove its listener.
   */
  private View viewItemQiyiguo0;

  private View viewItemQiyiguo1;

  private View viewItemQiyiguo2;

  private View viewItemQiyiguo3;

  private View viewItemQiyiguo4;

  private View viewItemQiyiguo5;

  private View viewItemQiyiguo6;

  private View viewItemQiyiguo7;

  /**
   * source is the root the ids are looked up in; findRequiredView throws if an id is missing, and
   * the description string names the field and method in that error.
   */
  public NewQiYiGuoFragment_ViewBinding(final NewQiYiGuoFragment target, View source) {
    this.target = target;

    View view;
    target.ivQiyiguo0 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo0, "field 'ivQiyiguo0'", ImageView.class);
    // Fetched as a plain View because it serves both the tile field and the click listener;
    // castView then checks its type before assigning the field.
    view = Utils.findRequiredView(source, R.id.item_qiyiguo0, "field 'itemQiyiguo0' and method 'onClick'");
    target.itemQiyiguo0 = Utils.castView(view, R.id.item_qiyiguo0, "field 'itemQiyiguo0'", ReflectItemView.class);
    viewItemQiyiguo0 = view;
    // Every tile listener forwards to the single onClick, which tells tiles apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo1 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo1, "field 'ivQiyiguo1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo1, "field 'itemQiyiguo1' and method 'onClick'");
    target.itemQiyiguo1 = Utils.castView(view, R.id.item_qiyiguo1, "field 'itemQiyiguo1'", ReflectItemView.class);
    viewItemQiyiguo1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo2 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo2, "field 'ivQiyiguo2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo2, "field 'itemQiyiguo2' and method 'onClick'");
    target.itemQiyiguo2 = Utils.castView(view, R.id.item_qiyiguo2, "field 'itemQiyiguo2'", ReflectItemView.class);
    viewItemQiyiguo2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo3 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo3, "field 'ivQiyiguo3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo3, "field 'itemQiyiguo3' and method 'onClick'");
    target.itemQiyiguo3 = Utils.castView(view, R.id.item_qiyiguo3, "field 'itemQiyiguo3'", ReflectItemView.class);
    viewItemQiyiguo3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo4 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo4, "field 'ivQiyiguo4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo4, "field 'itemQiyiguo4' and method 'onClick'");
    target.itemQiyiguo4 = Utils.castView(view, R.id.item_qiyiguo4, "field 'itemQiyiguo4'", ReflectItemView.class);
    viewItemQiyiguo4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo5 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo5, "field 'ivQiyiguo5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo5, "field 'itemQiyiguo5' and method 'onClick'");
    target.itemQiyiguo5 = Utils.castView(view, R.id.item_qiyiguo5, "field 'itemQiyiguo5'", ReflectItemView.class);
    viewItemQiyiguo5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo6 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo6, "field 'ivQiyiguo6'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo6, "field 'itemQiyiguo6' and method 'onClick'");
    target.itemQiyiguo6 = Utils.castView(view, R.id.item_qiyiguo6, "field 'itemQiyiguo6'", ReflectItemView.class);
    viewItemQiyiguo6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo7 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo7, "field 'ivQiyiguo7'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo7, "field 'itemQiyiguo7' and method 'onClick'");
    target.itemQiyiguo7 = Utils.castView(view, R.id.item_qiyiguo7, "field 'itemQiyiguo7'", ReflectItemView.class);
    viewItemQiyiguo7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mainLay has no listener, so no separate reference is kept for it.
    target.mainLay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'mainLay'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NewQiYiGuoFragment target = this.target;
    // A second call throws here instead of clearing fields on a target that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields let fragment code detect unbound views, as onResume does when it checks
    // mainLay.
    target.ivQiyiguo0 = null;
    target.itemQiyiguo0 = null;
    target.ivQiyiguo1 = null;
    target.itemQiyiguo1 = null;
    target.ivQiyiguo2 = null;
    target.itemQiyiguo2 = null;
    target.ivQiyiguo3 = null;
    target.itemQiyiguo3 = null;
    target.ivQiyiguo4 = null;
    target.itemQiyiguo4 = null;
    target.ivQiyiguo5 = null;
    target.itemQiyiguo5 = null;
    target.ivQiyiguo6 = null;
    target.itemQiyiguo6 = null;
    target.ivQiyiguo7 = null;
    target.itemQiyiguo7 = null;
    target.mainLay = null;

    // Removing each listener drops the anonymous class's reference to target, so the views no
    // longer keep the fragment reachable through it.
    viewItemQiyiguo0.setOnClickListener(null);
    viewItemQiyiguo0 = null;
    viewItemQiyiguo1.setOnClickListener(null);
    viewItemQiyiguo1 = null;
    viewItemQiyiguo2.setOnClickListener(null);
    viewItemQiyiguo2 = null;
    viewItemQiyiguo3.setOnClickListener(null);
    viewItemQiyiguo3 = null;
    viewItemQiyiguo4.setOnClickListener(null);
    viewItemQiyiguo4 = null;
    viewItemQiyiguo5.setOnClickListener(null);
    viewItemQiyiguo5 = null;
    viewItemQiyiguo6.setOnClickListener(null);
    viewItemQiyiguo6 = null;
    viewItemQiyiguo7.setOnClickListener(null);
    viewItemQiyiguo7 = null;
  }
}
