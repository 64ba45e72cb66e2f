/*
 * Connects QiYiGuoFragment's annotated fields and click handler to its inflated layout, and later
 * undoes that link. The constructor finds each of the eleven image/item pairs in source and
 * assigns them to the fragment. It gives each item a click listener that forwards to
 * target.onClick, and keeps the item views in its own fields. unbind may run once after
 * construction: it nulls the fragment's view fields, then removes each listener through the kept
 * references. A second call throws IllegalStateException.
 */
package com.evrirex.ott.ui.fragment.qiyiguo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.dangbei.R;

public class QiYiGuoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private QiYiGuoFragment target;

  /**
   * Item views are held here as well as in the fragment, so unbind can still remove their
   * listeners after clearing the fragment's fields.
   */
  private View itemFocus0View;

  private View itemFocus1View;

  private View itemQiyiguo2View;

  private View itemFocus3View;

  private View itemFocus4View;

  private View itemFocus5View;

  private View itemFocus6View;

  private View itemFocus7View;

  private View itemFocus8View;

  private View itemFocus9View;

  private View itemFocus10View;

  /**
   * Utils throws if an id is absent from source or has the wrong type, so every image and item id
   * must exist in the layout passed in.
   */
  public QiYiGuoFragment_ViewBinding(final QiYiGuoFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the error raised when the lookup fails.
    target.ivQiyiguo0 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo0, "field 'ivQiyiguo0'", ImageView.class);
    // The item is first looked up as a plain View so the same reference can take the listener and
    // be stored here. It is then cast to ReflectItemView for the fragment's field.
    view = Utils.findRequiredView(source, R.id.item_qiyiguo0, "field 'itemFocus0' and method 'onClick'");
    target.itemFocus0 = Utils.castView(view, R.id.item_qiyiguo0, "field 'itemFocus0'", ReflectItemView.class);
    itemFocus0View = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // rapid double press on a tile reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Tile 1 repeats tile 0's sequence with its own ids and fields, as does each later tile.
    target.ivQiyiguo1 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo1, "field 'ivQiyiguo1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo1, "field 'itemFocus1' and method 'onClick'");
    target.itemFocus1 = Utils.castView(view, R.id.item_qiyiguo1, "field 'itemFocus1'", ReflectItemView.class);
    itemFocus1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo2 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo2, "field 'ivQiyiguo2'", ImageView.class);
    // Tile 2's item field is named itemQiyiguo2 rather than itemFocus2, and its kept view is
    // itemQiyiguo2View accordingly.
    view = Utils.findRequiredView(source, R.id.item_qiyiguo2, "field 'itemQiyiguo2' and method 'onClick'");
    target.itemQiyiguo2 = Utils.castView(view, R.id.item_qiyiguo2, "field 'itemQiyiguo2'", ReflectItemView.class);
    itemQiyiguo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo3 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo3, "field 'ivQiyiguo3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo3, "field 'itemFocus3' and method 'onClick'");
    target.itemFocus3 = Utils.castView(view, R.id.item_qiyiguo3, "field 'itemFocus3'", ReflectItemView.class);
    itemFocus3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo4 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo4, "field 'ivQiyiguo4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo4, "field 'itemFocus4' and method 'onClick'");
    target.itemFocus4 = Utils.castView(view, R.id.item_qiyiguo4, "field 'itemFocus4'", ReflectItemView.class);
    itemFocus4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo5 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo5, "field 'ivQiyiguo5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo5, "field 'itemFocus5' and method 'onClick'");
    target.itemFocus5 = Utils.castView(view, R.id.item_qiyiguo5, "field 'itemFocus5'", ReflectItemView.class);
    itemFocus5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo6 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo6, "field 'ivQiyiguo6'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo6, "field 'itemFocus6' and method 'onClick'");
    target.itemFocus6 = Utils.castView(view, R.id.item_qiyiguo6, "field 'itemFocus6'", ReflectItemView.class);
    itemFocus6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo7 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo7, "field 'ivQiyiguo7'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo7, "field 'itemFocus7' and method 'onClick'");
    target.itemFocus7 = Utils.castView(view, R.id.item_qiyiguo7, "field 'itemFocus7'", ReflectItemView.class);
    itemFocus7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo8 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo8, "field 'ivQiyiguo8'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo8, "field 'itemFocus8' and method 'onClick'");
    target.itemFocus8 = Utils.castView(view, R.id.item_qiyiguo8, "field 'itemFocus8'", ReflectItemView.class);
    itemFocus8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQiyiguo9 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo9, "field 'ivQiyiguo9'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo9, "field 'itemFocus9' and method 'onClick'");
    target.itemFocus9 = Utils.castView(view, R.id.item_qiyiguo9, "field 'itemFocus9'", ReflectItemView.class);
    itemFocus9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Tile 10 is the last pair. Its item shares the single onClick, which tells tiles apart by
    // view id.
    target.ivQiyiguo10 = Utils.findRequiredViewAsType(source, R.id.iv_qiyiguo10, "field 'ivQiyiguo10'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_qiyiguo10, "field 'itemFocus10' and method 'onClick'");
    target.itemFocus10 = Utils.castView(view, R.id.item_qiyiguo10, "field 'itemFocus10'", ReflectItemView.class);
    itemFocus10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing this.target first means a second call sees null and throws
    // before touching any view.
    QiYiGuoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's image and item fields are null, so fragment code that runs
    // later must not use them.
    target.ivQiyiguo0 = null;
    target.itemFocus0 = null;
    target.ivQiyiguo1 = null;
    target.itemFocus1 = null;
    target.ivQiyiguo2 = null;
    target.itemQiyiguo2 = null;
    target.ivQiyiguo3 = null;
    target.itemFocus3 = null;
    target.ivQiyiguo4 = null;
    target.itemFocus4 = null;
    target.ivQiyiguo5 = null;
    target.itemFocus5 = null;
    target.ivQiyiguo6 = null;
    target.itemFocus6 = null;
    target.ivQiyiguo7 = null;
    target.itemFocus7 = null;
    target.ivQiyiguo8 = null;
    target.itemFocus8 = null;
    target.ivQiyiguo9 = null;
    target.itemFocus9 = null;
    target.ivQiyiguo10 = null;
    target.itemFocus10 = null;

    // Removing each listener lets go of the anonymous listener that points back to the fragment;
    // the kept view reference is then cleared too.
    itemFocus0View.setOnClickListener(null);
    itemFocus0View = null;
    itemFocus1View.setOnClickListener(null);
    itemFocus1View = null;
    itemQiyiguo2View.setOnClickListener(null);
    itemQiyiguo2View = null;
    itemFocus3View.setOnClickListener(null);
    itemFocus3View = null;
    itemFocus4View.setOnClickListener(null);
    itemFocus4View = null;
    itemFocus5View.setOnClickListener(null);
    itemFocus5View = null;
    itemFocus6View.setOnClickListener(null);
    itemFocus6View = null;
    itemFocus7View.setOnClickListener(null);
    itemFocus7View = null;
    itemFocus8View.setOnClickListener(null);
    itemFocus8View = null;
    itemFocus9View.setOnClickListener(null);
    itemFocus9View = null;
    itemFocus10View.setOnClickListener(null);
    itemFocus10View = null;
  }
}
