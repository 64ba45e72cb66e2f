/*
 * Connects a recommendation-screen fragment to the views of its inflated layout, and disconnects
 * them again later. The constructor looks up each required view in the source hierarchy and writes
 * the image views, the clickable items and the main layout into fields of the fragment. It also
 * attaches a click listener to each of the fifteen item views, and every listener forwards to the
 * fragment's single onClick(View). Binding happens once, in the constructor. unbind() then clears
 * the fragment's fields and removes every listener, and it may be called only once.
 */
package com.evrirex.ott.ui.fragment.recommend;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.dangbei.R;

public class NewRecommendFragment_ViewBinding implements Unbinder {
	/**
	 * Holds the bound fragment from construction until unbind(), which sets it to null; a null
	 * value means the bindings are already cleared.
	 */
	private NewRecommendFragment fragment;
	/**
	 * Each itemRecommendNView field keeps the view that received a listener, so unbind() can
	 * remove that listener even where the fragment has no field for the view.
	 */
	private View itemRecommend0View;
	private View itemRecommend3View;
	private View itemRecommend1View;
	private View itemRecommend2View;
	private View itemRecommend4View;
	private View itemRecommend5View;
	private View itemRecommend6View;
	private View itemRecommend7View;
	private View itemRecommend12View;
	private View itemRecommend14View;
	/**
	 * Items 8, 9, 10, 11 and 13 are reachable only through these fields, because the constructor
	 * never writes them into the fragment.
	 */
	private View itemRecommend8View;
	private View itemRecommend9View;
	private View itemRecommend10View;
	private View itemRecommend11View;
	private View itemRecommend13View;

	/**
	 * Any required id missing from source makes the lookup throw, so the layout must contain all
	 * fifteen item ids, all fifteen image ids and main_lay. The quoted strings are used only to
	 * describe the failing field or method in that error.
	 */
	public NewRecommendFragment_ViewBinding(final NewRecommendFragment fragment, View source) {
		this.fragment = fragment;
		View view;
		fragment.ivRecommend0 = Utils.findRequiredViewAsType(source, R.id.iv_recommend0, "field 'ivRecommend0'", ImageView.class);
		// Looks the view up without a type check first, because the same view serves both the
		// fragment field and the click listener.
		view = Utils.findRequiredView(source, R.id.item_recommend0, "field 'itemRecommend0' and method 'onClick'");
		// castView throws if the found view is not a ReflectItemView, which turns a layout
		// mismatch into an error naming the field.
		fragment.itemRecommend0 = Utils.castView(view, R.id.item_recommend0, "field 'itemRecommend0'", ReflectItemView.class);
		itemRecommend0View = view;
		// The anonymous listener captures the final fragment parameter, so the view keeps the
		// fragment reachable until unbind() removes the listener. Clicks pass through the
		// debouncing base class before doClick runs, so rapid repeat clicks are filtered out.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// All items share one handler, so the fragment has to tell them apart by the id of
				// v.
				fragment.onClick(v);
			}
		});
		fragment.ivRecommend3 = Utils.findRequiredViewAsType(source, R.id.iv_recommend3, "field 'ivRecommend3'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.item_recommend3, "field 'itemRecommend3' and method 'onClick'");
		fragment.itemRecommend3 = Utils.castView(view, R.id.item_recommend3, "field 'itemRecommend3'", ReflectItemView.class);
		itemRecommend3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		fragment.ivRecommend1 = Utils.findRequiredViewAsType(source, R.id.iv_recommend1, "field 'ivRecommend1'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.item_recommend1, "field 'itemRecommend1' and method 'onClick'");
		fragment.itemRecommend1 = Utils.castView(view, R.id.item_recommend1, "field 'itemRecommend1'", ReflectItemView.class);
		itemRecommend1View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		fragment.ivRecommend2 = Utils.findRequiredViewAsType(source, R.id.iv_recommend2, "field 'ivRecommend2'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.item_recommend2, "field 'itemRecommend2' and method 'onClick'");
		fragment.itemRecommend2 = Utils.castView(view, R.id.item_recommend2, "field 'itemRecommend2'", ReflectItemView.class);
		itemRecommend2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		fragment.ivRecommend4 = Utils.findRequiredViewAsType(source, R.id.iv_recommend4, "field 'ivRecommend4'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.item_recommend4, "field 'itemRecommend4' and method 'onClick'");
		fragment.itemRecommend4 = Utils.castView(view, R.id.item_recommend4, "field 'itemRecommend4'", ReflectItemView.class);
		itemRecommend4View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		fragment.ivRecommend5 = Utils.findRequiredViewAsType(source, R.id.iv_recommend5, "field 'ivRecommend5'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.item_recommend5, "field 'itemRecommend5' and method 'onClick'");
		fragment.itemRecommend5 = Utils.castView(view, R.id.item_recommend5, "field 'itemRecommend5'", ReflectItemView.class);
		itemRecommend5View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		fragment.ivRecommend6 = Utils.findRequiredViewAsType(source, R.id.iv_recommend6, "field 'ivRecommend6'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.item_recommend6, "field 'itemRecommend6' and method 'onClick'");
		fragment.itemRecommend6 = Utils.castView(view, R.id.item_recommend6, "field 'itemRecommend6'", ReflectItemView.class);
		itemRecommend6View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		fragment.ivRecommend7 = Utils.findRequiredViewAsType(source, R.id.iv_recommend7, "field 'ivRecommend7'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.item_recommend7, "field 'itemRecommend7' and method 'onClick'");
		fragment.itemRecommend7 = Utils.castView(view, R.id.item_recommend7, "field 'itemRecommend7'", ReflectItemView.class);
		itemRecommend7View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		// Items 12 and 14 get a field and a listener here, but their image views are bound later,
		// together with images 8 to 11 and 13.
		view = Utils.findRequiredView(source, R.id.item_recommend12, "field 'itemRecommend12' and method 'onClick'");
		fragment.itemRecommend12 = Utils.castView(view, R.id.item_recommend12, "field 'itemRecommend12'", ReflectItemView.class);
		itemRecommend12View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.item_recommend14, "field 'itemRecommend14' and method 'onClick'");
		fragment.itemRecommend14 = Utils.castView(view, R.id.item_recommend14, "field 'itemRecommend14'", ReflectItemView.class);
		itemRecommend14View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		// These image views have no listener, so only the fragment fields refer to them, and
		// unbind() only clears those fields.
		fragment.ivRecommend8 = Utils.findRequiredViewAsType(source, R.id.iv_recommend8, "field 'ivRecommend8'", ImageView.class);
		fragment.ivRecommend9 = Utils.findRequiredViewAsType(source, R.id.iv_recommend9, "field 'ivRecommend9'", ImageView.class);
		fragment.ivRecommend10 = Utils.findRequiredViewAsType(source, R.id.iv_recommend10, "field 'ivRecommend10'", ImageView.class);
		fragment.ivRecommend11 = Utils.findRequiredViewAsType(source, R.id.iv_recommend11, "field 'ivRecommend11'", ImageView.class);
		fragment.ivRecommend12 = Utils.findRequiredViewAsType(source, R.id.iv_recommend12, "field 'ivRecommend12'", ImageView.class);
		fragment.ivRecommend13 = Utils.findRequiredViewAsType(source, R.id.iv_recommend13, "field 'ivRecommend13'", ImageView.class);
		fragment.ivRecommend14 = Utils.findRequiredViewAsType(source, R.id.iv_recommend14, "field 'ivRecommend14'", ImageView.class);
		// The main layout is bound by type alone, so a view with this id that is not a
		// FrameMainLayout makes binding fail.
		fragment.mainLay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'mainLay'", FrameMainLayout.class);
		// The message names only the method, because this item is wanted solely as a click source
		// and no field is assigned.
		view = Utils.findRequiredView(source, R.id.item_recommend8, "method 'onClick'");
		itemRecommend8View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.item_recommend9, "method 'onClick'");
		itemRecommend9View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.item_recommend10, "method 'onClick'");
		itemRecommend10View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.item_recommend11, "method 'onClick'");
		itemRecommend11View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.item_recommend13, "method 'onClick'");
		itemRecommend13View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				fragment.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		// The fragment is copied to a local first, so that clearing the field below does not
		// prevent the rest of this method from reaching the target.
		NewRecommendFragment target = fragment;
		// A second call finds the field already null and throws instead of clearing things twice.
		// A second call would otherwise fail with a NullPointerException on the first listener
		// view, because the view fields are null by then.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The field is cleared before any other work, so the bound-or-cleared state flips even if
		// a later step throws.
		fragment = null;

		// The fragment fields are set to null so the fragment no longer holds views whose lifetime
		// has ended. Item fields 8 to 11 and 13 are not touched here because the constructor never
		// set them.
		target.ivRecommend0 = null;
		target.itemRecommend0 = null;
		target.ivRecommend3 = null;
		target.itemRecommend3 = null;
		target.ivRecommend1 = null;
		target.itemRecommend1 = null;
		target.ivRecommend2 = null;
		target.itemRecommend2 = null;
		target.ivRecommend4 = null;
		target.itemRecommend4 = null;
		target.ivRecommend5 = null;
		target.itemRecommend5 = null;
		target.ivRecommend6 = null;
		target.itemRecommend6 = null;
		target.ivRecommend7 = null;
		target.itemRecommend7 = null;
		target.itemRecommend12 = null;
		target.itemRecommend14 = null;
		target.ivRecommend8 = null;
		target.ivRecommend9 = null;
		target.ivRecommend10 = null;
		target.ivRecommend11 = null;
		target.ivRecommend12 = null;
		target.ivRecommend13 = null;
		target.ivRecommend14 = null;
		target.mainLay = null;

		// Setting the listener to null drops the anonymous listener, and with it the last
		// reference from the view back to the fragment. The view field is cleared right after its
		// listener, and the order matches the constructor.
		itemRecommend0View.setOnClickListener(null);
		itemRecommend0View = null;
		itemRecommend3View.setOnClickListener(null);
		itemRecommend3View = null;
		itemRecommend1View.setOnClickListener(null);
		itemRecommend1View = null;
		itemRecommend2View.setOnClickListener(null);
		itemRecommend2View = null;
		itemRecommend4View.setOnClickListener(null);
		itemRecommend4View = null;
		itemRecommend5View.setOnClickListener(null);
		itemRecommend5View = null;
		itemRecommend6View.setOnClickListener(null);
		itemRecommend6View = null;
		itemRecommend7View.setOnClickListener(null);
		itemRecommend7View = null;
		itemRecommend12View.setOnClickListener(null);
		itemRecommend12View = null;
		itemRecommend14View.setOnClickListener(null);
		itemRecommend14View = null;
		// These five views are released only here, because no fragment field refers to them.
		itemRecommend8View.setOnClickListener(null);
		itemRecommend8View = null;
		itemRecommend9View.setOnClickListener(null);
		itemRecommend9View = null;
		itemRecommend10View.setOnClickListener(null);
		itemRecommend10View = null;
		itemRecommend11View.setOnClickListener(null);
		itemRecommend11View = null;
		itemRecommend13View.setOnClickListener(null);
		itemRecommend13View = null;
	}
}
