/*
 * Shows a grid of recommendation tiles for the stored school grade and routes tile clicks to other
 * screens. loadRecommend maps the grade to a portal code, fetchRecommendList requests that portal
 * and parses its numbered top-N slots into adEntities, and bindImages loads each slot's image into
 * the matching ImageView. A click reports the slot through reportClick, then dispatchAdClick opens
 * a detail, filter, course, history or web screen by ad type. For movies and courses it goes
 * through handleAdPurchase, which checks access before opening the player, fee or detail screen.
 * portalCode, playUrl, playQuality and payFlag are fields shared across these asynchronous
 * callbacks.
 */
package com.evrirex.ott.ui.fragment.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.fee.ProductListEntity;
import com.evrirex.ott.event.IntHolder;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.filter.FilterMoreActivity;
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
 * Also registered as View.OnFocusChangeListener, but onFocusChange is empty; focus is moved by
 * requestDefaultFocus, focusHandler and onResume instead.
 */
public class NewRecommendFragment extends BaseFragment implements View.OnFocusChangeListener {
    /**
     * Clickable tile containers, bound by ButterKnife in onCreateView and released by unbind in
     * onDestroyView; their clicks arrive in onClick.
     */
    @BindView(R.id.item_recommend0)
    ReflectItemView itemRecommend0;
    @BindView(R.id.item_recommend1)
    ReflectItemView itemRecommend1;
    @BindView(R.id.item_recommend2)
    ReflectItemView itemRecommend2;
    @BindView(R.id.item_recommend3)
    ReflectItemView itemRecommend3;
    @BindView(R.id.item_recommend4)
    ReflectItemView itemRecommend4;
    @BindView(R.id.item_recommend5)
    ReflectItemView itemRecommend5;
    @BindView(R.id.item_recommend6)
    ReflectItemView itemRecommend6;
    @BindView(R.id.item_recommend7)
    ReflectItemView itemRecommend7;
    @BindView(R.id.item_recommend12)
    ReflectItemView itemRecommend12;
    @BindView(R.id.item_recommend14)
    ReflectItemView itemRecommend14;
    /**
     * ivRecommendN shows the image of adEntities index N, which holds portal slot top-(N+1);
     * bindImages fills them after each successful portal reply.
     */
    @BindView(R.id.iv_recommend0)
    ImageView ivRecommend0;
    @BindView(R.id.iv_recommend1)
    ImageView ivRecommend1;
    @BindView(R.id.iv_recommend2)
    ImageView ivRecommend2;
    @BindView(R.id.iv_recommend3)
    ImageView ivRecommend3;
    @BindView(R.id.iv_recommend4)
    ImageView ivRecommend4;
    @BindView(R.id.iv_recommend5)
    ImageView ivRecommend5;
    @BindView(R.id.iv_recommend6)
    ImageView ivRecommend6;
    @BindView(R.id.iv_recommend7)
    ImageView ivRecommend7;
    @BindView(R.id.iv_recommend8)
    ImageView ivRecommend8;
    @BindView(R.id.iv_recommend9)
    ImageView ivRecommend9;
    @BindView(R.id.iv_recommend10)
    ImageView ivRecommend10;
    @BindView(R.id.iv_recommend11)
    ImageView ivRecommend11;
    @BindView(R.id.iv_recommend12)
    ImageView ivRecommend12;
    @BindView(R.id.iv_recommend13)
    ImageView ivRecommend13;
    @BindView(R.id.iv_recommend14)
    ImageView ivRecommend14;

    /**
     * Chosen by loadRecommend from the grade and sent with every click report. It is also passed
     * as the genral extra to the course select, course detail and fee screens. A grade matching no
     * case leaves its previous value, which is null before the first match.
     */
    private String portalCode;
    /**
     * Read from uid.cfg in initView and initData and sent with each click report.
     */
    private String userId;
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release the bound
     * views.
     */
    Unbinder unbinder;
    /**
     * Written together with playUrl by fetchPlayUrl just before openPlayer reads both, so each
     * movie click overwrites the previous pair.
     */
    private String playQuality;
    private String playUrl;
    /**
     * Index i holds portal slot top-(i+1) and may contain null padding; it is replaced whole on
     * each successful reply and is empty while a request is pending.
     */
    private List<AdEntity> adEntities = new ArrayList<>();
    /**
     * Overwritten from grade.cfg in loadRecommend, falling back to the first-grade string when the
     * stored value is not valid; also sent to the filter screen.
     */
    private String grade = null;
    /**
     * Set to "1" when the access check succeeds and to "0" on the -1 (with products) and -2
     * failure replies, then passed to the player as the valid extra.
     */
    private String payFlag; // 付费标志
    /**
     * Root layout; onResume searches it for the currently focused child.
     */
    @BindView(R.id.main_lay)
    FrameMainLayout mainLay;
    /**
     * Last view looked up by requestDefaultFocus; null when the id is not found in the activity.
     */
    private View focusedView;

    /**
     * Starts a new portal request; loadRecommend reads the grade from grade.cfg again before
     * choosing the portal.
     */
    public void setGrade(String grade) {
        this.grade = grade;
        loadRecommend();
    }

    /**
     * The arguments bundle is empty; grade and user id come from stored preferences.
     */
    public static NewRecommendFragment newInstance() {
        Bundle args = new Bundle();
        NewRecommendFragment fragment = new NewRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLogTag() {
        return tag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend1;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(View view) {
        // Reads the stored user id for click reports; initData reads the same key again.
        userId = SpUtils.getString2(getActivity(), "uid.cfg", "uid");

    }

    /**
     * Searches the whole activity, not only this fragment, so a view outside the fragment can take
     * focus. It also calls requestFocusFromTouch, which leaves touch mode before focusing.
     */
    public void requestDefaultFocus(int  id) {
        Log.i(tag, "setDelayDefaultSelect: ids===" +id);
        focusedView = getActivity().findViewById(id);
        if (focusedView != null) {
            focusedView.requestFocus();
            focusedView.requestFocusFromTouch();
        }
    }
    /**
     * Same lookup as requestDefaultFocus, driven by a Message whose arg1 carries the view id. The
     * no-argument Handler constructor ties it to the looper of the thread that builds the
     * fragment.
     */
    Handler focusHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int id = msg.arg1;
            View view = getActivity().findViewById(id);
            if (view != null) {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }

    };

    @Override
    protected void initData() {
        super.initData();
        // Refreshes the stored user id so later click reports use the current value.
        userId = SpUtils.getString2(getActivity(), "uid.cfg", "uid");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Starts the first portal request after the base class's loading step.
        loadRecommend();
    }

    @Override
    public void onResume() {
        super.onResume();

        // mainLay is null until ButterKnife binds it, and again after unbind.
        if (mainLay != null){
            // The child that held focus before the fragment paused, if any.
            final View focusView = mainLay.findFocus();
            if (focusView != null) {
                // The view is made unfocusable so it cannot hold focus while the screen resumes;
                // the delayed task restores focusability after 500 ms and asks for focus again.
                focusView.setFocusable(false);
                focusView.setFocusableInTouchMode(false);
            }

            // The Handler is built on the thread running onResume, the main thread, so the delayed
            // task runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (focusView != null) {
                        focusView.setFocusable(true);
                        focusView.setFocusableInTouchMode(true);
                        focusView.requestFocus();
                    }
                }
            }, 500);

        }

    }

    /**
     * The loading dialog is dismissed only by the UI-thread tasks in fetchRecommendList.
     */
    private void loadRecommend() {
        DialogHelper.showLoading(getActivity());
        // The stored grade replaces any value set through setGrade.
        grade = SpUtils.getString2(context, "grade.cfg", "grade");
        if (!CommonUtils.isValidString(grade)) {
            grade = "一年级";
        }

        // Maps each known grade string to its portal code, for example the default first-grade
        // string gives portal-xtj-1nj. Any other string leaves portalCode unchanged, so the
        // request below reuses the last portal.
        switch (grade) {
            case "小班":
                portalCode = "portal-xtj-xb";
                break;
            case "中班":
                portalCode = "portal-xtj-zb";
                break;
            case "大班":
                portalCode = "portal-xtj-db";
                break;
            case "一年级":
                portalCode = "portal-xtj-1nj";
                break;
            case "二年级":
                portalCode = "portal-xtj-2nj";
                break;
            case "三年级":
                portalCode = "portal-xtj-3nj";
                break;
            case "四年级":
                portalCode = "portal-xtj-4nj";
                break;
            case "五年级":
                portalCode = "portal-xtj-5nj";
                break;
            case "六年级":
                portalCode = "portal-xtj-6nj";
                break;
        }

        fetchRecommendList(portalCode);


    }

    private void fetchRecommendList(final String portalCode) {
        // Cleared before the request too, not only when a reply's ads take its place, so the list
        // is empty while the request is pending and clicks made then return early.
        adEntities.clear();
        // Results are handed to the UI thread through runOnUiThread before the dialog or the views
        // are touched.
        DataManager.getInstance().requestPortal(portalCode, "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    // Built in a local list so adEntities stays empty until the UI-thread task
                    // swaps the new ads in.
                    final List<AdEntity> ads = new ArrayList<>();
                    // A missing body becomes an empty object, so the loop below reads nothing.
                    JSONObject bodyObject = JSONUtils.getJSONObject(response, "body", new JSONObject());
                    // next() is never called, so the iterator only checks that the body is
                    // non-empty. The loop is bounded by i < 16, reading top-1 to top-15, and the
                    // break stops it at the first absent slot.
                    Iterator<String> iterator = bodyObject.keys();
                    int i = 1;
                    while (iterator.hasNext() && i < 16) {
                        JSONObject jsonObject = JSONUtils.getJSONObject(bodyObject,
                                "top-" + i, null);
                        if (jsonObject == null) {
                            break;
                        }
                        // A slot whose JSON fails to convert gives null and is skipped, but i
                        // still advances.
                        AdEntity adEntity = JsonUtils.fromJson2(jsonObject.toString(),
                                AdEntity.class);
                        if (adEntity != null) {
                            // Slot "top-N" goes to list index N-1. Because slots are read in
                            // order and earlier unparsed slots are padded with null, so add(indexI,
                            // ...) places it at the end. If "top-1" failed to parse, the list
                            // stays empty and every later slot is skipped.
                            int indexI = i - 1;
                            if (indexI == 0) {
                                ads.add(adEntity);
                            } else if (ads == null || ads.size() <= 0) {
                            } else {
                                // Example: top-1 and top-2 parse, top-3 fails, top-4 parses. At i
                                // = 4 indexI is 3 and size is 2, so one null is added and the ad
                                // lands at index 3 while index 2 stays null.
                                while (ads.size() < indexI) {
                                    ads.add(null);
                                }
                                ads.add(indexI, adEntity);
                            }
                        }
                        i++;
                    }

                    // Replaces the list and rebinds on the UI thread. Slots missing from this
                    // reply keep the images from the last bind, because bindImage does nothing for
                    // null or absent entries.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            //加载推荐图片
                            adEntities.clear();
                            adEntities.addAll(ads);
                            bindImages(adEntities);
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject response, String errorMsg) {
                // Only the dialog is closed; adEntities stays empty from the clear above, so tiles
                // keep their earlier images but clicks return early.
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
     * Reads indices 0 to 14, so binding every view needs all 15 slots to be parsed. Missing or
     * null slots are left unbound.
     */
    private void bindImages(List<AdEntity> adEntities) {
        if (CommonUtils.isListNotEmpty(adEntities)) {
            bindImage(adEntities, 0, ivRecommend0);
            bindImage(adEntities, 1, ivRecommend1);
            bindImage(adEntities, 2, ivRecommend2);
            bindImage(adEntities, 3, ivRecommend3);
            bindImage(adEntities, 4, ivRecommend4);
            bindImage(adEntities, 5, ivRecommend5);
            bindImage(adEntities, 6, ivRecommend6);
            bindImage(adEntities, 7, ivRecommend7);
            bindImage(adEntities, 8, ivRecommend8);
            bindImage(adEntities, 9, ivRecommend9);
            bindImage(adEntities, 10, ivRecommend10);
            bindImage(adEntities, 11, ivRecommend11);
            bindImage(adEntities, 12, ivRecommend12);
            bindImage(adEntities, 13, ivRecommend13);
            bindImage(adEntities, 14, ivRecommend14);
        }
    }

    /**
     * Null or absent entries leave the view untouched; the default image resource is passed along
     * with the URL as the placeholder.
     */
    private void bindImage(List<AdEntity> adEntities, int index, ImageView imageView) {
        AdEntity adEntity = adAt(adEntities, index);
        if (adEntity != null) {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, adEntity.getImage(),
                    R.mipmap.default_img, imageView);
        }
    }

    /**
     * Returns null past the end of the list as well as for null padding, so callers need only one
     * null check; callers pass 0 to 14.
     */
    private AdEntity adAt(List<AdEntity> adEntities, int index) {
        return index < adEntities.size() ? adEntities.get(index) : null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @OnClick({R.id.item_recommend0, R.id.item_recommend1, R.id.item_recommend3, R.id.item_recommend4,
            R.id.item_recommend5, R.id.item_recommend6, R.id.item_recommend7, R.id.item_recommend8,
            R.id.item_recommend9, R.id.item_recommend10, R.id.item_recommend12, R.id.item_recommend11,
            R.id.item_recommend13, R.id.item_recommend14, R.id.item_recommend2})
    public void onClick(View view) {
        // Nothing is reported or opened while the list is empty, for example during a pending
        // request or after a failed or slot-less reply.
        if (!CommonUtils.isListNotEmpty(adEntities)) {
            return;
        }
        AdEntity adEntity;
        // Tile itemRecommendN maps to index N and portal slot top-(N+1). The click is reported
        // before the null check, even when the slot is null; only the dispatch is skipped.
        switch (view.getId()) {
            case R.id.item_recommend0:
                // The lookup comes before the report here, unlike the other cases; the order has
                // no effect because reportClick does not touch adEntities.
                adEntity = adAt(adEntities, 0);
                reportClick("top-1");
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-1");
                }
                break;
            case R.id.item_recommend1:
                reportClick("top-2");
                adEntity = adAt(adEntities, 1);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-2");
                }
                break;
            case R.id.item_recommend2:
                reportClick("top-3");
                adEntity = adAt(adEntities, 2);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-3");
                }
                break;
            case R.id.item_recommend3:
                reportClick("top-4");
                adEntity = adAt(adEntities, 3);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-4");
                }
                break;
            case R.id.item_recommend4:
                reportClick("top-5");
                adEntity = adAt(adEntities, 4);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-5");
                }
                break;
            case R.id.item_recommend5:
                reportClick("top-6");
                adEntity = adAt(adEntities, 5);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-6");
                }
                break;

            case R.id.item_recommend6:
                reportClick("top-7");
                adEntity = adAt(adEntities, 6);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-7");
                }
                break;
            case R.id.item_recommend7:
                reportClick("top-8");
                adEntity = adAt(adEntities, 7);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-8");
                }
                break;
            case R.id.item_recommend8:
                reportClick("top-9");
                adEntity = adAt(adEntities, 8);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-9");
                }
                break;
            case R.id.item_recommend9:
                reportClick("top-10");
                adEntity = adAt(adEntities, 9);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-10");
                }
                break;
            case R.id.item_recommend10:
                reportClick("top-11");
                adEntity = adAt(adEntities, 10);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-11");
                }
                break;
            case R.id.item_recommend11:
                reportClick("top-12");
                adEntity = adAt(adEntities, 11);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-12");
                }
                break;
            case R.id.item_recommend12:
                reportClick("top-13");
                adEntity = adAt(adEntities, 12);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-13");
                }
                break;
            case R.id.item_recommend13:
                reportClick("top-14");
                adEntity = adAt(adEntities, 13);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-14");
                }
                break;
            case R.id.item_recommend14:
                reportClick("top-15");
                adEntity = adAt(adEntities, 14);
                if (adEntity != null) {
                    dispatchAdClick(adEntity, "top-15");
                }
                break;
        }
    }

    /**
     * Used for tag ads: the current grade and the ad's url, as the subject, go to the filter
     * screen.
     */
    private void openFilterMore(String subject) {
        Intent intent = new Intent(getActivity(), FilterMoreActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("subject", subject);
        startActivity(intent);
    }

    /**
     * code is the clicked slot name, for example top-3, and genral the current portal code.
     */
    private void openInteractionSelect(String code) {
        Intent intent = new Intent(context, InteractionSelectActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("genral", portalCode);
        startActivity(intent);
    }

    /**
     * focusPos 1 is used for the my-course link and 2 for play history.
     */
    private void openMoreClasses(int focusPos) {
        Intent intent = new Intent(context, MoreClassesAcitivity.class);
        intent.putExtra("FocusPos", focusPos);
        startActivity(intent);
    }

    /**
     * Sent with source sync; used when a course ad is clicked with no stored user info.
     */
    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("source", "sync");
        startActivity(intent);
    }

    private void dispatchAdClick(AdEntity adEntity, final String entryCode) {
        // Both strings are trimmed so stray spaces do not break the exact matches below. adType
        // matching is case-sensitive, while the http check lowercases the url.
        final String adType = adEntity.getAdType().trim();

        String url = adEntity.getUrl().trim();
        // Ad types with no branch here, and link urls matching none of the three checks, do
        // nothing.
        if (adType.equals("program")) {
            //动画片
            openCartoonDetail(adEntity);
        } else if (adType.equals("movie")) {
            //电影
            handleAdPurchase(adEntity, entryCode, "movie");
        } else if (adType.equals("course")) {
            //互动课程
            handleAdPurchase(adEntity, entryCode, "course");
        } else if (adType.equals("link")) {
            // The link checks run in order, so course-center and my-course win over the http test;
            // any url containing http anywhere, such as an https link, opens in the web view.
            if (url.equals("course-center")) {
                openInteractionSelect(entryCode);
            } else if (url.equals("my-course")) {
                openMoreClasses(1);
            } else if (url.toLowerCase().contains("http")) {
                //网页
                WebviewLiveActivity.openWebviewLiveActivity(getActivity(), url);
            }
        } else if (adType.equals("tag")) {
            //标签
            openFilterMore(url);
        } else if (adType.equals("history")) {
            //播放历史
            openMoreClasses(2);
        }
    }

    private void openCartoonDetail(AdEntity adEntity) {
        Intent intent = new Intent(context, CartoonDetailActivity.class);
        intent.putExtra("id", adEntity.getContentId());
        startActivity(intent);
    }

    /**
     * Courses need stored user info and otherwise open login with no server call, while movies go
     * to the access check without it. For courses the detail screen opens on success and on every
     * failure branch except a -1 reply whose product list is empty.
     */
    private void handleAdPurchase(final AdEntity adEntity, final String entryCode, final String type) {
        final String userInfo = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        if (!TextUtils.isEmpty(type) && type.equals("course")&& !CommonUtils.isValidString(userInfo)) {
            openLogin();
            return;
        }
        // Access is checked by the ad's content id; for movies the outcome decides payFlag.
        DataManager.getInstance().checkAccess(adEntity.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // fetchPlayUrl is called straight from this callback; it only starts another
                // request, and openPlayer runs from that request's callback.
                if (type.equals("movie")) {
                    payFlag = "1";
                    fetchPlayUrl(adEntity, payFlag);
                } else if (type.equals("course")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openInteractionDetail(adEntity.getContentId(), entryCode);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final JSONObject jsonObject, String s) {
                // A failure with no JSON does nothing, so the click has no visible result.
                if (jsonObject != null) {
                    JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                    String error = JSONUtils.getString(jsonObject, "error", null);
                    // Error -1 with a non-empty product list plays a movie as unpaid (payFlag 0);
                    // with an empty list nothing opens.
                    if (error.equals("-1")) {
                        ProductListEntity productListEntity = (ProductListEntity) JsonUtils.fromJson2(body.toString(), ProductListEntity.class);
                        if (CommonUtils.isListNotEmpty(productListEntity.getList())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (type.equals("movie")) {
                                        payFlag = "0";
                                        fetchPlayUrl(adEntity, payFlag);
                                    } else if (type.equals("course")) {
                                        openInteractionDetail(adEntity.getContentId(), entryCode);


                                    }
                                }
                            });
                        }
                    } else if (error.equals("-2")) {
                        // Error -2 plays a movie as unpaid, like -1, but without looking at a
                        // product list.
                        if (type.equals("movie")) {
                            payFlag = "0";
                            fetchPlayUrl(adEntity, payFlag);
                        } else if (type.equals("course")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openInteractionDetail(adEntity.getContentId(), entryCode);

                                }
                            });
                        }
                    } else {
                        // Any other error code sends movies to the fee screen instead of the
                        // player.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (type.equals("movie")) {
                                    //去付费页
                                    openFee(adEntity.getContentId(), entryCode);
                                } else if (type.equals("course")) {
                                    openInteractionDetail(adEntity.getContentId(), entryCode);
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * entryCode is the clicked slot, for example top-5; id is the ad's content id.
     */
    private void openInteractionDetail(int id, String entryCode) {
        Intent intent = new Intent(context, InteractionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", entryCode);
        intent.putExtra("genral", portalCode);
        startActivity(intent);
    }

    /**
     * valid is the payFlag chosen by handleAdPurchase and reaches the player unchanged.
     */
    private void fetchPlayUrl(final AdEntity adEntity, final String valid) {
        DataManager.getInstance().getProgramDetail(adEntity.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // 获取返回的播放链接
                JSONObject resBody = JSONUtils.getJSONObject(response, "body", null);
                if (resBody != null) {
                    // Both qualities are read from the body's string form, each defaulting to
                    // empty.
                    String ldUrl = JSONUtils.getString(resBody.toString(), "LD", "");
                    String sdUrl = JSONUtils.getString(resBody.toString(), "SD", "");
                    // SD is preferred; LD is used whenever SD is missing or empty, even if LD is
                    // empty too. Example: SD empty and LD set gives playQuality LD.
                    if (sdUrl != null && sdUrl.length() > 0) {
                        playUrl = sdUrl;
                        playQuality = "SD";
                    } else {
                        playUrl = ldUrl;
                        playQuality = "LD";
                    }
                    // openPlayer reads playUrl and playQuality from the fields just written, so
                    // they have to be set before this call.
                    openPlayer(adEntity, valid);
                }
            }

            // On failure nothing opens and the play fields keep their last values.
            @Override
            public void onFailure(final JSONObject jsonObject, String s) {

            }
        });
    }

    private void openPlayer(AdEntity adEntity, String valid) {
        // Posts a refresh string event to EventBus subscribers before the player starts.
        EventBus.getDefault().post(new StringHolder("refresh"));

        Intent intent = new Intent(getActivity(), CartoonPlayingFullScreenActivity.class);
        // The content id fills the program, episode and series code extras. single is 1, playback
        // starts at 0 and the title doubles as the series name.
        intent.putExtra("progamId", adEntity.getContentId());
        intent.putExtra("single", "1");

        intent.putExtra("episodeProgamId", adEntity.getContentId());
        intent.putExtra("curPlayUrl", playUrl);
        intent.putExtra("curTitle", adEntity.getTitle());
        intent.putExtra("curPlaySouce", playQuality);
        intent.putExtra("startPlayTime", 0);
        intent.putExtra("seriesName", adEntity.getTitle());
        intent.putExtra("seriesCode",adEntity.getContentId());
        intent.putExtra("from", "main");
        intent.putExtra("valid", valid);
        startActivity(intent);

    }

    private void openFee(int id, String entryCode) {
        // Every call from this fragment passes false for fromAiqiyi.
        Intent intent = new Intent(getActivity(), CartoonFeeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", entryCode);
        intent.putExtra("genral", portalCode);
        intent.putExtra("fromAiqiyi", false);
        startActivity(intent);
    }

    /**
     * Sends the current user id, portal code and slot name. Success runs an empty UI task and
     * failure is ignored, so reporting never changes what the click opens.
     */
    private void reportClick(final String position) {
        DataManager.getInstance().reportPortalClick(userId, portalCode, position, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onFailure(JSONObject response, String errorMsg) {
            }
        });
    }

    /**
     * Runs on the main thread; the event's int is used as a view id and focused through
     * requestDefaultFocus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder code) {
        if (code != null) {
            requestDefaultFocus(code.getValue());
        }
    }

    @Override
    public void onDestroyView() {
        // unbinder is set in onCreateView, so unbinding here releases the views bound there; after
        // that mainLay and the tile fields are null.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseFragment inflates the view; binding has to follow so the @BindView fields and the
        // @OnClick handler attach to it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

}
