/*
 * Looks up CartoonFeeActivity's bound views by id inside a root view, stores them in the
 * activity's fields, and routes clicks on the logout text to its click method. unbind clears every
 * one of those fields and the click listener.
 */
package com.evrirex.ott.ui.activity.fee;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.CircleImageView;
import com.evrirex.ott.view.recyclerview.RecyclerViewFilterTV;

public class CartoonFeeActivity_ViewBinding implements Unbinder {
  private CartoonFeeActivity target;

  private View userExistView;

  /**
   * Each lookup throws when the id is missing or has the wrong type; the quoted text names the
   * field in that error.
   */
  public CartoonFeeActivity_ViewBinding(final CartoonFeeActivity target, View source) {
    this.target = target;

    View view;
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", CircleImageView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // This view serves both a field and the click method, so it is found once, cast separately and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cartoon_user_exist, "field 'tvCartoonUserExist' and method 'click'");
    target.tvCartoonUserExist = Utils.castView(view, R.id.tv_cartoon_user_exist, "field 'tvCartoonUserExist'", TextViewWithTTF.class);
    userExistView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rvCartoonFeeList = Utils.findRequiredViewAsType(source, R.id.rv_cartoon_fee_list, "field 'rvCartoonFeeList'", RecyclerViewFilterTV.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvVipExpire = Utils.findRequiredViewAsType(source, R.id.tv_vip_expire, "field 'tvVipExpire'", TextView.class);
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
  }

  @Override
  public void unbind() {
    CartoonFeeActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.tvCartoonUserExist = null;
    target.rvCartoonFeeList = null;
    target.tvUserName = null;
    target.tvVipExpire = null;
    target.tvUid = null;

    // Removes the listener so the view no longer holds a reference to the activity.
    userExistView.setOnClickListener(null);
    userExistView = null;
  }
}
