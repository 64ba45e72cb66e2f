/*
 * ButterKnife binding for MoreClassesAcitivity. The constructor fills target's view fields from
 * source by id and wires four views to target.click(View), keeping each of those views in a field
 * so unbind() can detach its listener. unbind() nulls every target field and then clears the four
 * listeners, and it can run only once per binding. Each lookup throws if its id is missing from
 * source or the view is of another type, and the message names the field.
 */
package com.evrirex.ott.ui.activity.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;

public class MoreClassesAcitivity_ViewBinding implements Unbinder {
  private MoreClassesAcitivity target;

  /**
   * The four view fields keep the clickable views apart from target, because unbind() nulls
   * target's fields before it removes the listeners.
   */
  private View viewHomeGrade;

  private View viewHomeLogin;

  private View viewRenewVip;

  private View viewBoundPhone;

  /**
   * target is final so that the anonymous click listeners can capture it.
   */
  public MoreClassesAcitivity_ViewBinding(final MoreClassesAcitivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view: the view is found as a plain View,
    // cast to the field type, stored, and then given its listener.
    View view;
    target.tvHomeTime = Utils.findRequiredViewAsType(source, R.id.tv_home_time, "field 'tvHomeTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_home_grade, "field 'tvHomeGrade' and method 'click'");
    // castView checks the type after the shared lookup, so a layout view of another class fails
    // here with a message naming tvHomeGrade.
    target.tvHomeGrade = Utils.castView(view, R.id.tv_home_grade, "field 'tvHomeGrade'", TextViewWithTTF.class);
    viewHomeGrade = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double press reaches target.click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners call the same click method, which has to tell the views apart by the
        // view it is given, for example by its id.
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_login, "field 'tvHomeLogin' and method 'click'");
    target.tvHomeLogin = Utils.castView(view, R.id.tv_home_login, "field 'tvHomeLogin'", TextView.class);
    viewHomeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // Views that have no click handler are found and type-checked in a single call.
    target.tvMoreMyClasses = Utils.findRequiredViewAsType(source, R.id.tv_more_my_classes, "field 'tvMoreMyClasses'", TextViewWithTTF.class);
    target.tvMoreMyHistory = Utils.findRequiredViewAsType(source, R.id.tv_more_my_history, "field 'tvMoreMyHistory'", TextViewWithTTF.class);
    target.tvMoreMyCollection = Utils.findRequiredViewAsType(source, R.id.tv_more_my_collection, "field 'tvMoreMyCollection'", TextViewWithTTF.class);
    target.flUserCenter = Utils.findRequiredViewAsType(source, R.id.fl_user_center, "field 'flUserCenter'", FrameLayout.class);
    // This is the third click binding: id tv_more_bound_phone goes to field tvMoreBoundPhone and
    // to the listener holder viewBoundPhone.
    view = Utils.findRequiredView(source, R.id.tv_more_bound_phone, "field 'tvMoreBoundPhone' and method 'click'");
    target.tvMoreBoundPhone = Utils.castView(view, R.id.tv_more_bound_phone, "field 'tvMoreBoundPhone'", TextViewWithTTF.class);
    viewBoundPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.tvMoreUnlogin = Utils.findRequiredViewAsType(source, R.id.tv_more_unlogin, "field 'tvMoreUnlogin'", TextView.class);
    target.tvMoreUserName = Utils.findRequiredViewAsType(source, R.id.tv_more_user_name, "field 'tvMoreUserName'", TextView.class);
    target.tvMorePhone = Utils.findRequiredViewAsType(source, R.id.tv_more_phone, "field 'tvMorePhone'", TextView.class);
    target.tvMoreLeavesNum = Utils.findRequiredViewAsType(source, R.id.tv_more_leaves_num, "field 'tvMoreLeavesNum'", TextView.class);
    target.ivMoreHead = Utils.findRequiredViewAsType(source, R.id.iv_more_head, "field 'ivMoreHead'", ImageView.class);
    target.tvHomeVipAttractive = Utils.findRequiredViewAsType(source, R.id.tv_home_vip_attractive, "field 'tvHomeVipAttractive'", TextView.class);
    // Id tv_home_renew_vip binds to field tvRenewVip, so this field's name drops the home part of
    // its id; search by id when tracing it.
    view = Utils.findRequiredView(source, R.id.tv_home_renew_vip, "field 'tvRenewVip' and method 'click'");
    target.tvRenewVip = Utils.castView(view, R.id.tv_home_renew_vip, "field 'tvRenewVip'", TextViewWithTTF.class);
    viewRenewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.ivPhoneUnbound = Utils.findRequiredViewAsType(source, R.id.iv_phone_unbound, "field 'ivPhoneUnbound'", ImageView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.drawing = Utils.findRequiredViewAsType(source, R.id.drawing, "field 'drawing'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MoreClassesAcitivity target = this.target;
    // A second unbind() throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHomeTime = null;
    target.tvHomeGrade = null;
    target.tvHomeLogin = null;
    target.tvMoreMyClasses = null;
    target.tvMoreMyHistory = null;
    target.tvMoreMyCollection = null;
    target.flUserCenter = null;
    target.tvMoreBoundPhone = null;
    target.tvMoreUnlogin = null;
    target.tvMoreUserName = null;
    target.tvMorePhone = null;
    target.tvMoreLeavesNum = null;
    target.ivMoreHead = null;
    target.tvHomeVipAttractive = null;
    target.tvRenewVip = null;
    target.ivPhoneUnbound = null;
    target.flContainer = null;
    target.drawing = null;

    // Listeners are removed through the kept views rather than through target's fields, which are
    // already null at this point.
    viewHomeGrade.setOnClickListener(null);
    viewHomeGrade = null;
    viewHomeLogin.setOnClickListener(null);
    viewHomeLogin = null;
    viewBoundPhone.setOnClickListener(null);
    viewBoundPhone = null;
    viewRenewVip.setOnClickListener(null);
    viewRenewVip = null;
  }
}
