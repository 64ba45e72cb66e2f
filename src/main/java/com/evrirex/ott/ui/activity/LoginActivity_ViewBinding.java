/*
 * Binds ivLoginQrCode to its view in the inflated layout, throwing if the id is missing or has
 * another type; unbind clears the field and refuses a second call.
 */
package com.evrirex.ott.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.ivLoginQrCode = Utils.findRequiredViewAsType(source, R.id.iv_login_qr_code, "field 'ivLoginQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind fail at once.
    this.target = null;

    target.ivLoginQrCode = null;
  }
}
