/*
 * Fills up to eight TV tiles from a portal response and turns a tile press into navigation. When
 * the page is first shown, loadAds picks a portal code, requests the portal, parses its numbered
 * "top-N" entries into adList, then paints the tiles on the UI thread. onClick maps tile N to list
 * position N and slot "top-(N+1)", reports the press, and handleAdClick routes by ad type: open a
 * detail page, fetch a play URL and start the player, check course access first, or follow a link.
 * portalCode, uid, playUrl and playSource are shared fields that each step reads after an earlier
 * step has written it.
 */
package com.evrirex.ott.ui.fragment.freezone;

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

public class FreeZoneFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Read from preferences in initData and sent with every slot click report; nothing else here
     * writes it.
     */
    private String uid;
    /**
     * Set only in loadAds, and only when grade matches a listed value; it is then reused by the
     * click report and by the "genral" extra on detail and fee screens.
     */
    private String portalCode;
    /**
     * Written by the fetchPlayUrl success callback just before startPlayback reads it into the
     * player intent.
     */
    private String playUrl;
    private String playSource;
    /**
     * Null until the first loadAds defaults it; no other method in this class assigns it, so every
     * load resolves portalCode to the same value.
     */
    private String grade = null;

    /**
     * The eight focusable tiles; their ids are the ones onClick switches on, tile N standing for
     * list position N.
     */
    @BindView(R.id.item_freezone0)
    ReflectItemView itemFreezone0;
    @BindView(R.id.item_freezone1)
    ReflectItemView itemFreezone1;
    @BindView(R.id.item_freezone2)
    ReflectItemView itemFreezone2;
    @BindView(R.id.item_freezone3)
    ReflectItemView itemFreezone3;
    @BindView(R.id.item_freezone4)
    ReflectItemView itemFreezone4;
    @BindView(R.id.item_freezone5)
    ReflectItemView itemFreezone5;
    @BindView(R.id.item_freezone6)
    ReflectItemView itemFreezone6;
    @BindView(R.id.item_freezone7)
    ReflectItemView itemFreezone7;


    /**
     * Image views painted by showAdImages, ivFreezoneN taking the image of adList position N.
     */
    @BindView(R.id.iv_freezone0)
    ImageView ivFreezone0;
    @BindView(R.id.iv_freezone1)
    ImageView ivFreezone1;
    @BindView(R.id.iv_freezone2)
    ImageView ivFreezone2;
    @BindView(R.id.iv_freezone3)
    ImageView ivFreezone3;
    @BindView(R.id.iv_freezone4)
    ImageView ivFreezone4;
    @BindView(R.id.iv_freezone5)
    ImageView ivFreezone5;
    @BindView(R.id.iv_freezone6)
    ImageView ivFreezone6;
    @BindView(R.id.iv_freezone7)
    ImageView ivFreezone7;

    /**
     * Position i holds the entry for slot "top-(i+1)"; loadAds clears it and refills it from the
     * response before the UI runnable reads it.
     */
    private List<AdEntity> adList = new ArrayList<AdEntity>();
    /**
     * Passed to the player as the "valid" extra: "1" on the direct movie path and the
     * access-granted path, "0" on the access-failure paths that still allow playback.
     */
    private String freeFlag;
    /**
     * Moves focus to the view whose id arrives in msg.arg1, searched in the host activity; if that
     * activity has no such view the message does nothing.
     */
    Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int resId = msg.arg1;
            View view = getActivity().findViewById(resId);
            if (view != null) {
                view.requestFocus();
                view.requestFocusFromTouch();
            }

        }
    };

    public static FreeZoneFragment newInstance() {

        Bundle args = new Bundle();

        FreeZoneFragment fragment = new FreeZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLogTag() {
        return pageName;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_freezone;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view) {
        initListeners();

    }

    @Override
    protected void initData() {
        super.initData();
        // Reads key "uid" from the "uid.cfg" preference store.
        uid = SpUtils.getString2(getActivity(), "uid.cfg", "uid");


    }

    /**
     * Ads are fetched on lazy load rather than in initData, so the request waits until the page
     * is actually shown.
     */
    @Override
    protected void loadData() {
        super.loadData();
        loadAds();
    }

    private void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Shows the loading dialog, resolves the portal code, empties adList and starts the portal
     * request; the dialog is dismissed from inside the callbacks.
     */
    private void loadAds() {
        DialogHelper.showLoading(getActivity());
        if (grade == null) {
            grade = "一年级";
        }
        // Every listed grade maps to the same portal code; a grade outside the list would leave
        // portalCode at its previous value, which is null on a first load.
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
                portalCode = "portal-mf";
                break;

        }
        // Cleared before the request so a reload starts from an empty list instead of appending to
        // the old entries.
        adList.clear();
        DataManager.getInstance().requestPortal(portalCode, "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    JSONObject body = JSONUtils.getJSONObject(response, "body", new JSONObject());
                    Iterator<String> keys = body.keys();
                    int index = 1;
                    // slots are numbered top-1, top-2, ... and read until the first missing one
                    while (keys.hasNext()) {
                        // keys is never advanced, so hasNext only stops an empty body; the real
                        // exit is the break when the next "top-N" key is absent.
                        JSONObject topInfo = JSONUtils.getJSONObject(body, "top-" + index, null);
                        if (topInfo != null) {
                            AdEntity item = JsonUtils.fromJson2(topInfo.toString(), AdEntity.class);
                            if (item != null) {
                                // Slot 1 is appended directly; a later slot is kept only when the
                                // list already holds exactly index-1 entries, so add(index-1,
                                // item) is an append. Example: top-1 parses, top-2 parses to null,
                                // top-3 is valid; size is 1 but index-1 is 2, so top-3 and
                                // everything after it are dropped.
                                if (index - 1 == 0) {
                                    adList.add(item);
                                } else {
                                    if (adList != null && adList.size() > 0 && adList.size() == index - 1) {
                                        adList.add(index - 1, item);
                                    }
                                }
                            }
                        } else {
                            break;
                        }
                        index++;
                    }
                    // Dismissing the dialog and setting images are view work, so both run through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            showAdImages(adList);
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject response, String msg) {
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
     * Fills tiles 0 to 7 from positions 0 to 7. A tile with no entry at its position is left as
     * it is.
     */
    private void showAdImages(List<AdEntity> adList) {
        // An empty list leaves all eight tiles untouched; each loaded image shows default_img
        // until it arrives.
        if (CommonUtils.isListNotEmpty(adList)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(0).getImage(), R.mipmap.default_img, ivFreezone0);
            if (adList.size() > 1) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(1).getImage(), R.mipmap.default_img, ivFreezone1);
            if (adList.size() > 2) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(2).getImage(), R.mipmap.default_img, ivFreezone2);
            if (adList.size() > 3) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(3).getImage(), R.mipmap.default_img, ivFreezone3);
            if (adList.size() > 4) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(4).getImage(), R.mipmap.default_img, ivFreezone4);
            if (adList.size() > 5) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(5).getImage(), R.mipmap.default_img, ivFreezone5);
            if (adList.size() > 6) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(6).getImage(), R.mipmap.default_img, ivFreezone6);
            if (adList.size() > 7) ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(7).getImage(), R.mipmap.default_img, ivFreezone7);

        }

    }

    /**
     * Sends the user id, the current portal code and the slot code; the result is ignored, so
     * reporting never blocks or changes navigation.
     */
    private void reportTopSlot(final String slotCode) {
        DataManager.getInstance().reportPortalClick(uid, portalCode, slotCode, new ResponseHandler() {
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

    @OnClick({R.id.item_freezone0, R.id.item_freezone1, R.id.item_freezone2, R.id.item_freezone3, R.id.item_freezone4, R.id.item_freezone5, R.id.item_freezone6, R.id.item_freezone7})
    @Override
    public void onClick(View v) {

        // With no entries loaded a press does nothing, not even a report.
        if (!CommonUtils.isListNotEmpty(adList)) return;
        switch (v.getId()) {
            case R.id.item_freezone0:
                // The report is sent before the entity lookup, so a tile past the end of the list
                // still reports its slot. Example: with 3 entries, pressing item_freezone5 reports
                // "top-6" but navigates nowhere.
                reportTopSlot("top-1");
                AdEntity adEntity0 = adList.get(0);
                if (adEntity0 != null) {
                    handleAdClick(adEntity0, "top-1");
                }
                break;
            case R.id.item_freezone1:
                reportTopSlot("top-2");
                AdEntity adEntity1 = adList.size() > 1 ? adList.get(1) : null;
                if (adEntity1 != null) {
                    handleAdClick(adEntity1, "top-2");
                }
                break;
            case R.id.item_freezone2:
                reportTopSlot("top-3");
                AdEntity adEntity2 = adList.size() > 2 ? adList.get(2) : null;
                if (adEntity2 != null) {
                    handleAdClick(adEntity2, "top-3");
                }
                break;
            case R.id.item_freezone3:
                reportTopSlot("top-4");
                AdEntity adEntity3 = adList.size() > 3 ? adList.get(3) : null;
                if (adEntity3 != null) {
                    handleAdClick(adEntity3, "top-4");
                }
                break;
            case R.id.item_freezone4:
                reportTopSlot("top-5");
                AdEntity adEntity4 = adList.size() > 4 ? adList.get(4) : null;
                if (adEntity4 != null) {
                    handleAdClick(adEntity4, "top-5");
                }
                break;
            case R.id.item_freezone5:
                reportTopSlot("top-6");
                AdEntity adEntity5 = adList.size() > 5 ? adList.get(5) : null;
                if (adEntity5 != null) {
                    handleAdClick(adEntity5, "top-6");
                }

                break;
            case R.id.item_freezone6:

                reportTopSlot("top-7");
                AdEntity adEntity6 = adList.size() > 6 ? adList.get(6) : null;
                if (adEntity6 != null) {
                    handleAdClick(adEntity6, "top-7");
                }

                break;
            case R.id.item_freezone7:
                reportTopSlot("top-8");
                AdEntity adEntity7 = adList.size() > 7 ? adList.get(7) : null;
                if (adEntity7 != null) {
                    handleAdClick(adEntity7, "top-8");
                }
                break;
        }
    }

    /**
     * A stored user-info string that parses into a UserEntity counts as logged in and opens the
     * course list on focus position 1; anything else sends the user to login.
     */
    private void openMyCourses() {
        String str = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        UserEntity user = JsonUtils.fromJson2(str, UserEntity.class);
        if (user != null) {
            Intent intent = new Intent(context, MoreClassesAcitivity.class);
            intent.putExtra("FocusPos", 1);
            startActivity(intent);
        } else {
            openLogin();
        }

    }

    private void openLogin() {
        Intent it = new Intent(getActivity(), LoginActivity.class);
        it.putExtra("source", "English");
        startActivity(it);
    }

    /**
     * Routes by ad type: "program" opens the cartoon detail, "movie" fetches a play URL with free
     * flag "1" and no access check, "course" goes through the access check, and "link" follows the
     * url. Other types and unmatched link urls do nothing.
     */
    private void handleAdClick(AdEntity ad, String adCode) {
        String type = ad.getAdType();

        String url = ad.getUrl();
        if (type.equals("program")) {
            Intent intent = new Intent(context, CartoonDetailActivity.class);
            intent.putExtra("from", "free");
            intent.putExtra("id", ad.getContentId());
            startActivity(intent);
        } else if (type.equals("movie")) {
            freeFlag = "1";
            fetchPlayUrl(ad, freeFlag);
        } else if (type.equals("course")) {
            checkPurchaseAndOpen(ad, adCode, "course");
        } else if (type.equals("link")) {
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

    /**
     * The only caller in this class passes "course". Before the access request, course access
     * needs a valid stored user-info string, or the user is sent to login. On success a course
     * opens its detail page. On failure: error "-1" with a non-empty product list, or error "-2",
     * opens the detail for a course or plays a movie with flag "0"; any other error opens the
     * detail for a course or the fee page for a movie.
     */
    private void checkPurchaseAndOpen(final AdEntity ad, final String adCode, final String type) {
        String str = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        if (!TextUtils.isEmpty(type) && type.equals("course") && !CommonUtils.isValidString(str)) {
            openLogin();
            return;
        }
        DataManager.getInstance().checkAccess(ad.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (type.equals("movie")) {
                    freeFlag = "1";
                    fetchPlayUrl(ad, freeFlag);
                } else if (type.equals("course")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openInteractionDetail(ad.getContentId(), adCode);

                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject response, String msg) {
                // A null failure response ends silently, so nothing opens.
                if (response != null) {
                    JSONObject body = JSONUtils.getJSONObject(response, "body", null);

                    String error = JSONUtils.getString(response, "error", null);
                    if (error.equals("-1")) {
                        ProductListEntity entity = (ProductListEntity) JsonUtils.fromJson2(body.toString(), ProductListEntity.class);
                        // Under error "-1" an empty product list leads nowhere; only a non-empty
                        // list continues.
                        if (CommonUtils.isListNotEmpty(entity.getList())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (type.equals("movie")) {
                                        freeFlag = "0";
                                        fetchPlayUrl(ad, freeFlag);
                                    } else if (type.equals("course")) {
                                        openInteractionDetail(ad.getContentId(), adCode);
                                    }
                                }
                            });
                        }
                    } else if (error.equals("-2")) {
                        // Unlike the other branches this movie path calls fetchPlayUrl directly,
                        // not inside runOnUiThread; fetchPlayUrl only starts a request.
                        if (type.equals("movie")) {
                            freeFlag = "0";
                            fetchPlayUrl(ad, freeFlag);

                        } else if (type.equals("course")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openInteractionDetail(ad.getContentId(), adCode);

                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (type.equals("movie")) {
                                    openFeeActivity(ad.getContentId(), adCode);
                                } else if (type.equals("course")) {
                                    openInteractionDetail(ad.getContentId(), adCode);

                                }
                            }
                        });

                    }

                }
            }
        });
    }

    /**
     * Carries the clicked slot code and the current portalCode along with the content id.
     */
    private void openInteractionDetail(int id, String adCode) {
        Intent intent = new Intent(context, InteractionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", adCode);
        intent.putExtra("genral", portalCode);
        startActivity(intent);
    }

    /**
     * Looks up the program by content id and picks a stream before launching the player; on
     * failure nothing happens.
     */
    private void fetchPlayUrl(final AdEntity ad, final String free) {
        DataManager.getInstance().getProgramDetail(ad.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject body = JSONUtils.getJSONObject(response, "body", null);
                if (body != null) {
                    // Both lookups default to an empty string. Example: SD "" and LD "u" gives
                    // playUrl "u" with source "LD"; if both are empty, playUrl is "" with source
                    // "LD".
                    String LDUrl = JSONUtils.getString(body.toString(), "LD", "");
                    String SDUrl = JSONUtils.getString(body.toString(), "SD", "");
                    // prefer the SD stream, fall back to LD
                    if (SDUrl != null && SDUrl.length() > 0) {
                        playUrl = SDUrl;
                        playSource = "SD";
                    } else {
                        playUrl = LDUrl;
                        playSource = "LD";
                    }
                    startPlayback(ad, free);
                }
            }

            @Override
            public void onFailure(JSONObject response, String msg) {

            }
        });
    }

    /**
     * Posts a "refresh" StringHolder on the default EventBus first, then opens the full-screen
     * player as a single item starting at 0. The content id fills the program, episode and
     * series-code extras, and the title fills both title extras. playUrl and playSource must
     * already be set by fetchPlayUrl.
     */
    private void startPlayback(AdEntity ad, String free) {
        EventBus.getDefault().post(new StringHolder("refresh"));
        Intent intent = new Intent(getActivity(), CartoonPlayingFullScreenActivity.class);
        intent.putExtra("progamId", ad.getContentId());
        intent.putExtra("single", "1");
        intent.putExtra("episodeProgamId", ad.getContentId());
        intent.putExtra("curPlayUrl", playUrl);
        intent.putExtra("curTitle", ad.getTitle());
        intent.putExtra("curPlaySouce", playSource);
        intent.putExtra("startPlayTime", 0);
        intent.putExtra("seriesName", ad.getTitle());
        intent.putExtra("seriesCode", ad.getContentId());
        intent.putExtra("from", "free");
        intent.putExtra("valid", free);
        startActivity(intent);
    }

    /**
     * Opens the fee screen for the content with the slot code and current portalCode, and with
     * "fromAiqiyi" set to false.
     */
    private void openFeeActivity(int id, String code) {
        Intent intent = new Intent(getActivity(), CartoonFeeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", code);
        intent.putExtra("genral", portalCode);
        intent.putExtra("fromAiqiyi", false);
        startActivity(intent);
    }
}
