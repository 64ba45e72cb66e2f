/*
 * Hosts a full-screen web page that drives live playback: openWebviewLiveActivity passes a URL in
 * the Intent, and onCreate sets up the WebView's clients and settings, appends display metrics and
 * the app version as query parameters, and loads the result. The WebViewClient reports page starts
 * and ends to MobclickAgent and keeps the current page name in mLastPageName, which onPause closes
 * out. Main-frame load failures, HTTP 404 or 500 responses and, below API 23, error-like page
 * titles all lead to showErrorDialog, which offers to step back in the WebView history. mWebView,
 * mVideoView, mIjkVideoView, mLastURL and mUrl come from BaseActivity.
 */
package com.evrirex.ott.ui.activity.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralveria.xesdatamanager.utils.DeviceHelper;
import com.umeng.analytics.MobclickAgent;
import com.evrirex.ott.plugin.dangbei.R;

public class WebviewLiveActivity extends BaseActivity {
    /**
     * Name of the page last started through shouldOverrideUrlLoading; empty means none, so both
     * the page-switch check and onPause skip it.
     */
    private String mLastPageName = "";
    private Context mContext;

    public static void openWebviewLiveActivity(Context context, String url) {
        // A null context or a null or empty URL returns silently without starting anything.
        if (context == null || url == null || url.length() <= 0) return;
        Intent intent = new Intent(context, WebviewLiveActivity.class);
        Bundle bundle = new Bundle();
        // The key "url" must match the getStringExtra("url") read in onCreate.
        bundle.putString("url", url);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws because
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去窗口标题栏目头部标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_videoview);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mContext = this;
        mLastPageName = "";
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                int keyCode = event.getKeyCode();
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load rather than proceeding, so the page is not
                // shown.
                handler.cancel();  //证书校验失败时不继续加载
            }

            @Override
            public void onPageFinished(WebView view, final String url) {

                // Ends the analytics page opened in onPageStarted, keyed by the same
                // getFileName(url) value.
                MobclickAgent.onPageEnd(getFileName(url));
                // Sets the window background to color 0 (transparent) once the page has drawn;
                // with the WebView background also set to 0 below, nothing opaque sits behind the
                // page.
                getWindow().getDecorView().setBackgroundColor(0);
                super.onPageFinished(view, url);

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                MobclickAgent.onPageStart(getFileName(url));

                // Records every started URL in the inherited mLastURL field.
                mLastURL = url;

                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String pageName = getFileName(url);
                // Only non-empty page names are tracked. The previous page is ended only when its
                // name differs: going from "a" to "b" ends "a" and starts "b", while reloading "a"
                // just calls onPageStart("a") again without ending it.
                if (null != pageName && 0 < pageName.length()) {
                    if (null != mLastPageName && 0 < mLastPageName.length() && 0 != mLastPageName.compareTo(pageName))
                        MobclickAgent.onPageEnd(mLastPageName);
                    MobclickAgent.onPageStart(pageName);
                    mLastPageName = pageName;
                }


                // Returns the superclass result, so the WebView still performs the navigation
                // itself.
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts are ignored; only the main
                // document opens the dialog.
                if (request.isForMainFrame()) {
                    showErrorDialog();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // If the version check fails, errorCode stays 0, which matches neither 404 nor
                // 500, so no dialog is shown.
                int errorCode = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    errorCode = errorResponse.getStatusCode();
                }
                // Only these two statuses count; a 403 or 502 on the main frame leaves the page as
                // it is.
                if ((404 == errorCode || 500 == errorCode) && request.isForMainFrame()) {
                    showErrorDialog();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
                                       public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                                           super.onReceivedTouchIconUrl(view, url, precomposed);
                                       }


                                       @Override
                                       public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                                           return super.onJsAlert(view, url, message, result);
                                       }

                                       @Override
                                       public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
                                           return super.onJsConfirm(view, url, message, result);
                                       }

                                       @Override
                                       public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
                                           return super.onJsPrompt(view, url, message, defaultValue, result);
                                       }

                                       @Override
                                       public boolean onJsBeforeUnload(WebView view, String url, String message, android.webkit.JsResult result) {
                                           return super.onJsBeforeUnload(view, url, message, result);
                                       }

                                       @Override
                                       public void onReceivedTitle(WebView view, String title) {
                                           // The platform delivers onReceivedHttpError only from
                                           // API 23, so on older versions the page title is
                                           // checked instead; a title containing "404", "500" or
                                           // "Error" opens the dialog.
                                           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                               if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                                                   showErrorDialog();
                                               }
                                           }
                                       }


                                       @Override
                                       public Bitmap getDefaultVideoPoster() {
                                           try {
                                               // Supplies the poster shown for page video before it
                                               // plays; if decoding throws, the WebView's default
                                               // poster is used.
                                               return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ysten_loading_in);
                                           } catch (Exception ex) {
                                               return super.getDefaultVideoPoster();
                                           }
                                       }
                                   }
        );
        //不使用webview缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        //支持js
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 5.0以上https页面可加载http的图片和音视频，不加载http脚本(5.0以下默认全部允许)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //关闭密码保存
        mWebView.getSettings().setSavePassword(false);
        //设置webview是否为窗口按照html标签viewport的指定值渲染（调用后setInitialScale(100)不再起作用）
        mWebView.getSettings().setUseWideViewPort(true);
        //设置webview是否以概览模式加载页面，即是否按照html标签viewport的指定值以刚好全部展示在webview中的缩放比例加载页面，和setInitialScale(100)合用时，效果更好
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //让webview的背景透明
        mWebView.setBackgroundColor(0);
        // Uses a hardware layer on KitKat and later and a software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // These metrics are read only to build the query parameters appended to the URL below.
        DisplayMetrics dm = new DisplayMetrics();
        super.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取dpi
        int densityDpi = dm.densityDpi;
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float density = dm.density;

        mUrl = getIntent().getStringExtra("url");
        // With no URL the activity finishes before anything is loaded, even though the clients and
        // settings above are already set.
        if (mUrl == null || mUrl.length() == 0) {
            finish();
            return;
        } else {
            if (mUrl.contains("?")) {
                mUrl += "&dpi=" + densityDpi + "&appVersionName=" + DeviceHelper.getInstance(this).getAppVersionName() + "&density=" + density + "&width=" + widthPixels + "&height=" + heightPixels;
            } else {
                mUrl += "?dpi=" + densityDpi + "&appVersionName=" + DeviceHelper.getInstance(this).getAppVersionName() + "&density=" + density + "&width=" + widthPixels + "&height=" + heightPixels;
            }
            Log.i("hqqtest", "hqq add mUrl=" + mUrl);
        }
        mWebView.setFocusable(true);
        mWebView.setKeepScreenOn(true);
        // Both video views are made non-focusable so that D-pad focus stays on the WebView.
        mVideoView.setFocusable(false);
        mIjkVideoView.setFocusable(false);
        // Exposes this activity to page script as the object "Utility"; on API 17 and later only
        // methods annotated with @JavascriptInterface can be called from it.
        mWebView.addJavascriptInterface(this, "Utility");
        // Loading comes last, so the clients, settings and the script object are in place before
        // the first page event.
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onPause() {
        // Ends the tracked page when the activity leaves the foreground; this is skipped if no
        // page name was recorded.
        if (null != mLastPageName && 0 < mLastPageName.length())
            MobclickAgent.onPageEnd(mLastPageName);
        super.onPause();
    }

    private void showErrorDialog() {
        // The first listener steps back in the WebView history when it can and otherwise does
        // nothing; the second listener only dismisses the dialog. It uses the platform fragment
        // manager.
        BackDialogFragment.newInstance().show("提示", "您找的页面走丢了...是否返回/退出？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, getFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("hqqtest", "hqq add onKeyDown1 =" + keyCode);
        // Only logs the key code; key handling is left entirely to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("hqqtest", "hqq add onStop out ...");
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }
}
