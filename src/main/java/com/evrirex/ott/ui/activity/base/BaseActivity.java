/*
 * Gives each screen a fixed startup order and shared helpers. These are a focus frame created
 * lazily that follows focus across the window, a loading dialog, toasts that can be posted from
 * any thread, and release of view bindings on destroy. Subclasses override the empty hooks, and
 * setEffectParams can be called again to change the frame's look without adding a second frame.
 */
package com.evrirex.ott.ui.activity.base;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.evrirex.ott.view.dialog.DialogHelper;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.MainUpView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: getLayoutId -> setContentView -> ButterKnife.bind -> initViews -> initData ->
 * registerDataManager. A screen that sets its own content view returns 0 from getLayoutId.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate before any hook runs, so subclasses can use it from initViews
     * onward.
     */
    protected Activity activity;
    /**
     * Null until setEffectParams has run; after that it is the bridge of the shared focus frame.
     */
    protected OpenEffectBridge effectBridge;
    private MainUpView mainUpView;
    /**
     * Stays null when getLayoutId returns 0, because binding happens only after setContentView.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // Binding must follow setContentView, because ButterKnife looks the views up in the
            // inflated layout.
            unbinder = ButterKnife.bind(this);
        }
        initViews();
        initData();
        registerDataManager();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void registerDataManager() {
    }

    /**
     * Puts a focus frame over the window: resId (a drawable or colour) is drawn around the focused view,
     * reaching left/top/right/bottom px beyond it, and follows the focus.
     */
    protected void setEffectParams(int resId, int left, int top, int right, int bottom) {
        // The frame view and its focus listener are created only on the first call; later calls
        // only change the drawable and the padding.
        if (mainUpView == null) {
            mainUpView = new MainUpView(this);
            // The frame is added last to android.R.id.content with full-size params, so it is
            // drawn above the views already there.
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            content.addView(mainUpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A single window-wide listener moves the frame to whichever view gains focus, so
            // screens need no focus handling of their own.
            content.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    mainUpView.setFocusView(newFocus, oldFocus, 1.0f);
                }
            });
        }
        mainUpView.setUpRectResource(resId);
        mainUpView.setDrawUpRectPadding(new Rect(left, top, right, bottom));
        effectBridge = mainUpView.getEffectBridge();
    }

    public void showLoadingDialog() {
        DialogHelper.showLoading(this);
    }

    public void dismissLoadingDialog() {
        DialogHelper.dismissLoading();
    }

    public void showToast(final String msg) {
        // runOnUiThread lets showToast be called from a background thread, for example from a
        // network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers screens that never bound views and keeps a second onDestroy from
        // unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
