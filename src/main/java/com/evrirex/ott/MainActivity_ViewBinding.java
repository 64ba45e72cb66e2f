/*
 * Wires MainActivity's layout into its fields. The constructor looks up each required view by id
 * in the source view, casts it to the field's type, stores it on the activity and routes clicks on
 * four of those views to MainActivity.onClick. unbind reverses this exactly once, nulling the
 * fields and detaching those listeners so the views stop calling into the activity.
 */
package com.evrirex.ott;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.OpenTabHost;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.open.androidtvwidget.view.ViewPagerTV;
import com.evrirex.ott.plugin.dangbei.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The four clickable views are kept here so unbind can still remove their listeners after the
   * activity's fields have been cleared.
   */
  private View viewHomeGrade;

  private View viewUserCenter;

  private View viewRenewVip;

  private View viewHomeLogin;

  /**
   * Utils.findRequiredView throws IllegalStateException naming the field when an id is missing
   * from source, so every id here must exist in the inflated layout. castView fails the same way
   * when the view is not of the stated class.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.flUserCenter = Utils.findRequiredViewAsType(source, R.id.fl_user_center, "field 'flUserCenter'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_user_center, "field 'tvUserCenter' and method 'onClick'");
    target.tvUserCenter = Utils.castView(view, R.id.tv_user_center, "field 'tvUserCenter'", TextView.class);
    viewUserCenter = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable callback runs on
    // the main thread, so a rapid double press reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_grade, "field 'tvHomeGrade' and method 'onClick'");
    target.tvHomeGrade = Utils.castView(view, R.id.tv_home_grade, "field 'tvHomeGrade'", TextView.class);
    viewHomeGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_login, "field 'tvHomeLogin' and method 'onClick'");
    target.tvHomeLogin = Utils.castView(view, R.id.tv_home_login, "field 'tvHomeLogin'", TextView.class);
    viewHomeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_renew_vip, "field 'tvRenewVip' and method 'onClick'");
    // tv_home_renew_vip must be a TextViewWithTTF in the layout, unlike the other clickable text
    // views.
    target.tvRenewVip = Utils.castView(view, R.id.tv_home_renew_vip, "field 'tvRenewVip'", TextViewWithTTF.class);
    viewRenewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvHomeVipAttractive = Utils.findRequiredViewAsType(source, R.id.tv_home_vip_attractive, "field 'tvHomeVipAttractive'", TextView.class);
    target.tvHomeTime = Utils.findRequiredViewAsType(source, R.id.tv_home_time, "field 'tvHomeTime'", TextView.class);
    target.mOpenTabHost = Utils.findRequiredViewAsType(source, R.id.openTabHost, "field 'mOpenTabHost'", OpenTabHost.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerTV.class);
    target.mainBrowseFragment = Utils.findRequiredViewAsType(source, R.id.main_browse_fragment, "field 'mainBrowseFragment'", LinearLayout.class);
    target.ivPhoneUnbound = Utils.findRequiredViewAsType(source, R.id.iv_phone_unbound, "field 'ivPhoneUnbound'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws rather than nulling again, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flUserCenter = null;
    target.tvUserCenter = null;
    target.tvHomeGrade = null;
    target.tvHomeLogin = null;
    target.tvRenewVip = null;
    target.tvHomeVipAttractive = null;
    target.tvHomeTime = null;
    target.mOpenTabHost = null;
    target.viewpager = null;
    target.mainBrowseFragment = null;
    target.ivPhoneUnbound = null;

    // Removing the listeners drops the references that the anonymous listener classes hold from
    // the views back to the activity.
    viewUserCenter.setOnClickListener(null);
    viewUserCenter = null;
    viewHomeGrade.setOnClickListener(null);
    viewHomeGrade = null;
    viewHomeLogin.setOnClickListener(null);
    viewHomeLogin = null;
    viewRenewVip.setOnClickListener(null);
    viewRenewVip = null;
  }
}
