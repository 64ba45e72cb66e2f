/*
 * Shows eight image tiles on a TV-style page, filled from a portal chosen by the stored grade, and
 * turns tile clicks into navigation. loadAds maps the grade to a portal code and requests that
 * portal. It parses consecutive "top-N" entries into adList on the UI thread, and showAds then
 * loads the tile images. A click reports its slot, then handleAdClick dispatches on the ad type:
 * movies and courses first pass the access check in checkAdPermission, and movies continue through
 * fetchMovieUrl to startPlayer. The portalCode from the latest loadAds is shared by click
 * reporting and by the detail and fee screens.
 */
package com.evrirex.ott.ui.fragment.chinese;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.fee.ProductListEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.event.NamePair;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.mine.MoreClassesAcitivity;
import com.evrirex.ott.ui.activity.player.CartoonPlayingFullScreenActivity;
import com.evrirex.ott.ui.activity.selectcenter.InteractionSelectActivity;
import com.evrirex.ott.ui.activity.webview.WebviewLiveActivity;
import com.evrirex.ott.ui.fragment.base.BaseFragment;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Tile views are bound by ChineseFragment_ViewBinding, and the clicks on all eight tiles route to
 * onClick. Tile N shows adList entry N and reports slot "top-(N+1)".
 */
public class ChineseFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.iv_chinese0)
    ImageView ivChinese0;
    @BindView(R.id.item_chinese0)
    ReflectItemView itemChinese0;
    @BindView(R.id.iv_chinese1)
    ImageView ivChinese1;
    @BindView(R.id.item_chinese1)
    ReflectItemView itemChinese1;
    @BindView(R.id.iv_chinese2)
    ImageView ivChinese2;
    @BindView(R.id.item_chinese2)
    ReflectItemView itemChinese2;
    @BindView(R.id.iv_chinese3)
    ImageView ivChinese3;
    @BindView(R.id.item_chinese3)
    ReflectItemView itemChinese3;
    @BindView(R.id.iv_chinese4)
    ImageView ivChinese4;
    @BindView(R.id.item_chinese4)
    ReflectItemView itemChinese4;
    @BindView(R.id.iv_chinese5)
    ImageView ivChinese5;
    @BindView(R.id.item_chinese5)
    ReflectItemView itemChinese5;
    @BindView(R.id.iv_chinese6)
    ImageView ivChinese6;
    @BindView(R.id.item_chinese6)
    ReflectItemView itemChinese6;
    @BindView(R.id.iv_chinese7)
    ImageView ivChinese7;
    @BindView(R.id.item_chinese7)
    ReflectItemView itemChinese7;
    @BindView(R.id.main_lay)
    FrameMainLayout mainLay;

    /**
     * Written by setGrade and onEvent, but loadAds replaces it with the stored preference before
     * choosing the portal.
     */
    private String grade = null;
    /**
     * portalCode is set by loadAds and then read by reportAdClick, openInteractionDetail and
     * openFee. playUrl and playSource are written by fetchMovieUrl just before startPlayer reads
     * them.
     */
    private String portalCode, playUrl, playSource;
    /**
     * uid is read once in initData and sent with every click report. validFlag is set to "1" or
     * "0" just before fetchMovieUrl and is passed to the player as the "valid" extra.
     */
    private String uid,validFlag;
    /**
     * Holds the parsed ads in slot order. Only the UI-thread runnable in loadAds refills it, and
     * showAds and onClick read it.
     */
    private List<AdEntity> adList = new ArrayList<>();

    /**
     * Focuses the view whose id is carried in msg.arg1, looking it up in the whole activity rather
     * than only in this fragment's layout.
     */
    Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            int cur = msg.arg1;

            View v = getActivity().findViewById(cur);
            if (v != null) {
                v.requestFocus();
                v.requestFocusFromTouch();
            }
        }
    };

    public ChineseFragment() {

    }


    /**
     * The Bundle is empty, so the fragment's state comes from preferences and the portal fetch
     * rather than from arguments.
     */
    public static ChineseFragment newInstance() {
        Bundle args = new Bundle();
        ChineseFragment fragment = new ChineseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Triggers a fresh portal fetch. The grade passed in is overwritten from preferences inside
     * loadAds.
     */
    public void setGrade(String grade) {
        this.grade = grade;
        loadAds();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chinese;
    }

    @Override
    protected String getLogTag() {
        return title;
    }

    @Override
    public void initView(View view) {
        onPageReady();
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run before any click, because reportAdClick sends this uid.
        uid=SpUtils.getString2(getActivity(),"uid.cfg","uid");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // This is the first fetch of the page. setGrade and onEvent trigger later fetches.
        loadAds();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mainLay != null) {
            // Briefly make the focused view unfocusable, then give focus back to it after a delay
            final View focused = mainLay.findFocus();
            if (focused != null) {
                focused.setFocusable(false);
                focused.setFocusableInTouchMode(false);
            }
            // The 500 ms runnable captures the same view, so if nothing had focus it changes
            // nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (focused != null) {
                        focused.setFocusable(true);
                        focused.setFocusableInTouchMode(true);
                        focused.requestFocus();
                    }
                }
            }, 500);

        }
    }


    private void loadAds() {
        // Returns before showing the loading dialog when the fragment has no context, so nothing
        // is left to dismiss.
        if (context == null) {
            return;
        }
        DialogHelper.showLoading(getActivity());

        // A missing or invalid stored grade falls back to "一年级", so the default portal is
        // "portal-yw-1nj".
        grade = SpUtils.getString2(context, "grade.cfg", "grade");
        if (!CommonUtils.isValidString(grade)) {
            grade = "一年级";
        }
        // A grade matching no case leaves portalCode as it was, which is null before the first
        // match. For example, "三年级" selects "portal-yw-3nj".
        switch (grade) {
            case "小班":
                portalCode = "portal-yw-xb";
                break;
            case "中班":
                portalCode = "portal-yw-zb";
                break;
            case "大班":
                portalCode = "portal-yw-db";
                break;
            case "一年级":
                portalCode = "portal-yw-1nj";
                break;
            case "二年级":
                portalCode = "portal-yw-2nj";
                break;
            case "三年级":
                portalCode = "portal-yw-3nj";
                break;
            case "四年级":
                portalCode = "portal-yw-4nj";
                break;
            case "五年级":
                portalCode = "portal-yw-5nj";
                break;
            case "六年级":
                portalCode = "portal-yw-6nj";
                break;
        }

        // The list is cleared before the request, so clicks during the fetch return early in
        // onClick.
        adList.clear();
        DataManager.getInstance().requestPortal(portalCode, "", new ResponseHandler() {
            @Override
            public void onSuccess(org.json.JSONObject request) {
                if (request!=null){
                    final List<AdEntity> ads = new ArrayList<>();
                    // A response without "body" yields an empty object, so the loop below never
                    // runs and the tiles are cleared of nothing.
                    org.json.JSONObject body = JSONUtils.getJSONObject(request, "body", new org.json.JSONObject());
                    Iterator iterator = body.keys();
                    int index = 1;
                    // The iterator is only tested, never advanced, so the loop ends at the first
                    // missing "top-N" key. If the body holds top-1, top-2 and top-4, top-4 is
                    // never read.
                    while (iterator.hasNext()) {
                        org.json.JSONObject obj = JSONUtils.getJSONObject(body, "top-" + index, null);
                        if (obj == null) {
                            break;
                        }
                        AdEntity ad = JsonUtils.fromJson2(obj.toString(),AdEntity.class);
                        if (ad != null) {
                            // Slot "top-N" goes to index N-1, and entries after the first are
                            // added only once the list is non-empty. If top-1 fails to parse,
                            // add(i, ad) is skipped for every later slot; a later slot that fails
                            // to parse likewise skips every slot after it.
                            int i = index - 1;
                            if (i == 0) {
                                ads.add(ad);
                            } else {
                                if(ads != null && ads.size()>0 && ads.size() == i){
                                    ads.add(i, ad);
                                }
                            }
                        }
                        index++;
                    }
                    // The list is filled on the callback thread but handed to adList, which a
                    // later fetch clears, and to the views on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            // The list is cleared again here because onClick may have read the old
                            // list while the request ran.
                            adList.clear();
                            adList.addAll(ads);
                            showAds(adList);
                        }
                    });
                }
            }
            @Override
            public void onFailure(org.json.JSONObject request, String errorMsg) {
                // The loading dialog must be dismissed on the UI thread. On failure adList stays
                // empty, so the tiles keep their old images but ignore clicks.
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
     * When the list is non-empty, each tile that has a loaded ad gets its image. Tiles beyond the
     * loaded ads are left as they are.
     */
    private void showAds(List<AdEntity> adList) {
        if (CommonUtils.isListNotEmpty(adList)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(0).getImage(), R.mipmap.default_img, ivChinese0);
            if (adList.size() > 1) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(1).getImage(), R.mipmap.default_img, ivChinese1);
            if (adList.size() > 2) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(2).getImage(), R.mipmap.default_img, ivChinese2);
            if (adList.size() > 3) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(3).getImage(), R.mipmap.default_img, ivChinese3);
            if (adList.size() > 4) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(4).getImage(), R.mipmap.default_img, ivChinese4);
            if (adList.size() > 5) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(5).getImage(), R.mipmap.default_img, ivChinese5);
            if (adList.size() > 6) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(6).getImage(), R.mipmap.default_img, ivChinese6);
            if (adList.size() > 7) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(7).getImage(), R.mipmap.default_img, ivChinese7);
        }
    }


    private void reportAdClick(String position) {
        // The response is ignored either way, so a failed report does not block the navigation
        // that onClick starts after it.
        DataManager.getInstance().reportPortalClick(uid, portalCode, position, new ResponseHandler() {
            @Override
            public void onSuccess(org.json.JSONObject request) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFailure(org.json.JSONObject request, String errorMsg) {
            }

        });
    }

    /**
     * A grade change from elsewhere reloads the tiles. Events with an empty second value are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NamePair pair) {
        if (pair != null) {
            if (!TextUtils.isEmpty(pair.getSecond())) {
                this.grade = pair.getSecond();
                loadAds();
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @OnClick({R.id.item_chinese0, R.id.item_chinese1, R.id.item_chinese2, R.id.item_chinese3, R.id.item_chinese4, R.id.item_chinese5, R.id.item_chinese6, R.id.item_chinese7})
    @Override
    public void onClick(View view) {

        // Clicks do nothing until the portal has loaded. A tile beyond the loaded ads has no ad.
        if (!CommonUtils.isListNotEmpty(adList)) {
            return;
        }

        switch (view.getId()) {
            case R.id.item_chinese0: {
                // The report is sent before the ad is checked, so a click on a tile with no loaded
                // ad is still reported for its slot.
                reportAdClick("top-1");
                AdEntity ad = adList.get(0);
                if (ad != null) {
                    handleAdClick(ad,"top-1");
                }
                break;
            }
            case R.id.item_chinese1: {
                reportAdClick("top-2");
                AdEntity ad = adList.size() > 1 ? adList.get(1) : null;
                if (ad != null) {
                    handleAdClick(ad,"top-2");
                }
                break;
            }
            case R.id.item_chinese2: {
                reportAdClick("top-3");
                AdEntity ad = adList.size() > 2 ? adList.get(2) : null;
                if (ad != null) {
                    handleAdClick(ad,"top-3");
                }
                break;
            }
            case R.id.item_chinese3: {
                reportAdClick("top-4");
                AdEntity ad = adList.size() > 3 ? adList.get(3) : null;
                if (ad != null) {
                    handleAdClick(ad,"top-4");
                }
                break;
            }
            case R.id.item_chinese4: {
                reportAdClick("top-5");
                AdEntity ad = adList.size() > 4 ? adList.get(4) : null;
                if (ad != null) {
                    handleAdClick(ad,"top-5");
                }
                break;
            }
            case R.id.item_chinese5: {
                reportAdClick("top-6");
                AdEntity ad = adList.size() > 5 ? adList.get(5) : null;
                if (ad != null) {
                    handleAdClick(ad,"top-6");
                }
                break;
            }
            case R.id.item_chinese6: {
                reportAdClick("top-7");
                AdEntity ad = adList.size() > 6 ? adList.get(6) : null;
                if (ad != null) {
                    handleAdClick(ad,"top-7");
                }
                break;
            }
            case R.id.item_chinese7: {
                reportAdClick("top-8");
                AdEntity ad = adList.size() > 7 ? adList.get(7) : null;
                if (ad != null) {
                    handleAdClick(ad,"top-8");
                }
                break;
            }
        }

    }

    private void openMyCourses() {
        // A stored user record that parses is taken as being logged in. Without one, openLogin is
        // called instead.
        String userJson = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        UserEntity user = JsonUtils.fromJson2(userJson, UserEntity.class);

        if (user != null) {
            Intent intent = new Intent(context, MoreClassesAcitivity.class);
            // FocusPos 1 is passed to the courses screen as the position it should focus.
            intent.putExtra("FocusPos", 1);
            startActivity(intent);
        } else {
            openLogin();
        }
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // The "source" extra marks the login as started from this page.
        intent.putExtra("source", "Chinese");
        startActivity(intent);
    }

    private void handleAdClick(final AdEntity ad,final String position) {
        // Only "program", "movie", "course" and "link" are handled, and any other type does
        // nothing. A "program" ad opens its detail screen with no access check.
        String type = ad.getAdType();
        final String url = ad.getUrl();
        if (type.equals("program")) {
            Intent intent = new Intent(context, CartoonDetailActivity.class);
            intent.putExtra("id", ad.getContentId());
            startActivity(intent);
        } else if (type.equals("movie")) {
            checkAdPermission(ad,position,"movie");
        } else if (type.equals("course")) {
            checkAdPermission(ad,position,"course");
        }else if (type.equals("link")) {
            if(url.equals("course-center")){
                startActivity(new Intent(getActivity(), InteractionSelectActivity.class));
            }else if(url.equals("my-course")){
                openMyCourses();
            }else if (url.toLowerCase().contains("http")) {
                WebviewLiveActivity.openWebviewLiveActivity(getActivity(), url);
            }
        }
    }

    private void checkAdPermission(final AdEntity ad,final String adCode,final String type) {
        String userInfo=SpUtils.getString2(context,"user_info.cfg","userInfo");
        // Only courses demand a stored user before the access check. Movies go to checkAccess even
        // when no one is logged in.
        if(!TextUtils.isEmpty(type) && type.equals("course") && !CommonUtils.isValidString(userInfo)){
            openLogin();
            return;
        }

        DataManager.getInstance().checkAccess(ad.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject request) {
                // On access success a movie is fetched with valid "1". fetchMovieUrl is called
                // from the callback thread, while the course screen is opened on the UI thread.
                if(type.equals("movie")){
                    validFlag="1";
                    fetchMovieUrl(ad,validFlag);
                }else  if(type.equals("course")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openInteractionDetail(ad.getContentId(),adCode);
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject request, String errorMsg) {
                // On failure the "error" code picks the route. "-1" with a non-empty product list
                // plays the movie with valid "0". "-2" plays it with valid "0" too. Any other code
                // sends a movie to the fee screen. A course opens its detail in every branch,
                // except "-1" with an empty product list, which opens nothing for either type. A
                // null response does nothing.
                if (request != null) {
                    org.json.JSONObject body = JSONUtils.getJSONObject(request, "body", null);
                    String errorno = JSONUtils.getString(request, "error", null);
                    if (errorno.equals("-1")) {
                        ProductListEntity productList = JsonUtils.fromJson2(body.toString(), ProductListEntity.class);
                        // An empty product list under "-1" ends the click with no screen opened.
                        if (CommonUtils.isListNotEmpty(productList.getList())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(type.equals("movie")){
                                        validFlag="0";
                                        fetchMovieUrl(ad,validFlag);
                                    }else  if(type.equals("course")){
                                        openInteractionDetail(ad.getContentId(),adCode);
                                    }
                                }
                            });
                        }
                    } else if (errorno.equals("-2")) {
                        if(type.equals("movie")){
                            validFlag="0";
                            fetchMovieUrl(ad,validFlag);
                        }else  if(type.equals("course")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openInteractionDetail(ad.getContentId(),adCode);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(type.equals("movie")){
                                    openFee(ad.getContentId(),adCode);
                                }else  if(type.equals("course")){
                                    openInteractionDetail(ad.getContentId(),adCode);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void openInteractionDetail(int id,String code) {
        Intent intent = new Intent(context, InteractionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", code);
        // Passes the current portalCode so the detail screen knows which portal the course came
        // from. openFee sends the same extras.
        intent.putExtra("genral", portalCode);
        startActivity(intent);
    }

    private void fetchMovieUrl(final AdEntity ad,final String adValid) {
        DataManager.getInstance().getProgramDetail(ad.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject request) {
                // A response without "body" stops here, so no player is started and the failure is
                // silent, like onFailure.
                org.json.JSONObject body = JSONUtils.getJSONObject(request, "body", null);
                if (body != null) {
                    String curPlayUrl = "", curPlaySouce = "";
                    String LD = JSONUtils.getString(body.toString(), "LD", "");
                    String SD = JSONUtils.getString(body.toString(), "SD", "");

                    // SD is preferred whenever it is non-empty. Otherwise LD is used even if it is
                    // empty, and the source is still labelled "LD".
                    if (SD != null && SD.length() > 0) {
                        curPlayUrl = SD;
                        curPlaySouce = "SD";
                    } else {

                        curPlayUrl = LD;
                        curPlaySouce = "LD";
                    }

                    // The values go through the fields instead of parameters, so startPlayer must
                    // run right after this assignment.
                    playUrl = curPlayUrl;
                    playSource = curPlaySouce;

                    startPlayer(ad,adValid);
                }
            }

            @Override
            public void onFailure(JSONObject request, String errorMsg) {
            }

        });
    }

    private void startPlayer(AdEntity ad,String valid) {
        // Posts a "refresh" event to EventBus subscribers before the player opens.
        EventBus.getDefault().post(new StringHolder("refresh"));
        Intent intent = new Intent(getActivity(), CartoonPlayingFullScreenActivity.class);
        intent.putExtra("progamId", ad.getContentId());
        intent.putExtra("single","1");
        intent.putExtra("episodeProgamId", ad.getContentId());
        intent.putExtra("curPlayUrl", playUrl);
        intent.putExtra("curTitle", ad.getTitle());
        intent.putExtra("curPlaySouce", playSource);
        // Playback always starts from 0. The program id serves as both the series and the single
        // episode, and "single" is "1".
        intent.putExtra("startPlayTime", 0);
        intent.putExtra("seriesName",ad.getTitle());
        intent.putExtra("seriesCode",ad.getContentId());
        intent.putExtra("from", "main");
        intent.putExtra("valid",valid);
        startActivity(intent);
    }

    private void openFee(int id,String code) {
        Intent intent = new Intent(getActivity(), CartoonFeeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", code);
        intent.putExtra("genral", portalCode);
        // "fromAiqiyi" is always false from this page, and the portal code goes in the "genral"
        // extra as in openInteractionDetail.
        intent.putExtra("fromAiqiyi", false);
        startActivity(intent);
    }

    private void onPageReady() {
    }
}
