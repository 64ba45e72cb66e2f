/*
 * Shows a page of eight image tiles filled from a portal channel and turns a click on a tile into
 * navigation. loadData calls loadAdList, which requests the channel's entries keyed top-1, top-2
 * and so on, and keeps them in adList in that order. Then showAds, on the UI thread, draws tile i
 * from adList index i. onClick maps tile i to adList index i and position name top-(i+1), reports
 * the click and passes the entry to handleAdClick. handleAdClick opens a detail page, a web page
 * or the login page, or, after an access check and a play-URL request, the full-screen player or
 * the fee page; adList, channelId, playUrl, playSource and purchaseStatus are fields shared by
 * these callbacks.
 */
package com.evrirex.ott.ui.fragment.science;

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
 * 科学探索
 */

public class ScienceFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.item_science0)
    ReflectItemView itemScience0;
    @BindView(R.id.item_science1)
    ReflectItemView itemScience1;
    @BindView(R.id.item_science2)
    ReflectItemView itemScience2;
    @BindView(R.id.item_science3)
    ReflectItemView itemScience3;
    @BindView(R.id.item_science4)
    ReflectItemView itemScience4;
    @BindView(R.id.item_science5)
    ReflectItemView itemScience5;
    @BindView(R.id.item_science6)
    ReflectItemView itemScience6;
    @BindView(R.id.item_science7)
    ReflectItemView itemScience7;
    @BindView(R.id.iv_science0)
    ImageView ivScience0;
    @BindView(R.id.iv_science1)
    ImageView ivScience1;
    @BindView(R.id.iv_science2)
    ImageView ivScience2;
    @BindView(R.id.iv_science3)
    ImageView ivScience3;
    @BindView(R.id.iv_science4)
    ImageView ivScience4;
    @BindView(R.id.iv_science5)
    ImageView ivScience5;
    @BindView(R.id.iv_science6)
    ImageView ivScience6;
    @BindView(R.id.iv_science7)
    ImageView ivScience7;
    /**
     * Read in initData from the uid.cfg preferences and sent with each click report.
     */
    private String uid;
    private String playUrl;
    private String playSource;
    /**
     * Set to "1" or "0" by the access check and passed on as the player's valid extra.
     */
    private String purchaseStatus;
    /**
     * Chosen in loadAdList from grade; it is also sent with click reports and passed as the genral
     * extra to the detail and fee pages.
     */
    private String channelId;
    /**
     * Starts null and is only given a value in loadAdList, where an empty value falls back to the
     * default grade.
     */
    private String grade = null;
    /**
     * Kept contiguous: list index i always holds the entry keyed top-(i+1), which onClick and
     * showAds rely on.
     */
    private List<AdEntity> adList = new ArrayList<>();

    /**
     * Moves focus to the activity view whose id arrives in msg.arg1, and does nothing if no such
     * view exists.
     */
    Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int viewId = msg.arg1;
            View next = getActivity().findViewById(viewId);
            if (next != null) {
                next.requestFocus();
                next.requestFocusFromTouch();
            }
        }
    };


    public static ScienceFragment newInstance() {
        // The arguments bundle is empty; newInstance passes nothing to the fragment.
        Bundle args = new Bundle();
        ScienceFragment fragment = new ScienceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLogTag() {
        return pageName;
    }

    @Override
    public void initView(View rootView) {
        // setupListeners is empty; tile clicks reach onClick through the @OnClick binding.
        setupListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        uid = SpUtils.getString2(getActivity(), "uid.cfg", "uid");
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadAdList();
    }

    @BindView(R.id.main_lay)
    FrameMainLayout mainLay;

    @Override
    public void onResume() {
        super.onResume();
        if (mainLay != null) {
            // The view focused at resume is made unfocusable, so it cannot hold focus for the next
            // 500 ms. Then it is made focusable again and given focus back. It is captured as
            // final for the delayed Runnable; if nothing was focused, the Runnable does nothing.
            final View focused = mainLay.findFocus();
            if (focused != null) {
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

    private void loadAdList() {
        // Without a context, nothing is requested and the loading dialog is not shown.
        if (context == null) {
            return;
        }
        DialogHelper.showLoading(getActivity());
        // Every grade listed in the switch maps to portal-kx. A grade outside the list would leave
        // channelId at its previous value, which is null on the first load.
        if (!CommonUtils.isValidString(grade)) {
            grade = "一年级";
        }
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
                channelId = "portal-kx";
                break;
        }


        // Cleared before the request, so tile clicks made while loading see an empty list and
        // return early.
        adList.clear();

        DataManager.getInstance().requestPortal(channelId, "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    JSONObject bodyObject = JSONUtils.getJSONObject(response, "body", new JSONObject());
                    // The key iterator is only tested, never advanced: an empty body skips the
                    // loop, and otherwise the loop runs until a top-N key is missing.
                    Iterator<String> iterator = bodyObject.keys();
                    int index = 1;
                    // entries are keyed top-1, top-2, ... until one is missing
                    while (iterator.hasNext()) {
                        JSONObject object = JSONUtils.getJSONObject(bodyObject, "top-" + index, null);
                        if (object == null) {
                            break;
                        }
                        AdEntity adEntity = JsonUtils.fromJson2(object.toString(), AdEntity.class);
                        if (adEntity != null) {
                            // An entry is added only if the list already holds exactly position
                            // entries, so one gap drops everything after it. Example: top-1
                            // parses, top-2 fails to parse, top-3 has position 2 but size is 1, so
                            // top-3 and later entries are skipped. If top-1 fails, nothing is
                            // added, because later positions need a non-empty list.
                            int position = index - 1;
                            if (position == 0) {
                                adList.add(adEntity);
                            } else if (adList != null && adList.size() > 0 && adList.size() == position) {
                                adList.add(position, adEntity);
                            }
                        }
                        ++index;
                    }
                    // The dialog is dismissed and tiles are drawn on the UI thread after adList is
                    // complete.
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

    private void showAds(List<AdEntity> objectList) {
        // A non-empty list is read at indexes 0 through 7, one per tile; tiles without an entry
        // are left as they are.
        if (CommonUtils.isListNotEmpty(objectList)) {
            loadAdImage(objectList, 0, ivScience0);
            loadAdImage(objectList, 1, ivScience1);
            loadAdImage(objectList, 2, ivScience2);
            loadAdImage(objectList, 3, ivScience3);
            loadAdImage(objectList, 4, ivScience4);
            loadAdImage(objectList, 5, ivScience5);
            loadAdImage(objectList, 6, ivScience6);
            loadAdImage(objectList, 7, ivScience7);
        }
    }

    private void loadAdImage(List<AdEntity> objectList, int i, ImageView imageView) {
        // Tiles past the end of the list keep whatever image they already show.
        if (i < objectList.size()) {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, objectList.get(i).getImage(), R.mipmap.default_img, imageView);
        }
    }

    private void reportTopClick(String topPosition) {
        // The report uses the current uid and channelId, and both its result and failure are
        // ignored.
        DataManager.getInstance().reportPortalClick(uid, channelId, topPosition, new ResponseHandler() {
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

    @OnClick({R.id.item_science0, R.id.item_science1, R.id.item_science2, R.id.item_science3, R.id.item_science4, R.id.item_science5, R.id.item_science6, R.id.item_science7})
    @Override
    public void onClick(View v) {
        // An empty list, for example while loading or after a failed load, makes every tile click
        // do nothing.
        if (!CommonUtils.isListNotEmpty(adList)) {
            return;
        }
        AdEntity adEntity;
        switch (v.getId()) {
            case R.id.item_science0:
                // The click is reported before the entry is checked, so a tile with no entry is
                // still reported. The same pattern repeats for each tile, with tile i using list
                // index i and name top-(i+1).
                reportTopClick("top-1");
                adEntity = 0 < adList.size() ? adList.get(0) : null;
                if (adEntity != null) {
                    handleAdClick(adEntity, "top-1");
                }
                break;
            case R.id.item_science1:
                reportTopClick("top-2");
                adEntity = 1 < adList.size() ? adList.get(1) : null;
                if (adEntity != null) {
                    handleAdClick(adEntity, "top-2");
                }
                break;
            case R.id.item_science2:
                reportTopClick("top-3");
                adEntity = 2 < adList.size() ? adList.get(2) : null;
                if (adEntity != null) {
                    handleAdClick(adEntity, "top-3");
                }

                break;
            case R.id.item_science3:
                reportTopClick("top-4");
                adEntity = 3 < adList.size() ? adList.get(3) : null;
                if (adEntity != null) {
                    handleAdClick(adEntity, "top-4");
                }
                break;
            case R.id.item_science4:
                reportTopClick("top-5");
                adEntity = 4 < adList.size() ? adList.get(4) : null;
                if (adEntity != null) {
                    handleAdClick(adEntity, "top-5");
                }
                break;
            case R.id.item_science5:
                reportTopClick("top-6");
                adEntity = 5 < adList.size() ? adList.get(5) : null;
                if (adEntity != null) {
                    handleAdClick(adEntity, "top-6");
                }
                break;
            case R.id.item_science6:
                reportTopClick("top-7");
                adEntity = 6 < adList.size() ? adList.get(6) : null;
                if (adEntity != null) {
                    handleAdClick(adEntity, "top-7");
                }
                break;
            case R.id.item_science7:
                reportTopClick("top-8");
                adEntity = 7 < adList.size() ? adList.get(7) : null;
                if (adEntity != null) {
                    handleAdClick(adEntity, "top-8");
                }
                break;
        }
    }

    private void openMyClasses() {
        // A logged-in user is judged by whether the stored userInfo JSON parses into a UserEntity.
        // In that case MoreClassesAcitivity opens with FocusPos 1; otherwise the login page opens.
        String userInfo = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        UserEntity entity = JsonUtils.fromJson2(userInfo, UserEntity.class);
        if (entity != null) {
            Intent intent = new Intent(context, MoreClassesAcitivity.class);
            intent.putExtra("FocusPos", 1);
            startActivity(intent);
        } else {
            openLogin();
        }
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // The source extra marks this page as the origin of the login.
        intent.putExtra("source", "Science");
        startActivity(intent);
    }

    private void handleAdClick(AdEntity entity, String positionName) {
        // Dispatches on the ad type. program opens the cartoon detail page; movie and course go
        // through the access check. link uses url: course-center and my-course open fixed pages,
        // and any other url opens in the web view only if it contains http in any letter case.
        // Other types do nothing.
        String recommendType = entity.getAdType();
        String url = entity.getUrl();
        if (recommendType.equals("program")) {
            Intent intent = new Intent(context, CartoonDetailActivity.class);
            intent.putExtra("id", entity.getContentId());
            startActivity(intent);


        } else if (recommendType.equals("movie")) {
            checkPurchaseAndOpen(entity, positionName, "movie");

        } else if (recommendType.equals("course")) {
            checkPurchaseAndOpen(entity, positionName, "course");

        } else if (recommendType.equals("link")) {
            if (url.equals("course-center")) {
                Intent intent = new Intent(getActivity(), InteractionSelectActivity.class);
                startActivity(intent);

            } else if (url.equals("my-course")) {
                openMyClasses();
            } else {
                if (url.toLowerCase().contains("http")) {
                    WebviewLiveActivity.openWebviewLiveActivity(getActivity(), url);
                }
            }
        }
    }

    private void checkPurchaseAndOpen(final AdEntity entity, final String positionName, final String type) {
        // Only courses need stored user info before the access check; movies are checked even when
        // no user info is stored.
        final String userInfo = SpUtils.getString2(context, "user_info.cfg", "userInfo");

        if (!TextUtils.isEmpty(type) && type.equals("course")) {
            if (!CommonUtils.isValidString(userInfo)) {
                openLogin();
                return;
            }
        }

        DataManager.getInstance().checkAccess(entity.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Access granted: a movie plays with purchase status "1", and a course opens its
                // detail page.
                if (type.equals("movie")) {
                    purchaseStatus = "1";
                    requestPlayUrl(entity, purchaseStatus);
                } else if (type.equals("course")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openInteractionDetail(entity.getContentId(), positionName);
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject response, String msg) {
                if (response != null) {
                    JSONObject jsonObject;

                    jsonObject = JSONUtils.getJSONObject(response, "body", null);
                    String error = JSONUtils.getString(response, "error", null);
                    // error -1 with a non-empty product list, or error -2, plays a movie with
                    // status "0" or opens the course detail. error -1 with an empty product list
                    // does nothing. Any other error sends a movie to the fee page and still opens
                    // the course detail, so in every branch here a course ends on its detail page.
                    if (error.equals("-1")) {
                        String productMsg = jsonObject.toString();
                        ProductListEntity productListEntity = (ProductListEntity) JsonUtils.fromJson2(productMsg, ProductListEntity.class);
                        if (CommonUtils.isListNotEmpty(productListEntity.getList())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (type.equals("movie")) {
                                        purchaseStatus = "0";
                                        requestPlayUrl(entity, purchaseStatus);
                                    } else if (type.equals("course")) {
                                        openInteractionDetail(entity.getContentId(), positionName);
                                    }

                                }
                            });
                        }
                    } else if (error.equals("-2")) {
                        if (type.equals("movie")) {
                            purchaseStatus = "0";
                            requestPlayUrl(entity, purchaseStatus);
                        } else if (type.equals("course")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openInteractionDetail(entity.getContentId(), positionName);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (type.equals("movie")) {
                                    openCartoonFee(entity.getContentId(), positionName);
                                } else if (type.equals("course")) {
                                    openInteractionDetail(entity.getContentId(), positionName);
                                }
                            }
                        });

                    }

                }
            }
        });
    }

    private void openInteractionDetail(int id, String code) {
        // code carries the tile's position name, such as top-3, and genral carries the current
        // channelId.
        Intent intent = new Intent(context, InteractionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", code);
        intent.putExtra("genral", channelId);
        startActivity(intent);
    }

    private void requestPlayUrl(final AdEntity entity, final String purchaseStatus) {

        DataManager.getInstance().getProgramDetail(entity.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                String LD;
                String SD;
                JSONObject bodyObject = JSONUtils.getJSONObject(response, "body", null);
                if (bodyObject != null) {
                    LD = JSONUtils.getString(bodyObject.toString(), "LD", "");
                    SD = JSONUtils.getString(bodyObject.toString(), "SD", "");
                    if (SD != null && SD.length() > 0) {
                        playUrl = SD;
                        playSource = "SD";
                    } else {
                        playUrl = LD;
                        playSource = "LD";
                    }
                    startPlayback(entity, purchaseStatus);
                }
            }

            @Override
            public void onFailure(JSONObject response, String msg) {

            }
        });
    }

    private void startPlayback(AdEntity entity, String purchaseStatus) {
        // A refresh event goes out on the default EventBus before the player opens.
        EventBus.getDefault().post(new StringHolder("refresh"));

        Intent intent = new Intent(getActivity(), CartoonPlayingFullScreenActivity.class);
        // The content id serves as program, episode and series code at once, and playback starts
        // from time 0.
        intent.putExtra("progamId", entity.getContentId());
        intent.putExtra("single", "1");
        intent.putExtra("episodeProgamId", entity.getContentId());
        intent.putExtra("curPlayUrl", playUrl);
        intent.putExtra("curTitle", entity.getTitle());
        intent.putExtra("curPlaySouce", playSource);
        intent.putExtra("startPlayTime", 0);
        intent.putExtra("seriesName", entity.getTitle());
        intent.putExtra("seriesCode", entity.getContentId());
        intent.putExtra("from", "main");
        // valid is "1" when access was granted and "0" otherwise.
        intent.putExtra("valid", purchaseStatus);
        startActivity(intent);
    }

    private void openCartoonFee(int id, String code) {
        Intent intent = new Intent(getActivity(), CartoonFeeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", code);
        intent.putExtra("genral", channelId);
        // This page always passes fromAiqiyi as false.
        intent.putExtra("fromAiqiyi", false);
        startActivity(intent);
    }

    private void setupListeners() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_science;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
