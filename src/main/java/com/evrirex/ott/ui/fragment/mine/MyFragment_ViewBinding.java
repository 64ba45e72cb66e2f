/*
 * Looks up views in the MyFragment layout by id, stores them in the fragment's fields, and routes
 * clicks on four of them to the fragment's onClick; unbind reverses all of it. The constructor
 * must run against the inflated root view before the fragment reads any of these fields. Each
 * lookup fails at once if its id is absent or the view has the wrong type, and the quoted
 * description names the field in the error. The four clickable views are also held here, so unbind
 * can still detach their listeners after nulling the fragment's fields. unbind may be called only
 * once per instance.
 */
package com.evrirex.ott.ui.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null and later checks it to see whether the bindings
   * were already cleared.
   */
  private MyFragment target;

  /**
   * This and the next three fields keep the clickable views themselves, because unbind nulls the
   * fragment's copies before it removes the listeners.
   */
  private View viewTvMyVipManager;

  private View viewTvMyLoginOnce;

  private View viewTvMyClassUnLogin;

  private View viewTvMyCollectionUnLogin;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: the view is found untyped, cast into the
    // fragment field, saved in a binding field, then given its listener.
    View view;
    target.ivMyHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_my_head_img, "field 'ivMyHeadImg'", CircleImageView.class);
    target.ivMyVip = Utils.findRequiredViewAsType(source, R.id.iv_my_vip, "field 'ivMyVip'", ImageView.class);
    target.tvMyGrade = Utils.findRequiredViewAsType(source, R.id.tv_my_grade, "field 'tvMyGrade'", TextView.class);
    target.tvMyLeavesNum = Utils.findRequiredViewAsType(source, R.id.tv_my_leaves_num, "field 'tvMyLeavesNum'", TextView.class);
    target.tvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVipName'", TextView.class);
    target.tvMyVipExpire = Utils.findRequiredViewAsType(source, R.id.tv_my_vip_expire, "field 'tvMyVipExpire'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_vip_manager, "field 'tvMyVipManager' and method 'onClick'");
    // castView checks the type as a separate step, so the untyped view found just above can still
    // be kept for the listener and for unbind.
    target.tvMyVipManager = Utils.castView(view, R.id.tv_my_vip_manager, "field 'tvMyVipManager'", TextViewWithTTF.class);
    viewTvMyVipManager = view;
    // The debouncing listener drops any click that arrives before a re-enable step posted to the
    // main thread has run, so a fast double press runs onClick once. All four listeners call the
    // same onClick, which must tell the views apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivMyAdv = Utils.findRequiredViewAsType(source, R.id.iv_my_adv, "field 'ivMyAdv'", ImageView.class);
    target.rvMyClasses = Utils.findRequiredViewAsType(source, R.id.rv_my_classes, "field 'rvMyClasses'", RecyclerViewTV.class);
    target.rvMyStuHistory = Utils.findRequiredViewAsType(source, R.id.rv_my_stu_history, "field 'rvMyStuHistory'", RecyclerViewTV.class);
    target.rvMyCollection = Utils.findRequiredViewAsType(source, R.id.rv_my_collection, "field 'rvMyCollection'", RecyclerViewTV.class);
    target.rvMyRecommend = Utils.findRequiredViewAsType(source, R.id.rv_my_recommend, "field 'rvMyRecommend'", RecyclerViewTV.class);
    target.mainLay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'mainLay'", LinearMainLayout.class);
    target.vscrollView = Utils.findRequiredViewAsType(source, R.id.vscroll_view, "field 'vscrollView'", SmoothVorizontalScrollView.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearMainLayout.class);
    // Same find, cast, store and listen sequence as for tvMyVipManager.
    view = Utils.findRequiredView(source, R.id.tv_my_login_once, "field 'tvMyLoginOnce' and method 'onClick'");
    target.tvMyLoginOnce = Utils.castView(view, R.id.tv_my_login_once, "field 'tvMyLoginOnce'", TextViewWithTTF.class);
    viewTvMyLoginOnce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llUnlogin = Utils.findRequiredViewAsType(source, R.id.ll_unlogin, "field 'llUnlogin'", LinearMainLayout.class);
    target.llMyClassUnLogin = Utils.findRequiredViewAsType(source, R.id.ll_my_class_un_login, "field 'llMyClassUnLogin'", LinearLayout.class);
    target.llMyCollectionUnLogin = Utils.findRequiredViewAsType(source, R.id.ll_my_collection_un_login, "field 'llMyCollectionUnLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_my_class_un_login, "field 'tvMyClassUnLogin' and method 'onClick'");
    target.tvMyClassUnLogin = Utils.castView(view, R.id.tv_my_class_un_login, "field 'tvMyClassUnLogin'", TextViewWithTTF.class);
    viewTvMyClassUnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llNoMyClass = Utils.findRequiredViewAsType(source, R.id.ll_no_my_class, "field 'llNoMyClass'", LinearLayout.class);
    target.llNoHistory = Utils.findRequiredViewAsType(source, R.id.ll_no_history, "field 'llNoHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_my_collection_un_login, "field 'tvMyCollectionUnLogin' and method 'onClick'");
    target.tvMyCollectionUnLogin = Utils.castView(view, R.id.tv_my_collection_un_login, "field 'tvMyCollectionUnLogin'", TextViewWithTTF.class);
    viewTvMyCollectionUnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llNoMyCollection = Utils.findRequiredViewAsType(source, R.id.ll_no_my_collection, "field 'llNoMyCollection'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared first, so a second unbind hits the null check and
    // throws IllegalStateException instead of running the cleanup again.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field the constructor set is nulled, so the fragment holds no views after unbind.
    target.ivMyHeadImg = null;
    target.ivMyVip = null;
    target.tvMyGrade = null;
    target.tvMyLeavesNum = null;
    target.tvVipName = null;
    target.tvMyVipExpire = null;
    target.tvMyVipManager = null;
    target.ivMyAdv = null;
    target.rvMyClasses = null;
    target.rvMyStuHistory = null;
    target.rvMyCollection = null;
    target.rvMyRecommend = null;
    target.mainLay = null;
    target.vscrollView = null;
    target.mainUpView = null;
    target.llLogin = null;
    target.tvMyLoginOnce = null;
    target.llUnlogin = null;
    target.llMyClassUnLogin = null;
    target.llMyCollectionUnLogin = null;
    target.tvMyClassUnLogin = null;
    target.llNoMyClass = null;
    target.llNoHistory = null;
    target.tvMyCollectionUnLogin = null;
    target.llNoMyCollection = null;

    // Listeners are removed from the saved views, which drops each anonymous listener's reference
    // to the fragment; the saved views are released after that.
    viewTvMyVipManager.setOnClickListener(null);
    viewTvMyVipManager = null;
    viewTvMyLoginOnce.setOnClickListener(null);
    viewTvMyLoginOnce = null;
    viewTvMyClassUnLogin.setOnClickListener(null);
    viewTvMyClassUnLogin = null;
    viewTvMyCollectionUnLogin.setOnClickListener(null);
    viewTvMyCollectionUnLogin = null;
  }
}
