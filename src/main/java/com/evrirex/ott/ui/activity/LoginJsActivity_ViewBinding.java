/*
 * ButterKnife binding for LoginJsActivity. The constructor finds the WebView by id in source and
 * stores it in target.mWebView, throwing if it is absent or of another type; unbind() clears that
 * field and the target.
 */
package com.evrirex.ott.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;

public class LoginJsActivity_ViewBinding implements Unbinder {
  private LoginJsActivity target;

  public LoginJsActivity_ViewBinding(LoginJsActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    LoginJsActivity target = this.target;
    // A second unbind() fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
