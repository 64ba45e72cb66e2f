/*
 * Shows eight poster tiles fetched from a portal channel and, on a click, either opens the login
 * screen for a signed-out user or hands the tile's URL to AiqiyiManager for playback. loadData
 * registers upgrade parameters and calls loadAds, which fills adList in "top-1", "top-2", … order
 * from the portal response; showAds then loads each entry's image into the tile with the same
 * index. onResume refreshes qiyiToken through loadQiyiToken, and playAd passes whatever token is
 * held at that moment to AiqiyiManager before starting. Once adList has entries, each tile click
 * is also reported under its "top-n" key through reportClick.
 */
package com.evrirex.ott.ui.fragment.qiyiguo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.AiqiyiCallback;
import com.evrirex.ott.plugin.AiqiyiManager;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.fragment.base.BaseFragment;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NewQiYiGuoFragment extends BaseFragment {
    @BindView(R.id.iv_qiyiguo0)
    ImageView ivQiyiguo0;
    @BindView(R.id.item_qiyiguo0)
    ReflectItemView itemQiyiguo0;
    @BindView(R.id.iv_qiyiguo1)
    ImageView ivQiyiguo1;
    @BindView(R.id.item_qiyiguo1)
    ReflectItemView itemQiyiguo1;
    @BindView(R.id.iv_qiyiguo2)
    ImageView ivQiyiguo2;
    @BindView(R.id.item_qiyiguo2)
    ReflectItemView itemQiyiguo2;
    @BindView(R.id.iv_qiyiguo3)
    ImageView ivQiyiguo3;
    @BindView(R.id.item_qiyiguo3)
    ReflectItemView itemQiyiguo3;
    @BindView(R.id.iv_qiyiguo4)
    ImageView ivQiyiguo4;
    @BindView(R.id.item_qiyiguo4)
    ReflectItemView itemQiyiguo4;
    @BindView(R.id.iv_qiyiguo5)
    ImageView ivQiyiguo5;
    @BindView(R.id.item_qiyiguo5)
    ReflectItemView itemQiyiguo5;
    @BindView(R.id.iv_qiyiguo6)
    ImageView ivQiyiguo6;
    @BindView(R.id.item_qiyiguo6)
    ReflectItemView itemQiyiguo6;
    @BindView(R.id.iv_qiyiguo7)
    ImageView ivQiyiguo7;
    @BindView(R.id.item_qiyiguo7)
    ReflectItemView itemQiyiguo7;
    @BindView(R.id.main_lay)
    FrameLayout mainLay;

    /**
     * Read from the "uid.cfg" preference file in both initView and initData, and sent with every
     * click report.
     */
    private String uid;
    /**
     * Chosen by loadAds from grade and reused by reportClick, so click reports name the same
     * channel the tiles were fetched from.
     */
    private String channelCode;
    /**
     * Index i holds the "top-(i+1)" entry of the portal body; written only by loadAds and read by
     * showAds, onClick and playAd.
     */
    private List<AdEntity> adList = new ArrayList<>();
    /**
     * Null until loadAds, which defaults it to "一年级"; no other code in this class assigns it.
     */
    private String grade = null;
    /**
     * Set only by loadQiyiToken's success callback, so it stays null until the first response with
     * a body arrives.
     */
    private String qiyiToken;

    /**
     * The arguments bundle is empty; the fragment reads uid, user info and the token from
     * preferences and the network instead.
     */
    public static NewQiYiGuoFragment newInstance() {
        Bundle args = new Bundle();

        NewQiYiGuoFragment fragment = new NewQiYiGuoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qiyiguo1;
    }

    @Override
    public void initView(View view) {
        uid = SpUtils.getString2(getActivity(), "uid.cfg", "uid");
    }

    @Override
    protected void initData() {
        super.initData();
        uid = SpUtils.getString2(getActivity(), "uid.cfg", "uid");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The callback's onFinished is empty, and loadAds below is called right after
        // setUpgradeParams returns rather than from the callback.
        AiqiyiManager.getInstance().setUpgradeParams(context, CartoonFeeActivity.class.getName(), "qiyiToken", new AiqiyiCallback() {
            @Override
            public void onFinished() {

            }
        });

        // DataManager is initialised before loadAds issues requestPortal; onResume repeats the
        // init before requesting the token.
        DataManager.getInstance().init(context);
        loadAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        DataManager.getInstance().init(context);
        // Runs on every resume, so the token is fetched again each time the fragment comes back to
        // the foreground.
        loadQiyiToken();
        AiqiyiManager.getInstance().stopAiqiyi();
        // mainLay is null before binding and after unbind, in which case focus is left alone.
        if (mainLay != null) {
            final View focusedView = mainLay.findFocus();
            if (focusedView != null) {
                // The focused tile loses focusability for a moment, so focus cannot settle on it
                // while the fragment resumes.
                focusedView.setFocusable(false);
                focusedView.setFocusableInTouchMode(false);
            }
            // Handler created here uses the main looper because onResume runs on the main thread;
            // after 500 ms the same view regains focusability and takes focus back.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (focusedView != null) {
                        focusedView.setFocusable(true);
                        focusedView.setFocusableInTouchMode(true);
                        focusedView.requestFocus();
                    }
                }
            }, 500);
        }
    }

    /**
     * 加载广告数据
     */
    private void loadAds() {
        // Dismissed on the UI thread in both onSuccess and onFailure.
        DialogHelper.showLoading(getActivity());
        if (grade == null) {
            grade = "一年级";
        }
        // Every listed label maps to the same channel code; a grade outside the list would leave
        // channelCode as it was.
        switch (grade) {
            case "小班":
            case "中班":
            case "大班":
            case "一年级":
            case "二年级":
            case "三年级":
            case "四年级":
            case "五年级":
            case "六年级":
                channelCode = "portal-jpdh";
                break;
        }
        // Cleared before the request so a reload replaces the previous entries instead of
        // appending to them.
        adList.clear();
        DataManager.getInstance().requestPortal(channelCode,"", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    // A response with no body gives an empty object, so the loop below ends at
                    // once and showAds receives an empty list.
                    JSONObject jsonObject = JSONUtils.getJSONObject(response, "body", new JSONObject());
                    Iterator<String> keys = jsonObject.keys();
                    int n = 1;
                    // stops at the first missing "top-n" entry
                    while (keys.hasNext()) {
                        String top = "top-" + n;
                        JSONObject top_n = JSONUtils.getJSONObject(jsonObject, top, null);
                        if (top_n == null) {
                            break;
                        }
                        AdEntity adEntity = JsonUtils.fromJson2(top_n.toString(), AdEntity.class);
                        // Adds only while the list stays contiguous, so entry top-n lands at index
                        // n-1. Example: top-1 parses, top-2 yields null, size stays 1; at n=3 size
                        // 1 != 2, so top-3 and later are skipped.
                        if (adEntity != null && adList.size() == n - 1) {
                            adList.add(n - 1, adEntity);
                        }
                        n++;
                    }
                    // Views and the dialog are touched via runOnUiThread because onSuccess is not
                    // assumed to run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            showAds(adList);
                        }
                    });
                }

            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * 显示广告数据
     */
    private void showAds(List<AdEntity> adList) {
        // Tile i shows adList.get(i). With 5 entries, tiles 0–4 load and tiles 5–7 keep their
        // previous image; entries past index 7 are never shown.
        if (CommonUtils.isListNotEmpty(adList)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(0).getImage(),
                    R.mipmap.default_img, ivQiyiguo0);
            if (adList.size() > 1) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(1).getImage(),
                    R.mipmap.default_img, ivQiyiguo1);
            if (adList.size() > 2) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(2).getImage(),
                    R.mipmap.default_img, ivQiyiguo2);
            if (adList.size() > 3) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(3).getImage(),
                    R.mipmap.default_img, ivQiyiguo3);
            if (adList.size() > 4) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(4).getImage(),
                    R.mipmap.default_img, ivQiyiguo4);
            if (adList.size() > 5) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(5).getImage(),
                    R.mipmap.default_img, ivQiyiguo5);
            if (adList.size() > 6) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(6).getImage(),
                    R.mipmap.default_img, ivQiyiguo6);
            if (adList.size() > 7) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(7).getImage(),
                    R.mipmap.default_img, ivQiyiguo7);
        }
    }

    /**
     * 上报广告点击数据
     */
    private void reportClick(String top) {
        // Both callbacks do nothing with the result, so a failed report does not affect the click.
        DataManager.getInstance().reportPortalClick(uid, channelCode, top, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {

            }
        });
    }

    @Override
    public void initListener() {

    }


    @OnClick({R.id.item_qiyiguo0, R.id.item_qiyiguo1, R.id.item_qiyiguo2, R.id.item_qiyiguo3, R.id.item_qiyiguo4, R.id.item_qiyiguo5, R.id.item_qiyiguo6, R.id.item_qiyiguo7})
    public void onClick(View view) {
        // User info is read on every click, so a login finished in another screen takes effect
        // without reloading; a null parse result counts as signed out.
        String userJson = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        UserEntity userEntity = JsonUtils.fromJson2(userJson, UserEntity.class);
        // No tiles loaded: the click is ignored, with no login prompt and no report.
        if (!CommonUtils.isListNotEmpty(adList)) {
            return;
        }
        // Requests a token only when none is held; playAd reads qiyiToken as it stands when it
        // runs.
        if (TextUtils.isEmpty(qiyiToken)) {
            loadQiyiToken();
        }
        // Tile k plays adList[k] and reports "top-(k+1)", the key that entry was parsed from; the
        // report is sent whether the user is sent to login or playback starts.
        switch (view.getId()) {
            case R.id.item_qiyiguo0:
                if (userEntity == null) {
                    openLogin();
                } else {
                    playAd(0);
                }
                reportClick("top-1");
                break;
            case R.id.item_qiyiguo1:
                if (userEntity == null) {
                    openLogin();
                } else {
                    playAd(1);
                }
                reportClick("top-2");
                break;
            case R.id.item_qiyiguo2:
                if (userEntity == null) {
                    openLogin();
                } else {
                    playAd(2);
                }
                reportClick("top-3");
                break;
            case R.id.item_qiyiguo3:
                if (userEntity == null) {
                    openLogin();
                } else {
                    playAd(3);
                }
                reportClick("top-4");
                break;
            case R.id.item_qiyiguo4:
                if (userEntity == null) {
                    openLogin();
                } else {
                    playAd(4);
                }
                reportClick("top-5");
                break;
            case R.id.item_qiyiguo5:
                if (userEntity == null) {
                    openLogin();
                } else {
                    playAd(5);
                }
                reportClick("top-6");
                break;
            case R.id.item_qiyiguo6:
                if (userEntity == null) {
                    openLogin();
                } else {
                    playAd(6);
                }
                reportClick("top-7");
                break;
            case R.id.item_qiyiguo7:
                if (userEntity == null) {
                    openLogin();
                } else {
                    playAd(7);
                }
                reportClick("top-8");
                break;

        }
    }

    /**
     * 播放爱奇艺视频
     *
     * @param position 通过位置取得url
     */
    private void playAd(int position) {
        // An index past the end of the list skips playback without notice, while onClick still
        // reports the click.
        AdEntity adEntity = position < adList.size() ? adList.get(position) : null;
        if (adEntity != null) {
            String url = adEntity.getUrl();
            Log.i(TAG, "url======" + url);
            // 设置token
            AiqiyiManager.getInstance().setAccessToken(qiyiToken, context);
            AiqiyiManager.getInstance().startAqyForCommandPop(context, url, 1, 10);
        }
    }

    /**
     * 加载爱奇艺token数据
     */
    private void loadQiyiToken() {
        DataManager.getInstance().getQiyiToken(new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // A response without a body leaves the previously held token in place.
                JSONObject jsonObject = JSONUtils.getJSONObject(response, "body", null);
                if (jsonObject != null) {
                    qiyiToken = JSONUtils.getString(jsonObject, "qiyiToken", null);
                }
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {

            }
        });
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("source", "qiyiguo");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Moves focus to the view whose id arrives in msg.arg1, searching the whole activity;
     * requestFocusFromTouch also takes focus when the view is in touch mode.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int id = msg.arg1;
            View view = getActivity().findViewById(id);
            if (view != null) {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }
    };

}
