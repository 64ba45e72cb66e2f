/*
 * Runs an eight-tile panel whose images and click targets come from a portal request chosen by the
 * stored grade. loadAds maps the grade to portalCode and asks DataManager for that portal. It
 * parses the body's numbered "top-N" entries, replaces adList on the UI thread and paints the
 * tiles with showAdImages. A tile click reports its slot and then routes by the ad's type to a
 * detail screen, an access check that leads to the player, fee page or course screen, a login, or
 * a web view. portalCode, playUrl, playSource and validState are fields that later callbacks and
 * intents read, so their values come from the most recent load or lookup.
 */
package com.evrirex.ott.ui.fragment.math;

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
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.fee.ProductListEntity;
import com.evrirex.ott.entity.user.UserEntity;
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
import org.json.JSONObject;

/**
 * Clicks reach onClick through the generated binding's listeners. The onFocusChange required by
 * the interface has an empty body here.
 */
public class MathFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Each ivMathN/itemMathN pair is one tile. ivMathN shows adList entry N, and itemMathN is the
     * focusable, clickable frame that reports slot "top-(N+1)".
     */
    @BindView(R.id.iv_math0)
    ImageView ivMath0;
    @BindView(R.id.item_math0)
    ReflectItemView itemMath0;
    @BindView(R.id.iv_math1)
    ImageView ivMath1;
    @BindView(R.id.item_math1)
    ReflectItemView itemMath1;
    @BindView(R.id.iv_math2)
    ImageView ivMath2;
    @BindView(R.id.item_math2)
    ReflectItemView itemMath2;
    @BindView(R.id.iv_math3)
    ImageView ivMath3;
    @BindView(R.id.item_math3)
    ReflectItemView itemMath3;
    @BindView(R.id.iv_math4)
    ImageView ivMath4;
    @BindView(R.id.item_math4)
    ReflectItemView itemMath4;
    @BindView(R.id.iv_math5)
    ImageView ivMath5;
    @BindView(R.id.item_math5)
    ReflectItemView itemMath5;
    @BindView(R.id.iv_math6)
    ImageView ivMath6;
    @BindView(R.id.item_math6)
    ReflectItemView itemMath6;
    @BindView(R.id.iv_math7)
    ImageView ivMath7;
    @BindView(R.id.item_math7)
    ReflectItemView itemMath7;

    /**
     * loadAds reads this again from stored preferences on every call, so any value set beforehand
     * is replaced before it picks the portal.
     */
    private String grade = null;

    @BindView(R.id.main_lay)
    FrameMainLayout mainLay;

    /**
     * Position i holds the ad parsed from slot "top-(i+1)". It is emptied when a load starts and
     * refilled only on the UI thread after a successful response.
     */
    private List<AdEntity> adList = new ArrayList<>();

    /**
     * userId comes from initData. portalCode is set by loadAds and sent with click reports and
     * detail or fee intents. playUrl and playSource are written by loadVideoUrl just before
     * playVideo reads them. validState is "1" or "0" depending on the access result.
     */
    private String userId, portalCode, playUrl, playSource, validState;

    /**
     * The Bundle is empty, so nothing about the fragment is configured through arguments.
     */
    public static MathFragment newInstance() {
        Bundle args = new Bundle();
        MathFragment fragment = new MathFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * loadAds re-reads the grade from preferences, so the stored value, not this argument, selects
     * the portal code.
     */
    public void setGrade(String grade) {
        this.grade = grade;
        loadAds();
    }

    @Override
    protected String getLogTag() {
        return tagName;
    }

    @Override
    public void initView(View view) {
        // itemMath0 must already be bound when this runs, otherwise setting its listener throws.
        setupFocusListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // The user id is stored under key "uid" in "uid.cfg". sendAdClick sends it with every tile
        // report.
        userId = SpUtils.getString2(getActivity(), "uid.cfg", "uid");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Every data load shows the loading dialog and fetches the portal again.
        loadAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While focusable is off, the previously focused tile cannot hold focus. After 500 ms it
        // is made focusable again and takes focus back. If nothing inside mainLay had focus, the
        // delayed task does nothing.
        if (null != mainLay) {
            final View focusedView = mainLay.findFocus();
            if (null != focusedView) {
                focusedView.setFocusable(false);
                focusedView.setFocusableInTouchMode(false);
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != focusedView) {
                        focusedView.setFocusable(true);
                        focusedView.setFocusableInTouchMode(true);
                        focusedView.requestFocus();
                    }
                }
            }, 500);
        }

    }

    private void loadAds() {
        // The dialog shown here is dismissed inside the UI-thread runnables posted by the response
        // callbacks.
        DialogHelper.showLoading(getActivity());
        // A missing or invalid stored grade falls back to the "一年级" label, which maps to
        // "portal-sx-1nj".
        grade = SpUtils.getString2(context, "grade.cfg", "grade");
        if (!CommonUtils.isValidString(grade)) {
            grade = "一年级";
        }
        // Example: a stored "三年级" selects "portal-sx-3nj". A label that matches no case leaves
        // portalCode at its earlier value, which is null on the first load.
        switch (grade) {
            case "小班":
                portalCode = "portal-sx-xb";
                break;
            case "中班":
                portalCode = "portal-sx-zb";
                break;
            case "大班":
                portalCode = "portal-sx-db";
                break;
            case "一年级":
                portalCode = "portal-sx-1nj";
                break;
            case "二年级":
                portalCode = "portal-sx-2nj";
                break;
            case "三年级":
                portalCode = "portal-sx-3nj";
                break;
            case "四年级":
                portalCode = "portal-sx-4nj";
                break;
            case "五年级":
                portalCode = "portal-sx-5nj";
                break;
            case "六年级":
                portalCode = "portal-sx-6nj";
                break;
        }
        // Clearing here makes onClick ignore every tile until the new response has been applied.
        adList.clear();

        DataManager.getInstance().requestPortal(portalCode, "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (null != response) {
                    final List<AdEntity> ads = new ArrayList<>();
                    // A missing body becomes an empty object. The loop then never runs, adList
                    // ends empty, and the tiles keep whatever images they already had.
                    JSONObject jsonObject = JSONUtils.getJSONObject(response, "body", new JSONObject());
                    int i = 1;
                    int index;
                    // The iterator is never advanced, so hasNext only guards against an empty
                    // body. The loop ends at the first missing "top-i". Example: keys top-1, top-2
                    // and top-3 give i = 1, 2, 3, and then the lookup of "top-4" returns null and
                    // the loop breaks.
                    for (Iterator iter = jsonObject.keys(); iter.hasNext(); ) {
                        JSONObject ja = JSONUtils.getJSONObject(jsonObject, "top-" + i, null);
                        if (null == ja) {
                            break;
                        }
                        // An entry that does not parse into AdEntity comes back null and is
                        // skipped, and i still advances.
                        AdEntity adEntity = JsonUtils.fromJson2(ja.toString(), AdEntity.class);
                        if (null != adEntity) {
                            // Slot "top-i" goes to list index i-1. Insertion at index i-1 only
                            // works while every earlier slot parsed. If "top-1" fails to parse,
                            // the list stays empty and later slots are dropped. A gap further on
                            // drops the later slots too.
                            index = (i - 1);
                            if (index == 0) {
                                ads.add(adEntity);
                            } else {
                                if (null != ads && ads.size() > 0 && ads.size() == index) {
                                    ads.add(index, adEntity);
                                }
                            }
                        }
                        i++;
                    }
                    // The list is filled on the callback thread and takes the place of adList,
                    // which a later fetch clears, on the UI thread, where the image views are too.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            adList.clear();
                            adList.addAll(ads);
                            showAdImages(adList);
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject response, String msg) {
                // adList was cleared when the request started, so after a failure the tiles stay
                // unclickable until a later load succeeds. The images already shown are left in
                // place.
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
     * Fills the tiles in order. Tiles beyond the list size keep their current image.
     */
    private void showAdImages(List<AdEntity> adEntity) {
        if (CommonUtils.isListNotEmpty(adEntity)) {
            // Index n always goes to ivMathn, and each size check stops at the end of the list.
            // Example: three ads fill ivMath0 to ivMath2. default_img is the placeholder while
            // each image loads.
            ImageLoader.getInstance().loadImageWithPlaceholder(context, adEntity.get(0).getImage(), R.mipmap.default_img, ivMath0);
            if (adEntity.size() > 1) ImageLoader.getInstance().loadImageWithPlaceholder(context, adEntity.get(1).getImage(), R.mipmap.default_img, ivMath1);
            if (adEntity.size() > 2) ImageLoader.getInstance().loadImageWithPlaceholder(context, adEntity.get(2).getImage(), R.mipmap.default_img, ivMath2);
            if (adEntity.size() > 3) ImageLoader.getInstance().loadImageWithPlaceholder(context, adEntity.get(3).getImage(), R.mipmap.default_img, ivMath3);
            if (adEntity.size() > 4) ImageLoader.getInstance().loadImageWithPlaceholder(context, adEntity.get(4).getImage(), R.mipmap.default_img, ivMath4);
            if (adEntity.size() > 5) ImageLoader.getInstance().loadImageWithPlaceholder(context, adEntity.get(5).getImage(), R.mipmap.default_img, ivMath5);
            if (adEntity.size() > 6) ImageLoader.getInstance().loadImageWithPlaceholder(context, adEntity.get(6).getImage(), R.mipmap.default_img, ivMath6);
            if (adEntity.size() > 7) ImageLoader.getInstance().loadImageWithPlaceholder(context, adEntity.get(7).getImage(), R.mipmap.default_img, ivMath7);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_math;
    }

    @Override
    public void initListener() {

    }

    /**
     * The anonymous listener assumes the host activity is MainActivity. Any other host makes the
     * cast throw when itemMath0 loses focus.
     */
    private void setupFocusListener() {
        //监听item0的焦点持有情况
        itemMath0.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.getKeyDispatcherState();
                // The callback is installed only when focus leaves itemMath0 and that tile's left
                // neighbour is item_recommend2. The installed MainCallback overrides nothing.
                if (!hasFocus && v.getNextFocusLeftId() == R.id.item_recommend2) {
                    ((MainActivity) getActivity()).setCallback(new MainActivity.MainCallback() {
                    });
                }
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
    }

    /**
     * The report carries userId, the current portalCode and the slot code. Both callbacks have
     * empty bodies, so a failed report is silent and does not hold up navigation.
     */
    private void sendAdClick(String code) {
        DataManager.getInstance().reportPortalClick(userId, portalCode, code, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFailure(JSONObject response, String msg) {

            }
        });
    }

    /**
     * Ignored until ads have loaded. Each tile reports its slot code first, then opens the ad. A
     * tile beyond the loaded ads has no ad.
     */
    @OnClick({R.id.item_math0, R.id.item_math1, R.id.item_math2, R.id.item_math3, R.id.item_math4, R.id.item_math5, R.id.item_math6, R.id.item_math7})
    @Override
    public void onClick(View v) {
        if (!CommonUtils.isListNotEmpty(adList)) {
            return;
        }
        switch (v.getId()) {
            case R.id.item_math0:
                // Tile 0 needs no size check because the early return above guarantees at least
                // one ad.
                sendAdClick("top-1");
                AdEntity ad0 = adList.get(0);
                if (null != ad0) {
                    onAdClick(ad0, "top-1");
                }
                break;
            case R.id.item_math1:
                sendAdClick("top-2");
                // The report goes out before the size check. Example: with two ads loaded, tile 1
                // reports "top-2" and opens its ad, while tile 3 reports "top-4" and opens
                // nothing.
                AdEntity ad1 = adList.size() > 1 ? adList.get(1) : null;
                if (null != ad1) {
                    onAdClick(ad1, "top-2");
                }
                break;
            case R.id.item_math2:
                sendAdClick("top-3");
                AdEntity ad2 = adList.size() > 2 ? adList.get(2) : null;
                if (null != ad2) {
                    onAdClick(ad2, "top-3");
                }
                break;
            case R.id.item_math3:
                sendAdClick("top-4");
                AdEntity ad3 = adList.size() > 3 ? adList.get(3) : null;
                if (null != ad3) {
                    onAdClick(ad3, "top-4");
                }
                break;
            case R.id.item_math4:
                sendAdClick("top-5");
                AdEntity ad4 = adList.size() > 4 ? adList.get(4) : null;
                if (null != ad4) {
                    onAdClick(ad4, "top-5");
                }
                break;
            case R.id.item_math5:
                sendAdClick("top-6");
                AdEntity ad5 = adList.size() > 5 ? adList.get(5) : null;
                if (null != ad5) {
                    onAdClick(ad5, "top-6");
                }
                break;
            case R.id.item_math6:
                sendAdClick("top-7");
                AdEntity ad6 = adList.size() > 6 ? adList.get(6) : null;
                if (null != ad6) {
                    onAdClick(ad6, "top-7");
                }
                break;
            case R.id.item_math7:
                sendAdClick("top-8");
                AdEntity ad7 = adList.size() > 7 ? adList.get(7) : null;
                if (null != ad7) {
                    onAdClick(ad7, "top-8");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any parseable stored user info counts as logged in. It opens the class list with FocusPos 1.
     * Without user info the login screen opens instead.
     */
    private void openMyCourses() {
        UserEntity userInfo = JsonUtils.fromJson2(SpUtils.getString2(context, "user_info.cfg",
                "userInfo"), UserEntity.class);
        if (userInfo != null) {
            Intent intent = new Intent(context, MoreClassesAcitivity.class);
            intent.putExtra("FocusPos", 1);
            startActivity(intent);
        } else {
            openLogin();
        }
    }

    private void openLogin() {
        Intent intent_login = new Intent(getActivity(), LoginActivity.class);
        // "source" tells LoginActivity that this panel started it.
        intent_login.putExtra("source", "Math");
        startActivity(intent_login);
    }

    /**
     * "program" opens the detail screen with no access check. "movie" and "course" go through
     * checkAdAccess. "link" is routed by its URL. Any other type does nothing.
     */
    private void onAdClick(AdEntity ad, final String code) {
        final String type = ad.getAdType();
        final String linkUrl = ad.getUrl();
        if (type.equals("program")) {//动画
            Intent intent = new Intent(context, CartoonDetailActivity.class);
            intent.putExtra("id", ad.getContentId());
            startActivity(intent);
        } else if (type.equals("movie")) {//电影
            checkAdAccess(ad, code, "movie");
        } else if (type.equals("course")) {//益智课程
            checkAdAccess(ad, code, "course");
        } else if (type.equals("link")) {//跳转连接
            if (linkUrl.equals("course-center")) {//课程中心
                Intent intent = new Intent(getActivity(), InteractionSelectActivity.class);
                startActivity(intent);
            } else if (linkUrl.equals("my-course")) {//我的学习
                openMyCourses();
            } else if (linkUrl.toLowerCase().contains("http")) {//http连接地址
                WebviewLiveActivity.openWebviewLiveActivity(getActivity(), linkUrl);
            }
        }
    }

    /**
     * Only "course" requires a stored user; without one the login screen opens and no access
     * request is sent. "movie" is checked whether or not a user is stored.
     */
    private void checkAdAccess(final AdEntity ad, final String code, final String type) {
        String userInfoJson = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("course")) {
                if (!CommonUtils.isValidString(userInfoJson)) {
                    openLogin();
                    return;
                }
            }
        }
        // On success a movie is played with validState "1", and a course opens its detail screen
        // on the UI thread.
        DataManager.getInstance().checkAccess(ad.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (type.equals("movie")) {//电影
                    validState = "1";
                    loadVideoUrl(ad, validState);
                } else if (type.equals("course")) {//益智课程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openInteractionDetail(ad.getContentId(), code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject response, String msg) {
                // A null response does nothing. Error "-1" with a non-empty product list plays a
                // movie with "0" or opens the course, and with an empty list it does nothing.
                // Error "-2" plays a movie with "0" or opens the course. Any other error sends a
                // movie to the fee page and still opens a course's detail screen.
                if (response != null) {
                    JSONObject bodyJson = JSONUtils.getJSONObject(response, "body", null);
                    String error = JSONUtils.getString(response, "error", null);
                    if (error.equals("-1")) {
                        ProductListEntity priceList = JsonUtils.fromJson2(bodyJson.toString(), ProductListEntity.class);
                        if (CommonUtils.isListNotEmpty(priceList.getList())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (type.equals("movie")) {//电影
                                        validState = "0";
                                        loadVideoUrl(ad, validState);
                                    } else if (type.equals("course")) {//益智课程
                                        openInteractionDetail(ad.getContentId(), code);
                                    }
                                }
                            });

                        }
                    } else if (error.equals("-2")) {
                        if (type.equals("movie")) {//电影
                            validState = "0";
                            loadVideoUrl(ad, validState);
                        } else if (type.equals("course")) {//益智课程
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openInteractionDetail(ad.getContentId(), code);
                                }
                            });

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (type.equals("movie")) {//电影
                                    openCartoonFee(ad.getContentId(), code);
                                } else if (type.equals("course")) {//益智课程
                                    openInteractionDetail(ad.getContentId(), code);
                                }
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * The slot code and the current portalCode travel with the content id. The portal code goes
     * under the key "genral" as written.
     */
    private void openInteractionDetail(final int disId, final String code) {
        Intent intent = new Intent(context, InteractionDetailActivity.class);
        intent.putExtra("id", disId);
        intent.putExtra("code", code);
        intent.putExtra("genral", portalCode);
        startActivity(intent);
    }

    /**
     * A missing body or a failed request ends the flow silently, so no player opens.
     */
    private void loadVideoUrl(final AdEntity ad, final String valid) {
        DataManager.getInstance().getProgramDetail(ad.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject bodyJson = JSONUtils.getJSONObject(response, "body", null);
                if (bodyJson != null) {
                    String lduri = JSONUtils.getString(bodyJson.toString(), "LD", "");
                    String sduri = JSONUtils.getString(bodyJson.toString(), "SD", "");
                    // SD is preferred when it is non-empty, otherwise LD is used even if it is
                    // empty. Example: SD "" and LD "a" give playUrl "a" and playSource "LD".
                    if (sduri != null && sduri.length() > 0) {
                        playUrl = sduri;
                        playSource = "SD";
                    } else {
                        playUrl = lduri;
                        playSource = "LD";
                    }
                    playVideo(ad, valid);
                }
            }

            @Override
            public void onFailure(JSONObject response, String msg) {

            }
        });
    }

    private void playVideo(final AdEntity ad, final String valid) {
        // A "refresh" StringHolder is posted on the default bus before the player starts.
        EventBus.getDefault().post(new StringHolder("refresh"));
        Intent intent = new Intent(getActivity(), CartoonPlayingFullScreenActivity.class);
        intent.putExtra("progamId", ad.getContentId());
        intent.putExtra("single", "1");
        // A single program uses its content id as program, episode and series id, and playback
        // starts at 0. The valid flag is forwarded so the player gets the access result.
        intent.putExtra("episodeProgamId", ad.getContentId());
        intent.putExtra("curPlayUrl", playUrl);
        intent.putExtra("curTitle", ad.getTitle());
        intent.putExtra("curPlaySouce", playSource);
        intent.putExtra("startPlayTime", 0);
        intent.putExtra("seriesName", ad.getTitle());
        intent.putExtra("seriesCode", ad.getContentId());
        intent.putExtra("from", "main");
        intent.putExtra("valid", valid);
        startActivity(intent);
    }

    //打开动画付费页
    private void openCartoonFee(final int disId, final String code) {
        // The fee page gets the content id, slot code and current portalCode, with the flag under
        // "fromAiqiyi" set to false.
        Intent intent = new Intent(getActivity(), CartoonFeeActivity.class);
        intent.putExtra("id", disId);
        intent.putExtra("code", code);
        intent.putExtra("genral", portalCode);
        intent.putExtra("fromAiqiyi", false);
        startActivity(intent);
    }

    //Handler包含一个线程安全的消息队列
    Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int id = msg.arg1;
            View viewById = getActivity().findViewById(id);
            if (viewById != null) {
                viewById.requestFocus();
                //开始请求焦点
                viewById.requestFocusFromTouch();
            }
        }
    };
}
