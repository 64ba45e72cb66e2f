/*
 * Wires a RecommendFragment to the views of its already-inflated layout, and later undoes that
 * wiring, under ButterKnife's Unbinder contract. The constructor looks up each view by resource id
 * under the given root, casts it to the field's declared type and stores it straight into the
 * fragment's fields. Twenty ReflectItemView tiles also get a debouncing click listener that
 * forwards to the fragment's single onClick method. Those twenty tile views are also kept in
 * private fields here, so unbind can detach their listeners after it clears the fragment's own
 * fields. The call order is one constructor call, then at most one unbind; a second unbind throws.
 */
package com.evrirex.ott.ui.fragment.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.evrirex.ott.plugin.dangbei.R;

/**
 * Holds the fragment and the twenty tile views between bind and unbind; it creates no views
 * itself, only references into the fragment's layout.
 */
public class RecommendFragment_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind; null here is what marks the bindings as
   * already released.
   */
  private RecommendFragment target;

  /**
   * The twenty listener-bearing tiles, held apart from the fragment's fields. unbind nulls the
   * fragment's copies first, so these are the only handles left for removing the click listeners.
   * Each is assigned exactly once, in the constructor.
   */
  private View itemRecommend0View;
  private View itemRecommend1View;
  private View itemRecommend2View;
  private View itemRecommend3View;
  private View itemRecommendLow4View;
  private View itemRecommendLow5View;
  private View itemRecommendLow6View;
  private View itemRecommendLow7View;
  private View itemRecommendLow8View;
  private View itemRecommendLow9View;
  private View itemRecommendLow10View;
  private View itemRecommendLow11View;
  private View itemRecommendLow12View;
  private View itemRecommendLow13View;
  private View itemRecommendHigh4View;
  private View itemRecommendHigh5View;
  private View itemRecommendHigh6View;
  private View itemRecommendHigh7View;
  private View itemRecommendHigh8View;
  private View itemRecommendHigh9View;

  /**
   * source must be a root that contains every id below. All lookups happen here, so the bound
   * fields are usable as soon as this returns. If an id is absent, or its view has another type,
   * ButterKnife throws IllegalStateException with the quoted field description. Fields assigned
   * before that point stay set on the fragment.
   */
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    // Reused scratch variable for the click-bound tiles, which need the raw View both for the cast
    // and for listener registration.
    View view;
    // Plain lookups with no listener: each finds the id under source and casts to the given class
    // in one step; the quoted string only feeds the error message.
    target.ivRecommend0 = Utils.findRequiredViewAsType(source, R.id.iv_recommend0, "field 'ivRecommend0'", ImageView.class);
    target.ivRecommend1 = Utils.findRequiredViewAsType(source, R.id.iv_recommend1, "field 'ivRecommend1'", ImageView.class);
    target.ivRecommend2 = Utils.findRequiredViewAsType(source, R.id.iv_recommend2, "field 'ivRecommend2'", ImageView.class);
    target.ivRecommend3 =Utils.findRequiredViewAsType(source, R.id.iv_recommend3, "field 'ivRecommend3'", ImageView.class);
    target.ivRecommendLow4 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_low4, "field 'ivRecommendLow4'", ImageView.class);
    target.ivRecommendLow5 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_low5, "field 'ivRecommendLow5'", ImageView.class);
    target.ivRecommendLow6 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_low6, "field 'ivRecommendLow6'", ImageView.class);
    target.ivRecommendLow7 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_low7, "field 'ivRecommendLow7'", ImageView.class);
    target.ivRecommendLow8 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_low8, "field 'ivRecommendLow8'", ImageView.class);
    target.ivRecommendLow9 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_low9, "field 'ivRecommendLow9'", ImageView.class);
    target.ivRecommendLow10 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_low10, "field 'ivRecommendLow10'", ImageView.class);
    target.ivRecommendLow11 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_low11, "field 'ivRecommendLow11'", ImageView.class);
    target.ivRecommendLow12 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_low12, "field 'ivRecommendLow12'", ImageView.class);
    target.ivRecommendLow13 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_low13, "field 'ivRecommendLow13'", ImageView.class);
    // This container and llRecommend56 are bound as LinearLayout. The layout must declare them as
    // LinearLayout or a subclass, or the type check fails at bind time.
    target.llRecommend14 =Utils.findRequiredViewAsType(source, R.id.ll_recommend_1_4, "field 'llRecommend14'", LinearLayout.class);
    target.ivRecommendHigh4 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_high4, "field 'ivRecommendHigh4'", ImageView.class);
    target.ivRecommendHigh5 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_high5, "field 'ivRecommendHigh5'", ImageView.class);
    target.ivRecommendHigh6 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_high6, "field 'ivRecommendHigh6'", ImageView.class);
    target.ivRecommendHigh7 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_high7, "field 'ivRecommendHigh7'", ImageView.class);
    target.ivRecommendHigh8 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_high8, "field 'ivRecommendHigh8'", ImageView.class);
    target.ivRecommendHigh9 = Utils.findRequiredViewAsType(source, R.id.iv_recommend_high9, "field 'ivRecommendHigh9'", ImageView.class);
    target.llRecommend56 =Utils.findRequiredViewAsType(source, R.id.ll_recommend_5_6, "field 'llRecommend56'", LinearLayout.class);
    // Three title and list pairs, indexes 0 to 2, each list being a RecyclerViewTV from the TV
    // widget library.
    target.tvRecommend0 = Utils.findRequiredViewAsType(source, R.id.tv_recommend0, "field 'tvRecommend0'", TextView.class);
    target.rvRecommend0 = Utils.findRequiredViewAsType(source, R.id.rv_recommend0, "field 'rvRecommend0'", RecyclerViewTV.class);
    target.tvRecommend1 = Utils.findRequiredViewAsType(source, R.id.tv_recommend1, "field 'tvRecommend1'", TextView.class);
    target.rvRecommend1 = Utils.findRequiredViewAsType(source, R.id.rv_recommend1, "field 'rvRecommend1'", RecyclerViewTV.class);
    target.tvRecommend2 = Utils.findRequiredViewAsType(source, R.id.tv_recommend2, "field 'tvRecommend2'", TextView.class);
    target.rvRecommend2 = Utils.findRequiredViewAsType(source, R.id.rv_recommend2, "field 'rvRecommend2'", RecyclerViewTV.class);
    // Click-bound tiles use a two-step lookup. findRequiredView returns the untyped view, with a
    // description that names both the field and the onClick method. castView then checks that it
    // is a ReflectItemView before it reaches the fragment.
    view =  Utils.findRequiredView(source, R.id.item_recommend0, "field 'itemRecommend0' and method 'onClick'");
    target.itemRecommend0 = Utils.castView(view, R.id.item_recommend0, "field 'itemRecommend0'", ReflectItemView.class);
    // Kept here in addition to the fragment field, so unbind can still reach the view after the
    // fragment's reference is cleared.
    itemRecommend0View = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // from a task posted to the view. A click arriving before that task runs is dropped, so a
    // quick burst of presses on any tiles reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every tile funnels into the same fragment method with the clicked view, so onClick must
        // tell tiles apart by the view it receives, for example by its id. The captured target is
        // the constructor's final parameter, which is why the listeners must be detached on
        // unbind.
        target.onClick(clicked);
      }
    });
    // Same pattern for tiles 1 to 3; only the id and field change.
    view =  Utils.findRequiredView(source, R.id.item_recommend1, "field 'itemRecommend1' and method 'onClick'");
    target.itemRecommend1 = Utils.castView(view, R.id.item_recommend1, "field 'itemRecommend1'", ReflectItemView.class);
    itemRecommend1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend2, "field 'itemRecommend2' and method 'onClick'");
    target.itemRecommend2 = Utils.castView(view, R.id.item_recommend2, "field 'itemRecommend2'", ReflectItemView.class);
    itemRecommend2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend3, "field 'itemRecommend3' and method 'onClick'");
    target.itemRecommend3 = Utils.castView(view, R.id.item_recommend3, "field 'itemRecommend3'", ReflectItemView.class);
    itemRecommend3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Ten tiles in the low series, numbered 4 through 13, each bound and wired exactly like tile
    // 0.
    view =  Utils.findRequiredView(source, R.id.item_recommend_low4, "field 'itemRecommendLow4' and method 'onClick'");
    target.itemRecommendLow4 = Utils.castView(view, R.id.item_recommend_low4, "field 'itemRecommendLow4'", ReflectItemView.class);
    itemRecommendLow4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_low5, "field 'itemRecommendLow5' and method 'onClick'");
    target.itemRecommendLow5 = Utils.castView(view, R.id.item_recommend_low5, "field 'itemRecommendLow5'", ReflectItemView.class);
    itemRecommendLow5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_low6, "field 'itemRecommendLow6' and method 'onClick'");
    target.itemRecommendLow6 = Utils.castView(view, R.id.item_recommend_low6, "field 'itemRecommendLow6'", ReflectItemView.class);
    itemRecommendLow6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_low7, "field 'itemRecommendLow7' and method 'onClick'");
    target.itemRecommendLow7 = Utils.castView(view, R.id.item_recommend_low7, "field 'itemRecommendLow7'", ReflectItemView.class);
    itemRecommendLow7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_low8, "field 'itemRecommendLow8' and method 'onClick'");
    target.itemRecommendLow8 = Utils.castView(view, R.id.item_recommend_low8, "field 'itemRecommendLow8'", ReflectItemView.class);
    itemRecommendLow8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_low9, "field 'itemRecommendLow9' and method 'onClick'");
    target.itemRecommendLow9 = Utils.castView(view, R.id.item_recommend_low9, "field 'itemRecommendLow9'", ReflectItemView.class);
    itemRecommendLow9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_low10, "field 'itemRecommendLow10' and method 'onClick'");
    target.itemRecommendLow10 = Utils.castView(view, R.id.item_recommend_low10, "field 'itemRecommendLow10'", ReflectItemView.class);
    itemRecommendLow10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_low11, "field 'itemRecommendLow11' and method 'onClick'");
    target.itemRecommendLow11 = Utils.castView(view, R.id.item_recommend_low11, "field 'itemRecommendLow11'", ReflectItemView.class);
    itemRecommendLow11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_low12, "field 'itemRecommendLow12' and method 'onClick'");
    target.itemRecommendLow12 = Utils.castView(view, R.id.item_recommend_low12, "field 'itemRecommendLow12'", ReflectItemView.class);
    itemRecommendLow12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_low13, "field 'itemRecommendLow13' and method 'onClick'");
    target.itemRecommendLow13 = Utils.castView(view, R.id.item_recommend_low13, "field 'itemRecommendLow13'", ReflectItemView.class);
    itemRecommendLow13View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Six tiles in the high series, numbered 4 through 9. The numbers overlap with the low series,
    // so a low and a high tile sharing a number are distinct views with distinct ids.
    view =  Utils.findRequiredView(source, R.id.item_recommend_high4, "field 'itemRecommendHigh4' and method 'onClick'");
    target.itemRecommendHigh4 = Utils.castView(view, R.id.item_recommend_high4, "field 'itemRecommendHigh4'", ReflectItemView.class);
    itemRecommendHigh4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_high5, "field 'itemRecommendHigh5' and method 'onClick'");
    target.itemRecommendHigh5 = Utils.castView(view, R.id.item_recommend_high5, "field 'itemRecommendHigh5'", ReflectItemView.class);
    itemRecommendHigh5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_high6, "field 'itemRecommendHigh6' and method 'onClick'");
    target.itemRecommendHigh6 = Utils.castView(view, R.id.item_recommend_high6, "field 'itemRecommendHigh6'", ReflectItemView.class);
    itemRecommendHigh6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_high7, "field 'itemRecommendHigh7' and method 'onClick'");
    target.itemRecommendHigh7 = Utils.castView(view, R.id.item_recommend_high7, "field 'itemRecommendHigh7'", ReflectItemView.class);
    itemRecommendHigh7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view =  Utils.findRequiredView(source, R.id.item_recommend_high8, "field 'itemRecommendHigh8' and method 'onClick'");
    target.itemRecommendHigh8 = Utils.castView(view, R.id.item_recommend_high8, "field 'itemRecommendHigh8'", ReflectItemView.class);
    itemRecommendHigh8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Last click-bound tile. After it, all twenty listener fields are set, which unbind relies on
    // because it dereferences each one without a null check.
    view =  Utils.findRequiredView(source, R.id.item_recommend_high9, "field 'itemRecommendHigh9' and method 'onClick'");
    target.itemRecommendHigh9 = Utils.castView(view, R.id.item_recommend_high9, "field 'itemRecommendHigh9'", ReflectItemView.class);
    itemRecommendHigh9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The scroll container and root layout are bound last and need no listener. Their place in the
    // order only decides which missing id is reported first.
    target.vscrollView =  Utils.findRequiredViewAsType(source, R.id.vscroll_view, "field 'vscrollView'", SmoothVorizontalScrollView.class);
    target.mainLay =  Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'mainLay'", FrameMainLayout.class);
  }

  /**
   * Releases the fragment's view references and detaches every tile listener, so neither the
   * fragment nor the views keep the other reachable through this binding. Valid once per binding.
   */
  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // Guards against a second call. Without it, a repeat call would reach the listener fields,
    // already null, and fail with a NullPointerException instead of this clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // Every field the constructor set on the fragment is nulled here, fifty in all, so the
    // fragment must not touch any of them after unbind.
    target.ivRecommend0 = null;
    target.ivRecommend1 = null;
    target.ivRecommend2 = null;
    target.ivRecommend3 = null;
    target.ivRecommendLow4 = null;
    target.ivRecommendLow5 = null;
    target.ivRecommendLow6 = null;
    target.ivRecommendLow7 = null;
    target.ivRecommendLow8 = null;
    target.ivRecommendLow9 = null;
    target.ivRecommendLow10 = null;
    target.ivRecommendLow11 = null;
    target.ivRecommendLow12 = null;
    target.ivRecommendLow13 = null;
    target.llRecommend14 = null;
    target.ivRecommendHigh4 = null;
    target.ivRecommendHigh5 = null;
    target.ivRecommendHigh6 = null;
    target.ivRecommendHigh7 = null;
    target.ivRecommendHigh8 = null;
    target.ivRecommendHigh9 = null;
    target.llRecommend56 = null;
    target.tvRecommend0 = null;
    target.rvRecommend0 = null;
    target.tvRecommend1 = null;
    target.rvRecommend1 = null;
    target.tvRecommend2 = null;
    target.rvRecommend2 = null;
    // The fragment's tile references go too; from here on, the listeners are reachable only
    // through the private copies below.
    target.itemRecommend0 = null;
    target.itemRecommend1 = null;
    target.itemRecommend2 = null;
    target.itemRecommend3 = null;
    target.itemRecommendLow4 = null;
    target.itemRecommendLow5 = null;
    target.itemRecommendLow6 = null;
    target.itemRecommendLow7 = null;
    target.itemRecommendLow8 = null;
    target.itemRecommendLow9 = null;
    target.itemRecommendLow10 = null;
    target.itemRecommendLow11 = null;
    target.itemRecommendLow12 = null;
    target.itemRecommendLow13 = null;
    target.itemRecommendHigh4 = null;
    target.itemRecommendHigh5 = null;
    target.itemRecommendHigh6 = null;
    target.itemRecommendHigh7 = null;
    target.itemRecommendHigh8 = null;
    target.itemRecommendHigh9 = null;
    // The scroll container and root layout are cleared last among the fragment's fields, matching
    // their late lookup in the constructor.
    target.vscrollView = null;
    target.mainLay = null;

    // Removing the listener drops the anonymous class that holds the fragment. Nulling the field
    // then stops this binding from referencing the view.
    itemRecommend0View.setOnClickListener(null);
    itemRecommend0View = null;
    itemRecommend1View.setOnClickListener(null);
    itemRecommend1View = null;
    itemRecommend2View.setOnClickListener(null);
    itemRecommend2View = null;
    itemRecommend3View.setOnClickListener(null);
    itemRecommend3View = null;
    // The low-series tiles are released in the same order they were bound, one listener removal
    // followed by one field clear each.
    itemRecommendLow4View.setOnClickListener(null);
    itemRecommendLow4View = null;
    itemRecommendLow5View.setOnClickListener(null);
    itemRecommendLow5View = null;
    itemRecommendLow6View.setOnClickListener(null);
    itemRecommendLow6View = null;
    itemRecommendLow7View.setOnClickListener(null);
    itemRecommendLow7View = null;
    itemRecommendLow8View.setOnClickListener(null);
    itemRecommendLow8View = null;
    itemRecommendLow9View.setOnClickListener(null);
    itemRecommendLow9View = null;
    itemRecommendLow10View.setOnClickListener(null);
    itemRecommendLow10View = null;
    itemRecommendLow11View.setOnClickListener(null);
    itemRecommendLow11View = null;
    itemRecommendLow12View.setOnClickListener(null);
    itemRecommendLow12View = null;
    itemRecommendLow13View.setOnClickListener(null);
    itemRecommendLow13View = null;
    // The high-series tiles follow the same two-step release as the others.
    itemRecommendHigh4View.setOnClickListener(null);
    itemRecommendHigh4View = null;
    itemRecommendHigh5View.setOnClickListener(null);
    itemRecommendHigh5View = null;
    itemRecommendHigh6View.setOnClickListener(null);
    itemRecommendHigh6View = null;
    itemRecommendHigh7View.setOnClickListener(null);
    itemRecommendHigh7View = null;
    itemRecommendHigh8View.setOnClickListener(null);
    itemRecommendHigh8View = null;
    // This list mirrors the twenty tile assignments in the constructor. A tile added there without
    // a matching pair of lines here would keep its listener, and with it the fragment.
    itemRecommendHigh9View.setOnClickListener(null);
    itemRecommendHigh9View = null;
  }
}
