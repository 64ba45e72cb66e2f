/*
 * Shows eight poster tiles filled from a portal service and opens a different screen depending on
 * each poster's ad type. loadAds picks a portal code from the stored grade, requests the portal,
 * rebuilds adList from the "top-N" slots and hands it to showAds on the UI thread. onClick reads
 * the same adList by tile index, reports the click under the current portalCode and routes through
 * handleAdClick. Movie and course posters go through an access check; movies then fetch a play URL
 * that is parked in playUrl and playQuality before the player is launched.
 */
package com.evrirex.ott.ui.fragment.english;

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
import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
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
 * 英语Fragment
 */
public class EnglishFragment extends BaseFragment
        implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.item_english0)
    ReflectItemView itemEnglish0;
    @BindView(R.id.item_english1)
    ReflectItemView itemEnglish1;
    @BindView(R.id.item_english2)
    ReflectItemView itemEnglish2;
    @BindView(R.id.item_english3)
    ReflectItemView itemEnglish3;
    @BindView(R.id.item_english4)
    ReflectItemView itemEnglish4;
    @BindView(R.id.item_english5)
    ReflectItemView itemEnglish5;
    @BindView(R.id.item_english6)
    ReflectItemView itemEnglish6;
    @BindView(R.id.item_english7)
    ReflectItemView itemEnglish7;
    @BindView(R.id.iv_english0)
    ImageView ivEnglish0;
    @BindView(R.id.iv_english1)
    ImageView ivEnglish1;
    @BindView(R.id.iv_english2)
    ImageView ivEnglish2;
    @BindView(R.id.iv_english3)
    ImageView ivEnglish3;
    @BindView(R.id.iv_english4)
    ImageView ivEnglish4;
    @BindView(R.id.iv_english5)
    ImageView ivEnglish5;
    @BindView(R.id.iv_english6)
    ImageView ivEnglish6;
    @BindView(R.id.iv_english7)
    ImageView ivEnglish7;

    /**
     * Read from preferences in initData and sent with each portal click report; a uid saved later
     * is only picked up when initData runs again.
     */
    private String uid;
    private String playUrl; //播放路径
    private String playQuality; //播放质量
    private String purchaseFlag;  //课程是否已购买

    private String grade = null; // 哪个年级
    /**
     * Set by loadAds from the grade and reused afterwards by click reports and by the extras of
     * the detail and fee screens, so those carry the portal of the most recent load.
     */
    private String portalCode;

    @BindView(R.id.main_lay)
    FrameMainLayout mainLay;

    /**
     * Index n-1 holds slot "top-n", and entries may be null where a slot failed to parse. Emptied
     * at the start of each load and refilled only on the UI thread once the response is parsed.
     */
    private List<AdEntity> adList = new ArrayList<AdEntity>(); //数据源

    // 按消息 arg1 中的视图ID请求焦点
    Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // arg1 carries a view ID, looked up in the whole activity rather than in this
            // fragment's layout; getActivity() must not be null when the message is handled.
            int viewId = message.arg1;
            View view = getActivity().findViewById(viewId);
            if (view != null) {
                // requestFocusFromTouch leaves touch mode first if needed, so focus can also land
                // on a view that is not focusable in touch mode.
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }
    };

    /**
     * The arguments bundle is empty; the grade is not passed here but read from preferences when
     * ads load.
     */
    public static EnglishFragment newInstance() {
        Bundle args = new Bundle();
        EnglishFragment fragment = new EnglishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the grade and immediately starts a new portal load.
     */
    public void setGrade(String grade) {
        this.grade = grade;
        loadAds();
    }

    @Override
    public void initView(View view) {
        onLoadComplete();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_english;
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initData() {
        super.initData();
        uid = SpUtils.getString2(getActivity(), "uid.cfg", "uid");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Each load triggered by the base class requests the portal again, replacing whatever
        // tiles were shown.
        loadAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mainLay is only set by the view binding, so the focus handling is skipped while it is
        // null.
        if (mainLay != null) {
            final View focused = mainLay.findFocus();
            if (focused != null) {
                // The view holding focus at resume is made unfocusable, then restored and asked
                // for focus again after 500 ms. The delayed task keeps its own reference, so it
                // runs even if the fragment is paused in between; with no focused view it does
                // nothing.
                focused.setFocusable(false);
                focused.setFocusableInTouchMode(false);
            }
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

    private void onLoadComplete() {

    }

    /**
     * 请求首页推荐位信息
     */
    private void loadAds() {
        // Returns before the loading dialog is shown, so a call with no context leaves the tiles
        // and adList unchanged.
        if (context == null) {
            return;
        }

        // The dialog is dismissed by the UI-thread runnables posted from onSuccess and onFailure.
        DialogHelper.showLoading(getActivity());
        grade = SpUtils.getString2(context, "grade.cfg", "grade");
        // A missing or invalid stored grade falls back to the 一年级 case, giving portal-yy-1nj.
        if (!CommonUtils.isValidString(grade)) {
            grade = "一年级";
        }

        // A grade outside these nine cases leaves portalCode at its previous value, which is null
        // on the very first load.
        switch (grade) {
            case "小班":
                portalCode = "portal-yy-xb";
                break;
            case "中班":
                portalCode = "portal-yy-zb";
                break;
            case "大班":
                portalCode = "portal-yy-db";
                break;
            case "一年级":
                portalCode = "portal-yy-1nj";
                break;
            case "二年级":
                portalCode = "portal-yy-2nj";
                break;
            case "三年级":
                portalCode = "portal-yy-3nj";
                break;
            case "四年级":
                portalCode = "portal-yy-4nj";
                break;
            case "五年级":
                portalCode = "portal-yy-5nj";
                break;
            case "六年级":
                portalCode = "portal-yy-6nj";
                break;
        }

        // Clearing before the request makes onClick return early until the new list arrives,
        // although the old images stay on screen.
        adList.clear();

        DataManager.getInstance().requestPortal(portalCode, "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    // Ads are gathered in this local list and only swapped into adList on the UI
                    // thread, so adList is not filled piece by piece while onClick or showAds
                    // reads it.
                    final List<AdEntity> ads = new ArrayList<>();
                    // A missing "body" yields an empty object, whose key iterator is empty, so the
                    // loop is skipped.
                    JSONObject jsonBody = com.ralveria.xesdatamanager.utils.JSONUtils.getJSONObject(response, "body", new JSONObject());
                    Iterator<String> keys = jsonBody.keys();

                    // Slots are read by name, "top-1", "top-2" and so on, not by iterating the
                    // keys. keys.hasNext() only stops the loop for an empty body; otherwise the
                    // loop ends at the first missing slot. Example: with top-1, top-2 and top-4
                    // present, top-4 is never read because top-3 is missing.
                    int pos = 1;
                    while (keys.hasNext()) {
                        JSONObject adObj = com.ralveria.xesdatamanager.utils.JSONUtils.getJSONObject(jsonBody, "top-" + pos, null);
                        if (adObj == null) {
                            break;
                        }
                        // A slot whose JSON does not parse to an AdEntity is skipped, leaving a
                        // gap that the next parsed slot fills with nulls.
                        AdEntity ad = JsonUtils.fromJson2(adObj.toString(), AdEntity.class);
                        if (ad != null) {
                            // Slot n goes to index n-1; earlier slots that failed to parse are
                            // held as null so list order keeps matching slot order.
                            while (ads.size() < pos - 1) {
                                ads.add(null);
                            }
                            // Trace where top-1 fails and top-2 parses: at pos 2 the padding loop
                            // adds one null (size 1), then add(1, ad) appends, giving [null, ad2].
                            // Tile 0 stays empty and tile 1 shows ad2. When both parse, [a1]
                            // followed by add(1, a2) gives [a1, a2].
                            if (pos - 1 == 0) {
                                ads.add(ad);
                            } else {
                                if (ads != null && ads.size() > 0) {
                                    ads.add(pos - 1, ad);
                                }
                            }
                        }
                        pos++;
                    }

                    // Posted only for a non-null response; dismissLoading, the list swap and
                    // showAds all run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            // Clearing again here drops anything an earlier-finishing load put in
                            // the list, so the last response to arrive wins.
                            adList.clear();
                            adList.addAll(ads);
                            showAds(adList);
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject response, String err) {
                // On failure only the dialog goes away; adList stays as cleared, so tiles ignore
                // clicks until a later load succeeds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                    }
                });
            }
        });
    }

    private void showAds(List<AdEntity> adList) {
        // Each of the eight tiles loads only when its index is present and non-null.
        if (CommonUtils.isListNotEmpty(adList)) {
            loadAdImage(adList, 0, ivEnglish0);
            loadAdImage(adList, 1, ivEnglish1);
            loadAdImage(adList, 2, ivEnglish2);
            loadAdImage(adList, 3, ivEnglish3);
            loadAdImage(adList, 4, ivEnglish4);
            loadAdImage(adList, 5, ivEnglish5);
            loadAdImage(adList, 6, ivEnglish6);
            loadAdImage(adList, 7, ivEnglish7);
        }
    }

    private void loadAdImage(List<AdEntity> adList, int index, ImageView view) {
        // Out-of-range or null entries leave the view untouched, so a tile keeps its earlier image
        // when the new list is shorter. R.mipmap.default_img is passed as the placeholder.
        if (index < adList.size() && adList.get(index) != null) {
            ImageLoader.getInstance().loadImageWithPlaceholder(context,
                    adList.get(index).getImage(), R.mipmap.default_img, view);
        }
    }

    private void reportClick(String position) {
        // The result is not used and a failure is silent. The report is identified by the current
        // portalCode and the uid read in initData.
        DataManager.getInstance().reportPortalClick(uid, portalCode, position, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onFailure(JSONObject response, String err) {
            }
        });
    }

    @OnClick({R.id.item_english0, R.id.item_english1, R.id.item_english2, R.id.item_english3,
            R.id.item_english4, R.id.item_english5, R.id.item_english6, R.id.item_english7})
    @Override
    public void onClick(View v) {
        // Guards clicks before the first load finishes; a tile beyond the loaded ads has no ad.
        if (!CommonUtils.isListNotEmpty(adList)) {
            return;
        }

        // Each tile reports its slot key "top-n" before the null check, so a click on an empty
        // tile is still reported but opens nothing. Example: with adList [a1, a2], tapping the
        // fourth tile reports "top-4", finds size 2 not greater than 3, and stops.
        switch (v.getId()) {
            case R.id.item_english0:
                reportClick("top-1");
                AdEntity ad1 = adList.get(0);
                if (ad1 != null) {
                    handleAdClick(ad1, "top-1");
                }
                break;
            case R.id.item_english1:
                reportClick("top-2");
                AdEntity ad2 = adList.size() > 1 ? adList.get(1) : null;
                if (ad2 != null) {
                    handleAdClick(ad2, "top-2");
                }
                break;
            case R.id.item_english2:
                reportClick("top-3");
                AdEntity ad3 = adList.size() > 2 ? adList.get(2) : null;
                if (ad3 != null) {
                    handleAdClick(ad3, "top-3");
                }
                break;
            case R.id.item_english3:
                reportClick("top-4");
                AdEntity ad4 = adList.size() > 3 ? adList.get(3) : null;
                if (ad4 != null) {
                    handleAdClick(ad4, "top-4");
                }
                break;
            case R.id.item_english4:
                reportClick("top-5");
                AdEntity ad5 = adList.size() > 4 ? adList.get(4) : null;
                if (ad5 != null) {
                    handleAdClick(ad5, "top-5");
                }
                break;
            case R.id.item_english5:
                reportClick("top-6");
                AdEntity ad6 = adList.size() > 5 ? adList.get(5) : null;
                if (ad6 != null) {
                    handleAdClick(ad6, "top-6");
                }
                break;
            case R.id.item_english6:
                reportClick("top-7");
                AdEntity ad7 = adList.size() > 6 ? adList.get(6) : null;
                if (ad7 != null) {
                    handleAdClick(ad7, "top-7");
                }
                break;
            case R.id.item_english7:
                reportClick("top-8");
                AdEntity ad8 = adList.size() > 7 ? adList.get(7) : null;
                if (ad8 != null) {
                    handleAdClick(ad8, "top-8");
                }
                break;
        }
    }

    /**
     * 打开“我的”课程列表
     */
    private void openMyCourses() {
        // The stored user-info JSON decides the path: anything that parses to a UserEntity counts
        // as signed in, otherwise the login screen opens.
        String sUserInfo = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        UserEntity user = JsonUtils.fromJson2(sUserInfo, UserEntity.class);
        if (user != null) {
            Intent intent = new Intent(context, MoreClassesAcitivity.class);
            intent.putExtra("FocusPos", 1);
            startActivity(intent);
        } else {
            openLogin();
        }
    }

    /**
     * 处理登录
     */
    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("source", "English");
        startActivity(intent);
    }

    private void handleAdClick(final AdEntity entity, final String postion) {
        // Routes by ad type. A program opens the detail screen directly, while movie and course go
        // through verifyAdAccess. A link is dispatched on its url, and any other type does
        // nothing.
        final String type = entity.getAdType();
        String url = entity.getUrl();

        if (type.equals("program")) {
            Intent intent = new Intent(context, CartoonDetailActivity.class);
            intent.putExtra("id", entity.getContentId());
            startActivity(intent);
        } else if (type.equals("movie")) {
            verifyAdAccess(entity, postion, "movie");
        } else if (type.equals("course")) {
            verifyAdAccess(entity, postion, "course");
        } else if (type.equals("link")) {
            // Two fixed url values open in-app screens. Anything else containing "http" in any
            // letter case opens in the web view, and other urls are ignored.
            if (url.equals("course-center")) {
                Intent intent = new Intent(getActivity(), InteractionSelectActivity.class);
                startActivity(intent);
            } else if (url.equals("my-course")) {
                openMyCourses();
            } else if (url.toLowerCase().contains("http")) {
                WebviewLiveActivity.openWebviewLiveActivity(getActivity(), url);
            }
        }
    }

    private void verifyAdAccess(final AdEntity entity, final String postion, final String type) {
        String sUserInfo = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        // Only course posters require stored user info up front; movies go to the access check
        // even when no user info is stored.
        if (!TextUtils.isEmpty(type) && type.equals("course") && !CommonUtils.isValidString(sUserInfo)) {
            openLogin();
            return;
        }

        // Movies play with valid "1" on success, and with valid "0" on error -1 (only when
        // products are listed) or on error -2; any other error opens the fee screen. Courses open
        // the detail screen on success and on every error that carries a response, subject to the
        // product check for -1.
        DataManager.getInstance().checkAccess(entity.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (type.equals("movie")) {
                    // This flag reaches the player as the "valid" extra.
                    purchaseFlag = "1";
                    fetchPlayUrl(entity, purchaseFlag);
                } else if (type.equals("course")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openInteractionDetail(entity.getContentId(), postion);
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject response, String err) {
                // 向后台请求失败
                if (response != null) {
                    // The error code is read from "error" at the top level of the response, not
                    // from body; body supplies the product list parsed for error -1.
                    JSONObject jsonBody = com.ralveria.xesdatamanager.utils.JSONUtils.getJSONObject(response, "body", null);
                    String errCode = com.ralveria.xesdatamanager.utils.JSONUtils.getString(response, "error", null);

                    if (errCode.equals("-1")) {
                        ProductListEntity productList =
                                JsonUtils.fromJson2(jsonBody.toString(), ProductListEntity.class);
                        // If error -1 lists no products, nothing opens at all.
                        if (CommonUtils.isListNotEmpty(productList.getList())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (type.equals("movie")) {
                                        purchaseFlag = "0";
                                        fetchPlayUrl(entity, purchaseFlag);
                                    } else if (type.equals("course")) {
                                        openInteractionDetail(entity.getContentId(), postion);
                                    }
                                }
                            });
                        }
                    } else if (errCode.equals("-2")) {
                        // Error -2 leads to the same screens as -1 but without checking the
                        // product list.
                        if (type.equals("movie")) {
                            purchaseFlag = "0";
                            fetchPlayUrl(entity, purchaseFlag);
                        } else if (type.equals("course")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openInteractionDetail(entity.getContentId(), postion);
                                }
                            });
                        }
                    } else {  //其他错误
                        // Any other code sends movies to the fee screen, while courses still go to
                        // the detail screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (type.equals("movie")) {
                                    openFeeActivity(entity.getContentId(), postion);
                                } else if (type.equals("course")) {
                                    openInteractionDetail(entity.getContentId(), postion);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void openInteractionDetail(int courseId, String postion) {
        Intent intent = new Intent(context, InteractionDetailActivity.class);
        // "code" carries the slot key, such as "top-3", and "genral" carries the portal code of
        // the latest load.
        intent.putExtra("id", courseId);
        intent.putExtra("code", postion);
        intent.putExtra("genral", portalCode);
        startActivity(intent);
    }

    private void fetchPlayUrl(final AdEntity entity, final String valid) {
        // Uses the content id as program id; a failed request is ignored, so nothing opens.
        DataManager.getInstance().getProgramDetail(entity.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing body skips playback without any message.
                JSONObject jsonBody = com.ralveria.xesdatamanager.utils.JSONUtils.getJSONObject(response, "body", null);
                if (jsonBody != null) {
                    String urlLD =
                            com.ralveria.xesdatamanager.utils.JSONUtils.getString(jsonBody.toString(), "LD", "");
                    String urlSD =
                            com.ralveria.xesdatamanager.utils.JSONUtils.getString(jsonBody.toString(), "SD", "");

                    // SD wins whenever it is non-empty; otherwise LD is used, even if it is empty
                    // too. Example: SD "" and LD "a" give playUrl "a" with quality "LD".
                    if (urlSD != null && urlSD.length() > 0) {
                        playUrl = urlSD;
                        playQuality = "SD";
                    } else {
                        playUrl = urlLD;
                        playQuality = "LD";
                    }

                    // playUrl and playQuality must be set before this call, since
                    // startFullScreenPlayer reads the fields, not parameters.
                    startFullScreenPlayer(entity, valid);
                }
            }

            @Override
            public void onFailure(JSONObject response, String err) {
            }
        });
    }

    private void startFullScreenPlayer(AdEntity entity, String valid) {
        // The "refresh" StringHolder is posted on the default EventBus before the player activity
        // is started.
        EventBus.getDefault().post(new StringHolder("refresh"));
        Intent intent = new Intent(getActivity(), CartoonPlayingFullScreenActivity.class);
        // The content id fills the program, episode and series extras alike; playback starts at
        // position 0 with single set to "1".
        intent.putExtra("progamId", entity.getContentId());
        intent.putExtra("single", "1");
        intent.putExtra("episodeProgamId", entity.getContentId());
        intent.putExtra("curPlayUrl", playUrl);
        intent.putExtra("curTitle", entity.getTitle());
        intent.putExtra("curPlaySouce", playQuality);
        intent.putExtra("startPlayTime", 0);
        intent.putExtra("seriesName", entity.getTitle());
        intent.putExtra("seriesCode", entity.getContentId());
        intent.putExtra("from", "main");
        // Holds "1" after a successful access check and "0" after error -1 or -2.
        intent.putExtra("valid", valid);

        startActivity(intent);
    }

    private void openFeeActivity(int courseId, String postion) {
        Intent intent = new Intent(getActivity(), CartoonFeeActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("code", postion);
        intent.putExtra("genral", portalCode);
        // Reached for a movie whose access check failed with an unrecognised error code; the id,
        // code and genral extras match those of openInteractionDetail.
        intent.putExtra("fromAiqiyi", false);
        startActivity(intent);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    protected String getLogTag() {
        return "EnglishFragment";
    }

}
