/*
 * Connects MyClassesFragment's package-visible view fields to the views of its inflated layout.
 * The constructor looks up each one by id and checks its type. unbind sets every field back to
 * null and detaches the target, and it may run only once per binding.
 */
package com.evrirex.ott.ui.fragment.more;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewMoreTV;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;

public class MyClassesFragment_ViewBinding implements Unbinder {
  private MyClassesFragment target;

  public MyClassesFragment_ViewBinding(MyClassesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different class; the
    // quoted field name is used in that error message.
    target.recyclerViewTV = Utils.findRequiredViewAsType(source, R.id.recycler_my_class, "field 'recyclerViewTV'", RecyclerViewMoreTV.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextViewWithTTF.class);
    target.llNoMyClass = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoMyClass'", LinearLayout.class);
    target.tvMoreLogin = Utils.findRequiredViewAsType(source, R.id.tv_more_class_login, "field 'tvMoreLogin'", TextViewWithTTF.class);
    target.llMoreUnlogin = Utils.findRequiredViewAsType(source, R.id.ll_more_unlogin, "field 'llMoreUnlogin'", LinearLayout.class);
    // The scroll view's id comes from the autolayout library's R class rather than the app's own
    // R.
    target.scrollView = Utils.findRequiredViewAsType(source, com.zhy.autolayout.R.id.scrollView, "field 'scrollView'", SmoothVorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    MyClassesFragment target = this.target;
    // A second unbind throws because the target was already cleared; clearing it first also stops
    // this binder from holding the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewTV = null;
    target.tvNoData = null;
    target.llNoMyClass = null;
    target.tvMoreLogin = null;
    target.llMoreUnlogin = null;
    target.scrollView = null;
  }
}
