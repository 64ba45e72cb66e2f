/*
 * Shows a web login page in a WebView and turns the WeChat code that the page hands back into an
 * app session. The page calls getJsWechatCode through the bridge object registered as "Utility".
 * That method logs in with the code and the grade number worked out in registerDataManager, stores
 * the uid and reports the login. It then fetches the user info, uploads locally saved bookmarks,
 * re-sends the saved grade and leaves the screen. The grade, token, bookmark list and launch
 * source are kept in fields shared by these steps, so registerDataManager must run before the page
 * can deliver a code.
 */
package com.evrirex.ott.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.evrirex.ott.App;
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginJsActivity extends BaseActivity {

    @BindView(R.id.mWebView)
    WebView mWebView;
    /**
     * Grade number sent with the WeChat login; it stays 1 when the stored grade label matches none
     * of the cases in registerDataManager.
     */
    private int gradeLevel = 1;
    /**
     * Set when the local 404 page replaces the login page.
     */
    private boolean errorPage = false;
    private String token;
    /**
     * Working copy of the saved bookmarks, rebuilt by loadBookMarks before each upload.
     */
    private List<ListEntity> bookMarks = new ArrayList<>();
    /**
     * Launch source from the intent; only the value "main" changes where the user goes after a
     * successful login.
     */
    private String source;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_js_login;
    }

    @Override
    protected void initViews() {
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void initData() {
        initWebView();
    }

    @Override
    protected void registerDataManager() {
        // The extra may be absent, which is why it is checked with isValidString before comparing
        // it to "main".
        source = this.getIntent().getStringExtra("source");
        String tempGrade = SpUtils.getString2(activity, "grade.cfg", "grade");
        // Maps the nine stored grade labels to the numbers -3, -2, -1 and 1 to 6; the same table
        // is repeated in applyGrade.
        switch (tempGrade) {
            case "小班":
                gradeLevel = -3;
                break;
            case "中班":
                gradeLevel = -2;
                break;
            case "大班":
                gradeLevel = -1;
                break;
            case "一年级":
                gradeLevel = 1;
                break;
            case "二年级":
                gradeLevel = 2;
                break;
            case "三年级":
                gradeLevel = 3;
                break;
            case "四年级":
                gradeLevel = 4;
                break;
            case "五年级":
                gradeLevel = 5;
                break;
            case "六年级":
                gradeLevel = 6;
                break;
        }
        // DataManager is set up here, before any login request from the page can use it.
        DataManager.getInstance().init(this);
    }

    /**
     * Runs when the page passes back its WeChat code, on a WebView thread rather than the UI
     * thread; an empty or null code is ignored.
     */
    @JavascriptInterface
    public void getJsWechatCode(final String jsWechatCode) {
        if (!TextUtils.isEmpty(jsWechatCode)) {
            // The grade goes as text, so a gradeLevel of -2 is sent as "-2".
            DataManager.getInstance().loginByWechatCode(jsWechatCode, gradeLevel + "", new ResponseHandler() {
                @Override
                public void onSuccess(JSONObject json) {
                    JSONObject body = JSONUtils.getJSONObject(json, "body", null);
                    // The token is kept in a field as well as being handed to DataManager a few
                    // lines further down.
                    token = JSONUtils.getString(body, "token", null);
                    String uid = JSONUtils.getString(body, "uid", null);
                    SpUtils.putString(activity, "uid.cfg", "uid", uid);
                    reportUid(uid);
                    App.getInstance();
                    App.mUid = uid;
                    try{
                        // Sends the uid and device id as an analytics report; any exception is
                        // caught so that a failing report cannot stop the login sequence.
                        MobclickAgent.reportError(LoginJsActivity.this, "uid="+App.mUid+" Deviceid="+App.mDeviceid);
                    }catch (Exception e ){
                        e.printStackTrace();
                    }
                    // getUserInfo is issued only after the new token is handed to DataManager, so
                    // that call runs with this login's token.
                    DataManager.getInstance().setToken(token);
                    DataManager.getInstance().getUserInfo(new ResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            JSONObject body = JSONUtils.getJSONObject(json, "body", null);
                            // Caches the user info body as a JSON string and sets the first-visit
                            // flag to "2" before the follow-up steps run.
                            SpUtils.putString(activity, "user_info.cfg", "userInfo", body.toString());
                            SpUtils.putString(activity, "first_come.cfg", "first", "2");
                            // Bookmark upload and grade update are started here and run in the
                            // background; the activity finishes without waiting for their results.
                            loadBookMarks();
                            String grade = SpUtils.getString2(activity, "grade.cfg", "grade");
                            if (!TextUtils.isEmpty(grade)) {
                                applyGrade(grade);
                            }
                            // With source "main" the user is taken to MainActivity; in every other
                            // case, including a missing source, the screen just closes.
                            if(CommonUtils.isValidString(source)&&source.equals("main")){
                                Intent intent = new Intent(LoginJsActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                finish();
                            }
                            // finish() does not stop this method, so the refresh event is still
                            // posted after the screen is closed.
                            EventBus.getDefault().post(new StringHolder("refresh"));
                            Log.i("devtest", "dev add getUserInfo onSuccess json=" + body.toString());
                        }

                        @Override
                        public void onFailure(JSONObject json, String errorMsg) {
                            Log.i("devtest", "dev add getUserInfo onError json=" + json);
                        }
                    });
                    Log.i("devtest", "dev add getUserQr onSuccess");
                }

                @Override
                public void onFailure(JSONObject json, String errorMsg) {
                    Log.i("devtest", "dev add getUserInfo onError json=" + json);
                }
            });

        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // This plain client is replaced by the custom client set further down.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings settings = mWebView.getSettings();
        // Caching is turned off so the login page is fetched fresh every time.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        //ban密码明文存储
        settings.setSavePassword(false);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        //隐藏缩放工具
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //根据屏幕dpi设置缩放：低dpi用CLOSE，中dpi用MEDIUM，其余用FAR
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Example: a densityDpi of 320 is neither LOW nor MEDIUM, so the zoom ends up FAR.
        WebSettings.ZoomDensity density = WebSettings.ZoomDensity.MEDIUM;
        if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            density = WebSettings.ZoomDensity.CLOSE;
        } else if (densityDpi != DisplayMetrics.DENSITY_MEDIUM) {
            density = WebSettings.ZoomDensity.FAR;
        }
        settings.setDefaultZoom(density);
        mWebView.loadUrl("https://login.example:8018/wechat/login.html");
        mWebView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        mWebView.setBackgroundResource(R.mipmap.main_bg);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once a page has loaded, the window background is made transparent.
                getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                // Only a 404 or 500 on the main document swaps in the bundled error page; failures
                // on images or scripts are left alone.
                if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
                    mWebView.loadUrl("file:///android_asset/404.html");
                    errorPage = true;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // onReceivedHttpError is only called from API 23 on, so older devices fall back to
                // checking the page title for "404", "500", "Error" or "error".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("error")) {
                        mWebView.loadUrl("file:///android_asset/404.html");
                        errorPage = true;
                    }
                }
            }
        });
        // Exposes this activity to page scripts as "Utility"; only methods marked
        // @JavascriptInterface, such as getJsWechatCode, can be called from the page.
        mWebView.addJavascriptInterface(this, "Utility");
    }

    /**
     * Reports the login only for a valid uid, sending the current timestamp and an empty third
     * argument; a failed report is ignored.
     */
    private void reportUid(String uid) {
        if (CommonUtils.isValidString(uid)) {
            String currentTimestamp = CommonUtils.getCurrentTimestamp();
            DataManager.getInstance().reportLogin(uid, currentTimestamp, "", new ResponseHandler() {
                @Override
                public void onSuccess(JSONObject responseJSON) {
                    Logger.i("登录成功");
                }

                @Override
                public void onFailure(JSONObject responseJSON, String errorMsg) {

                }
            });
        }
    }
    private void loadBookMarks() {
        // Clearing first stops repeated calls from doubling the list.
        bookMarks.clear();
        String tempBookMark = SpUtils.getString2(activity, "book_mark_list.cfg", "bookMark");
        if (CommonUtils.isValidString(tempBookMark)) {
            List<ListEntity> tempBookMarks = JsonUtils.parseJsonArray(tempBookMark, ListEntity.class);
            if (CommonUtils.isListNotEmpty(tempBookMarks)) {
                bookMarks.addAll(tempBookMarks);
            }
        }
        // Sync runs even when nothing is stored, in which case an empty array is uploaded.
        syncBookMarks();
    }

    private void syncBookMarks() {
        JSONArray data = new JSONArray();
        // Each bookmark becomes an object with id, programId, programTitle and num; a
        // JSONException drops only that entry, not the whole upload.
        for (int i = 0; i < bookMarks.size(); i++) {
            JSONObject program = new JSONObject();
            try {
                program.put("id", bookMarks.get(i).getId());
                program.put("programId", bookMarks.get(i).getProgramId());
                program.put("programTitle", bookMarks.get(i).getProgramTitle());
                program.put("num", bookMarks.get(i).getNum());
                data.put(program);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        DataManager.getInstance().syncBookMarks(data, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                // Stored bookmarks are cleared only after a successful upload, so they are not
                // sent again; the toast is posted to the UI thread because the callback may run
                // elsewhere.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.putString(activity, "book_mark_list.cfg", "bookMark", null);
                        Toast.makeText(activity, "同步播放记录成功", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailure(JSONObject json, String errorMsg) {
                String error = JSONUtils.getString(json, "error", "");
                // Only error code "-5" shows a failure toast; other failures are silent and leave
                // the stored bookmarks in place.
                if (error.equals("-5")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "同步播放记录失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    private void applyGrade(String grade) {
        // A label outside the table leaves the grade at 0; for example, "三年级" gives 3.
        int temp = 0;
        switch (grade) {
            case "小班":
                temp = -3;
                break;
            case "中班":
                temp = -2;
                break;
            case "大班":
                temp = -1;
                break;
            case "一年级":
                temp = 1;
                break;
            case "二年级":
                temp = 2;
                break;
            case "三年级":
                temp = 3;
                break;
            case "四年级":
                temp = 4;
                break;
            case "五年级":
                temp = 5;
                break;
            case "六年级":
                temp = 6;
                break;
        }
        DataManager.getInstance().updateGrade(temp, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                // The response body is read but not used; the outcome of the update does not
                // change the login flow.
                JSONUtils.getJSONObject(json, "body", null);
            }

            @Override
            public void onFailure(JSONObject json, String errorMsg) {
                Log.i("devtest", "dev add getUserInfo onError json=" + json);
            }
        });
    }
}
