/*
 * Wires a ScienceFragment to its inflated layout. The constructor looks up eight image views,
 * eight clickable tiles and one main layout in the source view and stores them in the fragment's
 * fields. unbind later clears those fields and the tile listeners. Every tile gets a debounced
 * listener that forwards to the fragment's single onClick, so the fragment tells tiles apart by
 * view id. The constructor needs a source view that already holds the layout, and unbind may run
 * only once per instance.
 */
package com.evrirex.ott.ui.fragment.science;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.dangbei.R;

public class ScienceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private ScienceFragment target;

  /**
   * Each itemNView keeps the tile that got a click listener, so unbind can detach that listener
   * after the fragment's own fields are cleared.
   */
  private View item0View;

  private View item1View;

  private View item2View;

  private View item3View;

  private View item4View;

  private View item5View;

  private View item6View;

  private View item7View;

  /**
   * An id absent from source, or a view of the wrong class, makes the ButterKnife lookup throw
   * IllegalStateException with the quoted field description. A layout missing any of these
   * seventeen views therefore fails here rather than leaving a null field.
   */
  public ScienceFragment_ViewBinding(final ScienceFragment target, View source) {
    this.target = target;

    target.ivScience0 = Utils.findRequiredViewAsType(source, R.id.iv_science0, "field 'ivScience0'", ImageView.class);
    View view;
    // Each tile is looked up once as a plain view because it serves two bindings: castView checks
    // its type for the field, and the raw view is kept for the listener.
    view = Utils.findRequiredView(source, R.id.item_science0, "field 'itemScience0' and method 'onClick'");
    target.itemScience0 = Utils.castView(view, R.id.item_science0, "field 'itemScience0'", ReflectItemView.class);
    item0View = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has been posted back to the main thread, so rapid repeated presses do not all reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight tiles call the same handler and pass the clicked view.
        target.onClick(p0);
      }
    });
    target.ivScience1 = Utils.findRequiredViewAsType(source, R.id.iv_science1, "field 'ivScience1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_science1, "field 'itemScience1' and method 'onClick'");
    target.itemScience1 = Utils.castView(view, R.id.item_science1, "field 'itemScience1'", ReflectItemView.class);
    item1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivScience2 = Utils.findRequiredViewAsType(source, R.id.iv_science2, "field 'ivScience2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_science2, "field 'itemScience2' and method 'onClick'");
    target.itemScience2 = Utils.castView(view, R.id.item_science2, "field 'itemScience2'", ReflectItemView.class);
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivScience3 = Utils.findRequiredViewAsType(source, R.id.iv_science3, "field 'ivScience3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_science3, "field 'itemScience3' and method 'onClick'");
    target.itemScience3 = Utils.castView(view, R.id.item_science3, "field 'itemScience3'", ReflectItemView.class);
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivScience4 = Utils.findRequiredViewAsType(source, R.id.iv_science4, "field 'ivScience4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_science4, "field 'itemScience4' and method 'onClick'");
    target.itemScience4 = Utils.castView(view, R.id.item_science4, "field 'itemScience4'", ReflectItemView.class);
    item4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivScience5 = Utils.findRequiredViewAsType(source, R.id.iv_science5, "field 'ivScience5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_science5, "field 'itemScience5' and method 'onClick'");
    target.itemScience5 = Utils.castView(view, R.id.item_science5, "field 'itemScience5'", ReflectItemView.class);
    item5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivScience6 = Utils.findRequiredViewAsType(source, R.id.iv_science6, "field 'ivScience6'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_science6, "field 'itemScience6' and method 'onClick'");
    target.itemScience6 = Utils.castView(view, R.id.item_science6, "field 'itemScience6'", ReflectItemView.class);
    item6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivScience7 = Utils.findRequiredViewAsType(source, R.id.iv_science7, "field 'ivScience7'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_science7, "field 'itemScience7' and method 'onClick'");
    target.itemScience7 = Utils.castView(view, R.id.item_science7, "field 'itemScience7'", ReflectItemView.class);
    item7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The main layout is bound for its field only; it gets no listener and so has no itemNView
    // entry.
    target.mainLay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'mainLay'", FrameMainLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling the field lets the rest of the method clear the
    // fragment even though this.target is already null.
    ScienceFragment target = this.target;
    // A second call throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old hierarchy, so using them
    // after unbind gives a NullPointerException instead of touching detached views.
    target.ivScience0 = null;
    target.itemScience0 = null;
    target.ivScience1 = null;
    target.itemScience1 = null;
    target.ivScience2 = null;
    target.itemScience2 = null;
    target.ivScience3 = null;
    target.itemScience3 = null;
    target.ivScience4 = null;
    target.itemScience4 = null;
    target.ivScience5 = null;
    target.itemScience5 = null;
    target.ivScience6 = null;
    target.itemScience6 = null;
    target.ivScience7 = null;
    target.itemScience7 = null;
    target.mainLay = null;

    // Each anonymous listener holds the fragment, so the tile views would keep it reachable until
    // their listeners are removed.
    item0View.setOnClickListener(null);
    item0View = null;
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
    item4View.setOnClickListener(null);
    item4View = null;
    item5View.setOnClickListener(null);
    item5View = null;
    item6View.setOnClickListener(null);
    item6View = null;
    item7View.setOnClickListener(null);
    item7View = null;
  }
}
