/*
 * Shows a grid of recommended ad tiles for the selected grade. updateByGrade picks a portal tag
 * and one of two fixed tile layouts. loadAds then collects the portal's numbered "top-N" entries
 * into allEntities, and showAds fills the fixed image slots and slices the remaining entries into
 * three RecyclerViews backed by adapters. A click on any tile or list item reports a "top-N" code
 * and goes through handleAdClick, which opens a detail, filter, web or course page. For movies and
 * courses it first runs an access check, and for movies it also fetches a play URL. Grade changes
 * arrive as EventBus NamePair events, and the EventBus registration and ButterKnife binding are
 * released together in onDestroyView.
 */
package com.evrirex.ott.ui.fragment.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.fee.ProductListEntity;
import com.evrirex.ott.event.NamePair;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.filter.FilterClassesActivity;
import com.evrirex.ott.ui.activity.mine.MoreClassesAcitivity;
import com.evrirex.ott.ui.activity.player.CartoonPlayingFullScreenActivity;
import com.evrirex.ott.ui.activity.selectcenter.InteractionSelectActivity;
import com.evrirex.ott.ui.activity.webview.WebviewLiveActivity;
import com.evrirex.ott.ui.fragment.base.BaseFragment;
import com.evrirex.ott.ui.fragment.recommend.adapter.RecommendFourImgAdapter;
import com.evrirex.ott.ui.fragment.recommend.adapter.RecommendMyClassesAdapter;
import com.evrirex.ott.ui.fragment.recommend.adapter.RecommendTwoImgAdapter;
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

public class RecommendFragment extends BaseFragment implements View.OnFocusChangeListener {
    Unbinder unbinder;
    /**
     * The 20 ReflectItemView fields are the clickable tile containers that onClick switches on.
     * Each has a matching ImageView field below that showAds fills. The low and high tiles with
     * the same number share one allEntities index.
     */
    @BindView(R.id.item_recommend0)
    ReflectItemView itemRecommend0;
    @BindView(R.id.item_recommend1)
    ReflectItemView itemRecommend1;
    @BindView(R.id.item_recommend2)
    ReflectItemView itemRecommend2;
    @BindView(R.id.item_recommend3)
    ReflectItemView itemRecommend3;
    @BindView(R.id.item_recommend_low4)
    ReflectItemView itemRecommendLow4;
    @BindView(R.id.item_recommend_low5)
    ReflectItemView itemRecommendLow5;
    @BindView(R.id.item_recommend_low6)
    ReflectItemView itemRecommendLow6;
    @BindView(R.id.item_recommend_low7)
    ReflectItemView itemRecommendLow7;
    @BindView(R.id.item_recommend_low8)
    ReflectItemView itemRecommendLow8;
    @BindView(R.id.item_recommend_low9)
    ReflectItemView itemRecommendLow9;
    @BindView(R.id.item_recommend_low10)
    ReflectItemView itemRecommendLow10;
    @BindView(R.id.item_recommend_low11)
    ReflectItemView itemRecommendLow11;
    @BindView(R.id.item_recommend_low12)
    ReflectItemView itemRecommendLow12;
    @BindView(R.id.item_recommend_low13)
    ReflectItemView itemRecommendLow13;
    @BindView(R.id.item_recommend_high4)
    ReflectItemView itemRecommendHigh4;
    @BindView(R.id.item_recommend_high5)
    ReflectItemView itemRecommendHigh5;
    @BindView(R.id.item_recommend_high6)
    ReflectItemView itemRecommendHigh6;
    @BindView(R.id.item_recommend_high7)
    ReflectItemView itemRecommendHigh7;
    @BindView(R.id.item_recommend_high8)
    ReflectItemView itemRecommendHigh8;
    @BindView(R.id.item_recommend_high9)
    ReflectItemView itemRecommendHigh9;
    @BindView(R.id.iv_recommend0)
    ImageView ivRecommend0;
    @BindView(R.id.iv_recommend1)
    ImageView ivRecommend1;
    @BindView(R.id.iv_recommend2)
    ImageView ivRecommend2;
    @BindView(R.id.iv_recommend3)
    ImageView ivRecommend3;
    @BindView(R.id.iv_recommend_low4)
    ImageView ivRecommendLow4;
    @BindView(R.id.iv_recommend_low5)
    ImageView ivRecommendLow5;
    @BindView(R.id.iv_recommend_low6)
    ImageView ivRecommendLow6;
    @BindView(R.id.iv_recommend_low7)
    ImageView ivRecommendLow7;
    @BindView(R.id.iv_recommend_low8)
    ImageView ivRecommendLow8;
    @BindView(R.id.iv_recommend_low9)
    ImageView ivRecommendLow9;
    @BindView(R.id.iv_recommend_low10)
    ImageView ivRecommendLow10;
    @BindView(R.id.iv_recommend_low11)
    ImageView ivRecommendLow11;
    @BindView(R.id.iv_recommend_low12)
    ImageView ivRecommendLow12;
    @BindView(R.id.iv_recommend_low13)
    ImageView ivRecommendLow13;
    @BindView(R.id.iv_recommend_high4)
    ImageView ivRecommendHigh4;
    @BindView(R.id.iv_recommend_high5)
    ImageView ivRecommendHigh5;
    @BindView(R.id.iv_recommend_high6)
    ImageView ivRecommendHigh6;
    @BindView(R.id.iv_recommend_high7)
    ImageView ivRecommendHigh7;
    @BindView(R.id.iv_recommend_high8)
    ImageView ivRecommendHigh8;
    @BindView(R.id.iv_recommend_high9)
    ImageView ivRecommendHigh9;
    /**
     * These bound fields are not read in the shown methods; only the two row containers and the
     * three RecyclerViews below drive layout and click logic.
     */
    @BindView(R.id.vscroll_view)
    SmoothVorizontalScrollView vscrollView;
    @BindView(R.id.main_lay)
    FrameMainLayout mainLay;
    /**
     * Its visibility is the mode flag for the whole fragment. When VISIBLE, showAds uses the
     * low-tile slicing and the list click handlers add larger offsets. updateByGrade shows exactly
     * one of llRecommend14 and llRecommend56 in each matched case.
     */
    @BindView(R.id.ll_recommend_1_4)
    LinearLayout llRecommend14;
    @BindView(R.id.ll_recommend_5_6)
    LinearLayout llRecommend56;
    @BindView(R.id.rv_recommend0)
    RecyclerViewTV rvRecommend0;
    @BindView(R.id.rv_recommend1)
    RecyclerViewTV rvRecommend1;
    @BindView(R.id.rv_recommend2)
    RecyclerViewTV rvRecommend2;
    @BindView(R.id.tv_recommend0)
    TextView tvRecommend0;
    @BindView(R.id.tv_recommend1)
    TextView tvRecommend1;
    @BindView(R.id.tv_recommend2)
    TextView tvRecommend2;

    /**
     * Each adapter wraps one of the three lists below by reference. Those lists must therefore be
     * cleared and refilled in place, followed by notifyDataSetChanged, and never reassigned, or
     * the adapter would keep showing the old list.
     */
    private RecommendMyClassesAdapter gridAdapter;
    private RecommendFourImgAdapter listAdapter;
    private RecommendTwoImgAdapter cardAdapter;

    /**
     * Slices of allEntities shown in rv_recommend0, rv_recommend1 and rv_recommend2. Their sizes
     * are 6, 4 and 2, or empty when the response is too short.
     */
    private List<AdEntity> gridEntities = new ArrayList<>();
    private List<AdEntity> listEntities = new ArrayList<>();
    private List<AdEntity> cardEntities = new ArrayList<>();

    /**
     * Holds every parsed portal entry in "top-N" order. loadAds clears it before each request,
     * showAds slices it, and onClick indexes it. When every entry parses, index i holds the entry
     * for code "top-(i+1)".
     */
    private List<AdEntity> allEntities = new ArrayList<>();

    /**
     * Null until the first NamePair event arrives; updateByGrade then falls back to its first
     * case.
     */
    private String grade = null;

    /**
     * Set by updateByGrade and sent with every click report and with the course, fee and
     * interaction intents under the "genral" key.
     */
    private String portalTag;
    /**
     * Read from preferences on each updateByGrade call, so reportClick sends whatever user id was
     * stored at the last load.
     */
    private String userId;

    /**
     * vipFlag, playUrl and definition are written by verifyAndOpen and fetchPlayUrl just before
     * playCartoon reads them. Overlapping play requests would share these fields.
     */
    private String vipFlag;
    private String playUrl;
    private String definition;


    @Override
    protected String getLogTag() {
        // Relies on tabName being provided by BaseFragment.
        return tabName;
    }

    @Override
    public void initView(View view) {

        // Paired with the unregister call in onDestroyView; both must stay, or onEvent would
        // either never run or keep running on a destroyed view.
        EventBus.getDefault().register(this);
        // Each call creates the adapter and layout manager for that RecyclerView by matching its
        // view id. Ids not handled in createAdapter or createLayoutManager would get a null
        // adapter and layout manager.
        setupRecyclerView(rvRecommend0);
        setupRecyclerView(rvRecommend1);
        setupRecyclerView(rvRecommend2);

        rvRecommend0.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Item positions in the grid map to report codes by a fixed offset. With the 1-4
                // row visible, grid item 0 is "top-15", which is allEntities index 14. Otherwise
                // grid item 0 is "top-11", index 10. These offsets must match the slice starts in
                // showAds.
                String positionTag;
                if (llRecommend14.getVisibility() == View.VISIBLE) {
                    reportClick("top-" + (position + 15));
                    positionTag = "top-" + (position + 15);
                } else {
                    reportClick("top-" + (position + 11));
                    positionTag = "top-" + (position + 11);
                }

                // The list position indexes the slice directly. The tag computed above is passed
                // on so that course and fee pages receive the same code that was reported.
                AdEntity adEntity = gridEntities.get(position);
                if (adEntity != null) {
                    handleAdClick(adEntity, positionTag);
                }
            }
        });

        rvRecommend1.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                String positionTag;
                // Grid 1 offsets: with the 1-4 row, position 0 is "top-21" (index 20, start of the
                // 20..23 slice); otherwise it is "top-17" (index 16, start of the 16..19 slice).
                if (llRecommend14.getVisibility() == View.VISIBLE) {
                    reportClick("top-" + (position + 21));
                    positionTag = "top-" + (position + 21);
                } else {
                    reportClick("top-" + (position + 17));
                    positionTag = "top-" + (position + 17);
                }

                AdEntity adEntity = listEntities.get(position);
                if (adEntity != null) {
                    handleAdClick(adEntity, positionTag);
                }
            }
        });

        rvRecommend2.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                String positionTag;
                // Grid 2 offsets: with the 1-4 row, position 0 is "top-25" (index 24); otherwise
                // it is "top-21" (index 20). These match the card slices 24..25 and 20..21 in
                // showAds.
                if (llRecommend14.getVisibility() == View.VISIBLE) {
                    reportClick("top-" + (position + 25));
                    positionTag = "top-" + (position + 25);
                } else {
                    reportClick("top-" + (position + 21));
                    positionTag = "top-" + (position + 21);
                }

                AdEntity adEntity = cardEntities.get(position);
                if (adEntity != null) {
                    handleAdClick(adEntity, positionTag);
                }
            }
        });
    }


    //  设置RecyclerView参数
    private void setupRecyclerView(RecyclerViewTV rectRv) {
        // Removing the item animator means notifyDataSetChanged redraws items without change
        // animations.
        rectRv.setItemAnimator(null);
        rectRv.setLayoutManager(createLayoutManager(rectRv));
        // Only the RecyclerView container is made non-focusable, so D-pad focus lands on its item
        // views rather than on the list itself.
        rectRv.setFocusable(false);
        rectRv.setSelectedItemAtCentered(true);
        // The layout manager is set before the adapter. Both are chosen by the view id, so the
        // column count always matches that grid's slice size.
        rectRv.setAdapter(createAdapter(rectRv));
    }

    /**
     * Builds one adapter per known RecyclerView id and stores it in the matching field, which
     * showAds later calls notifyDataSetChanged on. Any other id returns null.
     */
    private RecyclerView.Adapter createAdapter(RecyclerViewTV rectRv) {
        RecyclerView.Adapter mAdapter = null;
        switch (rectRv.getId()) {
            case R.id.rv_recommend0:
                gridAdapter = new RecommendMyClassesAdapter(getContext(), gridEntities);
                gridAdapter.setHasStableIds(true);
                mAdapter = gridAdapter;
                break;

            case R.id.rv_recommend1:
                listAdapter = new RecommendFourImgAdapter(getContext(), listEntities);
                listAdapter.setHasStableIds(true);
                mAdapter = listAdapter;
                break;

            case R.id.rv_recommend2:
                cardAdapter = new RecommendTwoImgAdapter(getContext(), cardEntities);
                cardAdapter.setHasStableIds(true);
                mAdapter = cardAdapter;
                break;
        }
        return mAdapter;
    }

    //  设置RecyclerView的LayoutManager
    private RecyclerView.LayoutManager createLayoutManager(RecyclerViewTV recyclerView) {

        GridLayoutManager gridLayoutManager = null;
        switch (recyclerView.getId()) {
            case R.id.rv_recommend0:
                // Six columns in one vertical grid holds the six-entry grid slice as a single row;
                // the 4 and 2 column grids below do the same for the four- and two-entry slices.
                gridLayoutManager = new GridLayoutManager(getActivity(), 6);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                break;

            case R.id.rv_recommend1:
                gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                break;

            case R.id.rv_recommend2:
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                break;
        }
        return gridLayoutManager;
    }

    // 让第一个推荐位获得焦点
    Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message posted to this handler moves focus to the first fixed tile; both calls
            // are made so the tile takes focus whether or not the view is in touch mode.
            itemRecommend0.requestFocus();
            itemRecommend0.requestFocusFromTouch();
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void loadData() {
        // Every data load goes through the grade switch, so portalTag and the visible layout are
        // always recomputed before the portal request.
        updateByGrade();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    private void updateByGrade() {
        // The loading dialog is dismissed from the success path of loadAds or from its failure
        // callback.
        DialogHelper.showLoading(getActivity());
        userId = SpUtils.getString2(context, "uid.cfg", "uid");

        // With no grade received yet, the first case is used as the default, which selects the 1-4
        // layout and the "portal-tj-1nj" tag.
        if (grade == null) {
            grade = "\u4e00\u5e74\u7ea7";
        }

        // Most cases show the 1-4 row and hide the 5-6 row. Only the two cases tagged "5nj" and
        // "6nj" do the reverse. A grade matching no case leaves portalTag and both visibilities as
        // the previous call set them, and on the very first call portalTag would still be null.
        switch (grade) {
            case "\u4e00\u5e74\u7ea7":
                // 一年级
                llRecommend14.setVisibility(View.VISIBLE);
                llRecommend56.setVisibility(View.GONE);
                portalTag = "portal-tj-1nj";
                break;
            case "\u4e8c\u5e74\u7ea7":
                // 二年级
                llRecommend14.setVisibility(View.VISIBLE);
                llRecommend56.setVisibility(View.GONE);
                portalTag = "portal-tj-2nj";
                break;
            case "\u4e09\u5e74\u7ea7":
                // 三年级
                llRecommend14.setVisibility(View.VISIBLE);
                llRecommend56.setVisibility(View.GONE);
                portalTag = "portal-tj-3nj";
                break;
            case "\u56db\u5e74\u7ea7":
                // 四年级
                llRecommend14.setVisibility(View.VISIBLE);
                llRecommend56.setVisibility(View.GONE);
                portalTag = "portal-tj-4nj";
                break;
            case "\u4e94\u5e74\u7ea7":
                // 五年级
                llRecommend14.setVisibility(View.GONE);
                llRecommend56.setVisibility(View.VISIBLE);
                portalTag = "portal-tj-5nj";
                break;
            case "\u516d\u5e74\u7ea7":
                // 六年级
                llRecommend14.setVisibility(View.GONE);
                llRecommend56.setVisibility(View.VISIBLE);
                portalTag = "portal-tj-6nj";
                break;
            case "\u5c0f\u73ed":
                // 小班
                llRecommend14.setVisibility(View.VISIBLE);
                llRecommend56.setVisibility(View.GONE);
                portalTag = "portal-tj-xb";
                break;
            case "\u4e2d\u73ed":
                // 中班
                llRecommend14.setVisibility(View.VISIBLE);
                llRecommend56.setVisibility(View.GONE);
                portalTag = "portal-tj-zb";
                break;
            case "\u5927\u73ed":
                // 大班
                llRecommend14.setVisibility(View.VISIBLE);
                llRecommend56.setVisibility(View.GONE);
                portalTag = "portal-tj-db";
                break;
        }

        // Visibility is set before the request, so showAds and the click handlers can read
        // llRecommend14 to choose their offsets.
        loadAds(portalTag);
    }

    // 根据 portalTag 加载广告
    private void loadAds(final String portalTag) {
        // Clearing up front means that, while a request is pending, onClick sees an empty list and
        // ignores tile clicks.
        allEntities.clear();
        DataManager.getInstance().requestPortal(portalTag, "", new ResponseHandler() {
            @Override
            public void onSuccess(final JSONObject result) {
                if (result != null) {
                    final JSONObject body = JSONUtils.getJSONObject(result, "body", new JSONObject());

                    // The iterator only tells whether the body has any keys; next() is never
                    // called, so the loop ends at the first missing "top-N" key. For example, with
                    // keys top-1, top-2 and top-4, only two entries are collected.
                    Iterator<String> ite = body.keys();
                    int topIndex = 1;
                    while (ite.hasNext()) {
                        // Keys are read by number, not in the body's own key order, so allEntities
                        // keeps the numeric "top-1", "top-2" order that the index arithmetic in
                        // showAds and onClick expects.
                        JSONObject ad = JSONUtils.getJSONObject(body, "top-" + topIndex, null);
                        if (ad == null) {
                            break;
                        }
                        // An entry that fails to parse is skipped, but topIndex still advances. In
                        // that case later entries move down one index relative to their "top-N"
                        // key.
                        AdEntity adEntity = JsonUtils.fromJson2(ad.toString(), AdEntity.class);
                        if (adEntity != null) {
                            allEntities.add(adEntity);
                        }
                        topIndex++;
                    }

                    // The list is filled in the callback, and the UI work is moved to the main
                    // thread through runOnUiThread because it touches views and adapters.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            showAds(allEntities);
                        }
                    });
                } else {
                    return;
                }
            }

            @Override
            public void onFailure(JSONObject error, String msg) {
                // On failure the dialog is dismissed and the slots keep whatever images they had
                // before.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                    }
                });
            }
        });
    }

    // 显示图片
    private void showAds(List<AdEntity> allEntities) {
        // Each fixed slot is filled only when the list is long enough.
        if (CommonUtils.isListNotEmpty(allEntities)) {
            // The outer isListNotEmpty check guarantees index 0, and each following slot checks
            // the size itself. For example, with 3 entries, only ivRecommend0 to ivRecommend2 are
            // loaded.
            ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(0).getImage(), R.mipmap.default_img, ivRecommend0);
            if (allEntities.size() > 1) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(1).getImage(), R.mipmap.default_img, ivRecommend1);
            if (allEntities.size() > 2) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(2).getImage(), R.mipmap.default_img, ivRecommend2);
            if (allEntities.size() > 3) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(3).getImage(), R.mipmap.default_img, ivRecommend3);
            // In the 1-4 layout the fixed slots use indices 0..13, the grid uses 14..19, list 1
            // uses 20..23 and the cards use 24..25.
            if (llRecommend14.getVisibility() == View.VISIBLE) {
                if (allEntities.size() > 4) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(4).getImage(), R.mipmap.default_img, ivRecommendLow4);
                if (allEntities.size() > 5) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(5).getImage(), R.mipmap.default_img, ivRecommendLow5);
                if (allEntities.size() > 6) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(6).getImage(), R.mipmap.default_img, ivRecommendLow6);
                if (allEntities.size() > 7) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(7).getImage(), R.mipmap.default_img, ivRecommendLow7);
                if (allEntities.size() > 8) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(8).getImage(), R.mipmap.default_img, ivRecommendLow8);
                if (allEntities.size() > 9) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(9).getImage(), R.mipmap.default_img, ivRecommendLow9);
                if (allEntities.size() > 10) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(10).getImage(), R.mipmap.default_img, ivRecommendLow10);
                if (allEntities.size() > 11) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(11).getImage(), R.mipmap.default_img, ivRecommendLow11);
                if (allEntities.size() > 12) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(12).getImage(), R.mipmap.default_img, ivRecommendLow12);
                if (allEntities.size() > 13) ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(13).getImage(), R.mipmap.default_img, ivRecommendLow13);
                // Cleared before the size check, so a response of fewer than 20 entries leaves the
                // grid list empty.
                this.gridEntities.clear();
                //  添加数据
                if (CommonUtils.isListNotEmpty(allEntities) && allEntities.size() >= 20) {
                    // The bounds spell out the layout. 4 top slots plus 6 plus 4 more fixed slots
                    // give a start of 14, and the end is 20, which yields indices 14..19. The size
                    // of at least 20 guarantees index 19 exists.
                    for (int i = 4 + 6 + 4; i < 4 + 6 + 10; i++) {
                        gridEntities.add(allEntities.get(i));
                    }
                    gridAdapter.notifyDataSetChanged();
                }

                this.listEntities.clear();
                if (CommonUtils.isListNotEmpty(allEntities) && allEntities.size() >= 24) {
                    // The start 4 + 6 + 10 is 20 and the end is 24, giving indices 20..23. These
                    // map to codes "top-21" to "top-24", matching the rvRecommend1 click offset.
                    for (int i = 4 + 6 + 10; i < 4 + 6 + 14; i++) {
                        listEntities.add(allEntities.get(i));
                    }
                    listAdapter.notifyDataSetChanged();
                }

                this.cardEntities.clear();
                if (CommonUtils.isListNotEmpty(allEntities) && allEntities.size() >= 26) {
                    // Indices 24..25 feed the two-column card grid and need at least 26 entries.
                    for (int i = 4 + 6 + 14; i < 4 + 6 + 16; i++) {
                        cardEntities.add(allEntities.get(i));
                    }
                    cardAdapter.notifyDataSetChanged();
                }
            }
            // Six high slots take indices 4..9. The lists follow directly at 10..15, 16..19 and
            // 20..21, each filled only when the list is long enough.
            if (llRecommend56.getVisibility() == View.VISIBLE) {
                // All six high slots are loaded together, or none are. The check of at least 10
                // guarantees index 9.
                if (allEntities.size() >= 10) {
                    ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(4).getImage(), R.mipmap.default_img, ivRecommendHigh4);
                    ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(5).getImage(), R.mipmap.default_img, ivRecommendHigh5);
                    ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(6).getImage(), R.mipmap.default_img, ivRecommendHigh6);
                    ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(7).getImage(), R.mipmap.default_img, ivRecommendHigh7);
                    ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(8).getImage(), R.mipmap.default_img, ivRecommendHigh8);
                    ImageLoader.getInstance().loadImageWithPlaceholder(context, allEntities.get(9).getImage(), R.mipmap.default_img, ivRecommendHigh9);
                }
                this.gridEntities.clear();

                //  添加数据
                if (allEntities.size() >= 16) {
                    // No isListNotEmpty check is needed here because the enclosing block already
                    // requires a non-empty list.
                    for (int i = 10; i < 10 + 6; i++) {
                        gridEntities.add(allEntities.get(i));
                    }
                }
                // In this layout notifyDataSetChanged runs even when the slice stays empty, so the
                // grid clears visibly when the response is short.
                gridAdapter.notifyDataSetChanged();

                this.listEntities.clear();
                // Indices 16..19, codes "top-17" to "top-20", match the non-1-4 offset of 17 in
                // the rvRecommend1 click handler.
                if (allEntities.size() >= 20) {
                    for (int i = 16; i < 16 + 4; i++) {
                        listEntities.add(allEntities.get(i));
                    }
                }
                listAdapter.notifyDataSetChanged();

                this.cardEntities.clear();
                // Indices 20..21, codes "top-21" and "top-22", match the non-1-4 offset of 21 in
                // the rvRecommend2 click handler.
                if (allEntities.size() >= 22) {
                    for (int i = 20; i < 20 + 2; i++) {
                        cardEntities.add(allEntities.get(i));
                    }
                }
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * High and low tiles with the same number share a case, because only one of the two rows is
     * visible at a time and both stand for the same allEntities index.
     */
    @OnClick({R.id.item_recommend0, R.id.item_recommend1, R.id.item_recommend2, R.id.item_recommend3,
            R.id.item_recommend_high4, R.id.item_recommend_high5, R.id.item_recommend_high6, R.id.item_recommend_high7,
            R.id.item_recommend_high8, R.id.item_recommend_high9, R.id.item_recommend_low4, R.id.item_recommend_low5,
            R.id.item_recommend_low6, R.id.item_recommend_low7, R.id.item_recommend_low8, R.id.item_recommend_low9,
            R.id.item_recommend_low10, R.id.item_recommend_low11, R.id.item_recommend_low12, R.id.item_recommend_low13})
    public void onClick(View v) {
        // While the list is empty (before the first load or during a reload), tile clicks do
        // nothing, not even the report.
        if (CommonUtils.isListNotEmpty(allEntities)) {
            switch (v.getId()) {
                case R.id.item_recommend0:
                    // Index 0 is safe here because of the emptiness check above. Every other case
                    // checks the size first, so a tile with no loaded entry still reports its
                    // click but opens nothing.
                    AdEntity adEntity0 = allEntities.get(0);
                    reportClick("top-1");
                    if (adEntity0 != null) {
                        handleAdClick(adEntity0, "top-1");
                    }
                    break;

                case R.id.item_recommend1:
                    reportClick("top-2");
                    AdEntity adEntity1 = allEntities.size() > 1 ? allEntities.get(1) : null;
                    if (adEntity1 != null) {
                        handleAdClick(adEntity1, "top-2");
                    }
                    break;

                case R.id.item_recommend2:
                    reportClick("top-3");
                    AdEntity adEntity2 = allEntities.size() > 2 ? allEntities.get(2) : null;
                    if (adEntity2 != null) {
                        handleAdClick(adEntity2, "top-3");
                    }
                    break;

                case R.id.item_recommend3:
                    reportClick("top-4");
                    AdEntity adEntity3 = allEntities.size() > 3 ? allEntities.get(3) : null;
                    if (adEntity3 != null) {
                        handleAdClick(adEntity3, "top-4");
                    }
                    break;

                // Example: item_recommend_high7 and item_recommend_low7 both read index 7 and
                // report "top-8"; index n always reports "top-(n+1)".
                case R.id.item_recommend_high4:
                case R.id.item_recommend_low4:
                    reportClick("top-5");
                    AdEntity adEntity4 = allEntities.size() > 4 ? allEntities.get(4) : null;
                    if (adEntity4 != null) {
                        handleAdClick(adEntity4, "top-5");
                    }
                    break;

                case R.id.item_recommend_high5:
                case R.id.item_recommend_low5:
                    reportClick("top-6");
                    AdEntity adEntity5 = allEntities.size() > 5 ? allEntities.get(5) : null;
                    if (adEntity5 != null) {
                        handleAdClick(adEntity5, "top-6");
                    }
                    break;

                case R.id.item_recommend_high6:
                case R.id.item_recommend_low6:
                    reportClick("top-7");
                    AdEntity adEntity6 = allEntities.size() > 6 ? allEntities.get(6) : null;
                    if (adEntity6 != null) {
                        handleAdClick(adEntity6, "top-7");
                    }
                    break;

                case R.id.item_recommend_high7:
                case R.id.item_recommend_low7:
                    reportClick("top-8");
                    AdEntity adEntity7 = allEntities.size() > 7 ? allEntities.get(7) : null;
                    if (adEntity7 != null) {
                        handleAdClick(adEntity7, "top-8");
                    }
                    break;

                case R.id.item_recommend_high8:
                case R.id.item_recommend_low8:
                    reportClick("top-9");
                    AdEntity adEntity8 = allEntities.size() > 8 ? allEntities.get(8) : null;
                    if (adEntity8 != null) {
                        handleAdClick(adEntity8, "top-9");
                    }
                    break;

                case R.id.item_recommend_high9:
                case R.id.item_recommend_low9:
                    reportClick("top-10");
                    AdEntity adEntity9 = allEntities.size() > 9 ? allEntities.get(9) : null;
                    if (adEntity9 != null) {
                        handleAdClick(adEntity9, "top-10");
                    }
                    break;

                case R.id.item_recommend_low10:
                    reportClick("top-11");
                    AdEntity adEntity10 = allEntities.size() > 10 ? allEntities.get(10) : null;
                    if (adEntity10 != null) {
                        handleAdClick(adEntity10, "top-11");
                    }
                    break;

                case R.id.item_recommend_low11:
                    reportClick("top-12");
                    AdEntity adEntity11 = allEntities.size() > 11 ? allEntities.get(11) : null;
                    if (adEntity11 != null) {
                        handleAdClick(adEntity11, "top-12");
                    }
                    break;

                case R.id.item_recommend_low12:
                    reportClick("top-13");
                    AdEntity adEntity12 = allEntities.size() > 12 ? allEntities.get(12) : null;
                    if (adEntity12 != null) {
                        handleAdClick(adEntity12, "top-13");
                    }
                    break;

                case R.id.item_recommend_low13:
                    reportClick("top-14");
                    AdEntity adEntity13 = allEntities.size() > 13 ? allEntities.get(13) : null;
                    if (adEntity13 != null) {
                        handleAdClick(adEntity13, "top-14");
                    }
                    break;
            }
        }
    }


    //  打开过滤页面
    private void openFilterClasses(String tag) {
        // The filter page receives the current grade together with the tag entry's url as the
        // subject.
        Intent intent = new Intent(getActivity(), FilterClassesActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("subject", tag);
        startActivity(intent);
    }

    //  打开互动课程列表
    private void openInteractionSelect(String code) {
        // The clicked "top-N" code is forwarded along with portalTag, so the course list knows
        // which portal slot opened it.
        Intent intent = new Intent(context, InteractionSelectActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("genral", portalTag);
        startActivity(intent);
    }

    //  打开 more classes
    private void openMoreClasses() {
        // The fixed extra of 1 is what MoreClassesAcitivity receives as its focus position.
        Intent intent = new Intent(context, MoreClassesAcitivity.class);
        intent.putExtra("FocusPos", 1);
        startActivity(intent);
    }

    // 打开登陆页面
    private void openLogin() {
        // Opened when a course tile is clicked with no stored user info; the "sync" source value
        // is passed through to LoginActivity.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("source", "sync");
        startActivity(intent);
    }

    //  处理广告点击后跳转
    private void handleAdClick(AdEntity adEntity, String code) {
        // Routes by the trimmed ad type. "program" opens the detail page directly. "movie" and
        // "course" go through the access check in verifyAndOpen. "tag" opens the filter page with
        // the url as subject. Any other type does nothing.
        String adType = adEntity.getAdType().trim();
        String url = adEntity.getUrl().trim();
        if (adType.equals("program")) {
            //  打开动漫详情页面
            openCartoonDetail(adEntity);
        } else if (adType.equals("movie")) {
            //  验证
            verifyAndOpen(adEntity, code, "movie");
        } else if (adType.equals("course")) {
            //  验证
            verifyAndOpen(adEntity, code, "course");
        } else if (adType.equals("link")) {
            // For link ads the url is a route value. Two fixed names open in-app pages, and any
            // url containing "http" in any case opens the web view. Any other link url is ignored.
            if (url.equals("course-center")) {
                // 打开互动课程列表
                openInteractionSelect(code);
            } else if (url.equals("my-course")) {
                // 打开 more classes
                openMoreClasses();
            } else if (url.toLowerCase().contains("http")) {
                //  打开WebView界面
                WebviewLiveActivity.openWebviewLiveActivity(getActivity(), url);
            }
        } else if (adType.equals("tag")) {
            //  打开过滤页面
            openFilterClasses(url);
        }
    }

    //  打开动漫详情页面
    private void openCartoonDetail(AdEntity adEntity) {
        // Only the content id is passed; the detail page loads the rest itself.
        Intent intent = new Intent(context, CartoonDetailActivity.class);
        intent.putExtra("id", adEntity.getContentId());
        startActivity(intent);
    }

    //  验证后跳转到对应页面
    private void verifyAndOpen(final AdEntity adEntity, final String code, final String type) {
        // Only course tiles need a stored user-info string before the check. Movie tiles go
        // straight to checkAccess, even when logged out.
        String userInfo = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        if (!TextUtils.isEmpty(type) && type.equals("course")
                && !CommonUtils.isValidString(userInfo)) {
            // 打开登陆页面
            openLogin();
            return;
        }

        // A successful access check means the content is already allowed. A movie is then fetched
        // with vipFlag "1", and a course opens its detail page on the main thread.
        DataManager.getInstance().checkAccess(adEntity.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject result) {
                if (type.equals("movie")) {
                    //  打开电影播放页
                    vipFlag = "1";
                    fetchPlayUrl(adEntity, vipFlag);
                } else if (type.equals("course")) {
                    //  跳转到互动课程详情页
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openInteractionDetail(adEntity.getContentId(), code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject error, String msg) {
                // The error code decides the route. "-1" with a non-empty product list and "-2"
                // both proceed with vipFlag "0". "-1" with an empty list does nothing. Any other
                // code sends a movie to the fee page and a course to its detail page. A null error
                // does nothing.
                if (error != null) {
                    final JSONObject body = JSONUtils.getJSONObject(error, "body", null);
                    String errorCode = JSONUtils.getString(error, "error", null);
                    if (errorCode.equals("-1")) {
                        ProductListEntity productListEntity = JsonUtils.fromJson2(body.toString(), ProductListEntity.class);
                        if (CommonUtils.isListNotEmpty(productListEntity.getList())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //  可以选购
                                    if (type.equals("movie")) {
                                        //  打开电影播放页
                                        vipFlag = "0";
                                        fetchPlayUrl(adEntity, vipFlag);
                                    } else if (type.equals("course")) {
                                        //  跳转到互动课程详情页
                                        openInteractionDetail(adEntity.getContentId(), code);
                                    }
                                }
                            });
                        }
                    } else if (errorCode.equals("-2")) {
                        // 可以播放
                        if (type.equals("movie")) {
                            //  打开电影播放页
                            vipFlag = "0";
                            // Unlike the "-1" branch, this fetchPlayUrl call is made directly in
                            // the callback without going through runOnUiThread.
                            fetchPlayUrl(adEntity, vipFlag);
                        } else if (type.equals("course")) {
                            //  跳转到互动课程详情页
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openInteractionDetail(adEntity.getContentId(), code);
                                }
                            });
                        }
                    } else {
                        //  不可以播放
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (type.equals("movie")) {
                                    //  打开电影选购页面
                                    openCartoonFee(adEntity.getContentId(), code);
                                } else if (type.equals("course")) {
                                    //  跳转到互动课程详情页
                                    openInteractionDetail(adEntity.getContentId(), code);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    //  打开互动课程详情页
    private void openInteractionDetail(int courseId, String code) {
        // Course detail receives the content id, the reported "top-N" code and the portal tag.
        Intent intent = new Intent(context, InteractionDetailActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("code", code);
        intent.putExtra("genral", portalTag);
        startActivity(intent);
    }

    //  获取播放地址
    private void fetchPlayUrl(final AdEntity adEntity, final String pageCode) {
        // The flag passed as pageCode is forwarded untouched to playCartoon, which sends it under
        // the "valid" extra.
        DataManager.getInstance().getProgramDetail(adEntity.getContentId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject body = JSONUtils.getJSONObject(result, "body", null);
                if (body != null) {
                    String bodyLD = JSONUtils.getString(body.toString(), "LD", "");
                    String bodySD = JSONUtils.getString(body.toString(), "SD", "");

                    // SD is preferred whenever it is non-empty. For example, with SD "" and LD
                    // set, the LD url is used and definition becomes "LD". A missing body leaves
                    // the fields unchanged and does not start playback.
                    if (bodySD != null && bodySD.length() > 0) {
                        playUrl = bodySD;
                        definition = "SD";
                    } else {
                        playUrl = bodyLD;
                        definition = "LD";
                    }

                    //  进入动漫播放
                    playCartoon(adEntity, pageCode);
                }
            }

            @Override
            public void onFailure(JSONObject error, String msg) {
            }
        });
    }

    //  进入动漫播放
    private void playCartoon(AdEntity adEntity, String pageCode) {
        // 发送指令
        EventBus.getDefault().post(new StringHolder("refresh"));

        // The "refresh" event is posted before the activity starts. The content id fills the
        // program, episode and series id extras, and playback always starts at time 0.
        Intent intent = new Intent(getActivity(), CartoonPlayingFullScreenActivity.class);
        intent.putExtra("progamId", adEntity.getContentId());
        intent.putExtra("episodeProgamId", adEntity.getContentId());
        intent.putExtra("curPlayUrl", playUrl);
        intent.putExtra("curTitle", adEntity.getTitle());
        intent.putExtra("curPlaySouce", definition);
        intent.putExtra("startPlayTime", 0);
        intent.putExtra("seriesName", adEntity.getTitle());
        intent.putExtra("seriesCode", adEntity.getContentId());
        intent.putExtra("from", "main");
        intent.putExtra("valid", pageCode);
        startActivity(intent);
    }

    //  打开电影选购页面
    private void openCartoonFee(int id, String code) {
        // Movie access failures that are not "-1" or "-2" land here. The "fromAiqiyi" flag is
        // always false from this fragment.
        Intent intent = new Intent(getActivity(), CartoonFeeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", code);
        intent.putExtra("genral", portalTag);
        intent.putExtra("fromAiqiyi", false);
        startActivity(intent);
    }

    //  点击事件统计上报
    private void reportClick(String code) {
        // Each report carries the user id and portal tag from the last updateByGrade call together
        // with the "top-N" code. The response is not used, so a failed report does not block
        // navigation.
        DataManager.getInstance().reportPortalClick(userId, portalTag, code, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onFailure(JSONObject error, String msg) {
            }
        });
    }

    //  接收 EventBus 消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NamePair event) {
        // Only events with a non-empty second value change the grade. Each accepted event triggers
        // a full reload: the loading dialog, the layout switch and a new portal request.
        if (event != null && !TextUtils.isEmpty(event.getSecond())) {
            grade = event.getSecond();
            updateByGrade();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here, and not in onDestroy, matches the registration in initView, so
        // events stop once the bound views are gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the view, and ButterKnife binds the fields to it right after, so
        // the bound views exist only from this point on.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view id bound above, or ButterKnife binding fails.
        return R.layout.fragment_recommend;
    }
}
