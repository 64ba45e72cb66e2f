/*
 * Shows a login QR code and polls the server until it is scanned, then completes sign-in.
 * registerDataManager maps the saved grade label to a number, requests a QR image and ticket, and
 * hands the ticket to startQrPolling. startQrPolling's background thread calls checkQrLogin every
 * two seconds. On success the token goes to DataManager, user info is fetched and saved, local
 * bookmarks are uploaded and the saved grade is pushed, and then the screen navigates or closes.
 * The fields ticket, pollingStopped and destroyed are shared between the UI thread and the polling
 * thread, and replacing ticket ends an older loop.
 */
package com.evrirex.ott.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.evrirex.ott.App;
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.event.NamePair;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.DeviceUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_login_qr_code)
    ImageView ivLoginQrCode;
    private Subscription subscription;
    /**
     * Holds the polling task last started; the running thread keeps its own reference, so clearing
     * this field does not stop it.
     */
    private Runnable loginPoller;
    /**
     * Ticket of the QR code now shown; each poller keeps its own copy and quits once this field no
     * longer matches it.
     */
    private String ticket;
    private String token;
    private String source;
    private String isNew;
    /**
     * Read by the polling thread on every pass; set by onStop, onDestroy and by a successful or
     * "-1" check, and cleared again only in startQrPolling.
     */
    private boolean pollingStopped = false;
    /**
     * Set in onDestroy so failure callbacks that arrive later neither request a new QR code nor
     * restart polling.
     */
    private boolean destroyed = false;

    /**
     * Scratch list refilled by loadBookMarks before every upload.
     */
    private List<ListEntity> bookMarks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void registerDataManager() {
        // source decides where the user goes after login: "main" opens MainActivity, anything else
        // just closes this screen.
        source = this.getIntent().getStringExtra("source");
        // Grade labels map to -3..-1 and 1..6, and an unmatched label leaves 0; e.g. "三年级" gives
        // 3, and the poller sends "3".
        int grade = 0;
        String tempGrade = SpUtils.getString2(activity, "grade.cfg", "grade");
        switch (tempGrade) {
            case "小班":
                grade = -3;
                break;
            case "中班":
                grade = -2;
                break;
            case "大班":
                grade = -1;
                break;
            case "一年级":
                grade = 1;
                break;
            case "二年级":
                grade = 2;
                break;
            case "三年级":
                grade = 3;
                break;
            case "四年级":
                grade = 4;
                break;
            case "五年级":
                grade = 5;
                break;
            case "六年级":
                grade = 6;
                break;
        }
        // Copied into a final local because grade is reassigned in the switch and the anonymous
        // handler below can only capture final values.
        final int temp = grade;
        // DataManager is initialised first, and the device id read next is later included in the
        // post-login MobclickAgent report.
        DataManager.getInstance().init(this);
        App.getInstance();
        App.mDeviceid = DataManager.getInstance().getDeviceId();
        DataManager.getInstance().requestLoginQr(new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    final JSONObject body = JSONUtils.getJSONObject(json, "body", null);
                    Log.i("devtest", "dev add getUserQr onSuccess body=" + body);
                    if (body != null) {
                        String ticket = JSONUtils.getString(body, "ticket", "");
                        final String qr = JSONUtils.getString(body, "qr", "");
                        // Image loading is posted with runOnUiThread because ImageView work must
                        // run on the UI thread; the null check covers a view that is no longer
                        // bound.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(ivLoginQrCode!=null){
                                    ImageLoader.getInstance().loadImageWithPlaceholder(LoginActivity.this, qr,
                                            R.mipmap.default_img, ivLoginQrCode);
                                }
                            }
                        });
                        // The field is updated before polling starts, so any older loop sees a
                        // different ticket and exits while the new loop captures this value.
                        LoginActivity.this.ticket = ticket;
                        startQrPolling("" + temp);
                    }
                }
            }

            @Override
            public void onFailure(JSONObject json, String errorMsg) {
                Log.i("devtest", "dev add getUserQr onError json=" + json);
                String error = JSONUtils.getString(json, "error", null);
                // Only error "-1" triggers a fresh QR request, and only while the activity is
                // alive; other failures leave the screen as it is.
                if (TextUtils.equals(error, "-1") && !destroyed) {
                    registerDataManager();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Stopping the activity ends the polling loop at its next check; startQrPolling is the
        // only place that clears this flag again.
        pollingStopped = true;
        super.onStop();
        pollingStopped = true;
    }

    @Override
    protected void onDestroy() {
        // Marks the activity destroyed before releasing resources, so callbacks that arrive
        // afterwards stop instead of requesting a new code.
        pollingStopped = true;
        destroyed = true;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (loginPoller != null) {
            loginPoller = null;
        }
        super.onDestroy();
    }

    private void startQrPolling(final String temp) {
        // Clears the stop flag unless the activity is already destroyed, so a late QR response
        // after onDestroy never starts a live loop.
        pollingStopped = destroyed;
        // The ticket is captured once; a new QR request overwrites the field and ends this loop at
        // its next check.
        final String polled = ticket;
        loginPoller = new Runnable() {
            @Override
            public void run() {
                // Each pass sends one asynchronous check and then sleeps 2000 ms, so checks go out
                // about every two seconds; responses may arrive after the loop has moved on.
                while (!pollingStopped && polled.equals(ticket)) {
                    try {
                        DataManager.getInstance().checkQrLogin(polled, temp, new ResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                // Stopping first keeps the loop from sending further checks once
                                // login is confirmed.
                                pollingStopped = true;
                                JSONObject body = JSONUtils.getJSONObject(json, "body", null);
                                token = JSONUtils.getString(body, "token", null);
                                String uid = JSONUtils.getString(body, "uid", null);
                                isNew = JSONUtils.getString(body, "isNew", null);
                                // reportUid also saves the uid locally before reporting the login.
                                reportUid(uid);
                                App.getInstance();
                                App.mUid = uid;
                                // Sends the uid and device id through MobclickAgent.reportError;
                                // any exception is caught so login continues.
                                try{
                                    MobclickAgent.reportError(LoginActivity.this, "uid="+App.mUid+" Deviceid="+App.mDeviceid);
                                }catch (Exception e ){
                                    e.printStackTrace();
                                }
                                DataManager.getInstance().setToken(token);
                                DataManager.getInstance().getUserInfo(new ResponseHandler() {
                                    @Override
                                    public void onSuccess(JSONObject json) {
                                        JSONObject body = JSONUtils.getJSONObject(json, "body", null);
                                        // Saves the user-info body as JSON text under
                                        // user_info.cfg.
                                        SpUtils.putString(activity, "user_info.cfg", "userInfo", body.toString());
                                        // The bookmark upload and grade update start without being
                                        // awaited; navigation below runs at once.
                                        loadBookMarks();
                                        String grade = SpUtils.getString2(activity, "grade.cfg", "grade");
                                        if (!TextUtils.isEmpty(grade)) {
                                            applyGrade(grade);
                                        }
                                        // Only a "main" source reopens MainActivity with a "login"
                                        // extra; the NamePair event before it depends on isNew
                                        // being "1" or "0", and any other value posts none.
                                        if(CommonUtils.isValidString(source)&&source.equals("main")){
                                            if(isNew.equals("1")) {
                                                EventBus.getDefault().post(new NamePair("100001"));
                                            }else if(isNew.equals("0")){
                                                EventBus.getDefault().post(new NamePair("100000"));
                                            }
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            intent.putExtra("login", "login");
                                            startActivity(intent);
                                            finish();
                                        }else{
                                            finish();
                                        }
                                        // The refresh event is posted on both paths, after finish
                                        // has been requested.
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
                                Log.i("devtest", "dev add getUserQr onError json=" + json);
                                // Error "-1" stops this loop and requests a fresh QR code, which
                                // starts a new loop with its own ticket; other errors keep
                                // polling.
                                String error = JSONUtils.getString(json, "error", null);
                                if (TextUtils.equals(error, "-1")) {
                                    pollingStopped = true;
                                    registerDataManager();
                                }
                            }
                        });
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the sleep short; the loop condition is then
                        // checked again.
                        e.printStackTrace();
                    }
                }
            }
        };
        // The loop runs on a plain thread so its blocking sleep never holds the UI thread.
        new Thread(loginPoller).start();
    }

    private void reportUid(String uid) {
        // A null or invalid uid is neither saved nor reported.
        if (CommonUtils.isValidString(uid)) {
            SpUtils.putString(activity, "uid.cfg", "uid", uid);
            // Reports the login with the current timestamp; the outcome is only logged on success
            // and ignored on failure.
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
        // Clearing first keeps repeated calls from sending the same entries twice.
        bookMarks.clear();
        String tempBookMark = SpUtils.getString2(activity, "book_mark_list.cfg", "bookMark");
        // A missing or empty stored list still reaches syncBookMarks, which then uploads an empty
        // array.
        if (CommonUtils.isValidString(tempBookMark)) {
            List<ListEntity> tempBookMarks = JsonUtils.parseJsonArray(tempBookMark, ListEntity.class);
            if (CommonUtils.isListNotEmpty(tempBookMarks)) {
                bookMarks.addAll(tempBookMarks);
            }
        }
        syncBookMarks();
    }

    private void syncBookMarks() {
        JSONArray data = new JSONArray();
        for (int i = 0; i < bookMarks.size(); i++) {
            JSONObject program = new JSONObject();
            // Each entry becomes an object with id, programId, programTitle and num; an entry that
            // throws JSONException is left out and the rest are still sent.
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a successful upload the stored list is overwritten with null, so
                        // the same entries are not uploaded again at the next login.
                        SpUtils.putString(activity, "book_mark_list.cfg", "bookMark", null);
                        Toast.makeText(activity, "同步播放记录成功", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailure(JSONObject json, String errorMsg) {
                String error = JSONUtils.getString(json, "error", "");
                // Only error "-5" shows the failure toast; other failures are silent and keep the
                // local list.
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
        // Same mapping as in registerDataManager: e.g. "大班" becomes -1, and an unknown label stays
        // 0.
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
        // The numeric grade is sent to the server; the result does not affect the login flow.
        DataManager.getInstance().updateGrade(temp, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONUtils.getJSONObject(json, "body", null);
            }

            @Override
            public void onFailure(JSONObject json, String errorMsg) {
                Log.i("devtest", "dev add getUserInfo onError json=" + json);
            }
        });
    }

    @Override
    protected void initData() {
        // The SDK login runs only when the CHANNEL meta-data equals "letv"; other channels use the
        // QR flow alone.
        if("letv".equals(DeviceUtils.getMetaData(this,"CHANNEL"))) {
            setupEffectBridge();
        }
    }

    private void setupEffectBridge() {
        // Any exception from the SDK call is caught and printed, so the QR login stays usable; the
        // callbacks only show a toast.
        try {
            LeIntermodalSdk.getInstance().login(this/*上下文对象*/, new LeLoginCallback() {
                @Override
                public void onLeLoginSuccess(UserInfo userInfo) {
                    Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLeLoginFailure(int i, String s) {
                    Toast.makeText(LoginActivity.this,"登录失败："+i+"   "+s,Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
