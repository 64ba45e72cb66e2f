/*
 * Shows the signed-in user's collection as a five-column TV grid inside MoreClassesAcitivity, with
 * a login panel or an empty-state message when there is nothing to list. onResume checks the
 * stored user record and, when present, fetches collections through DataManager. Its callbacks
 * post view changes through runOnUiThread and refill the entities list shared with
 * MyCollectionAdapter. Cell clicks are wired in initListener rather than in setupRecyclerView. A
 * click opens a cartoon detail directly or, for interactive items, goes through the same access
 * check as the classes fragment, and moving left from the first column returns focus to tab 2.
 */
package com.evrirex.ott.ui.fragment.more;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewMoreTV;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.entity.fee.ProductListEntity;
import com.evrirex.ott.entity.mine.CourseListEntity;
import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.mine.MoreClassesAcitivity;
import com.evrirex.ott.ui.fragment.base.BaseFragment;
import com.evrirex.ott.ui.fragment.more.adapter.MyCollectionAdapter;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Unlike MyClassesFragment, it does not implement the click interface; initListener installs an
 * anonymous click listener instead.
 */
public class MyCollectionFragment extends BaseFragment {
    @BindView(R.id.recycler_my_collection)
    public RecyclerViewMoreTV recyclerViewTV;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoMyCollection;
    @BindView(R.id.tv_no_data)
    TextViewWithTTF tvNoData;
    public GridLayoutManager layoutManager;
    private MyCollectionAdapter adapter;
    @BindView(com.zhy.autolayout.R.id.scrollView)
    SmoothVorizontalScrollView scrollView;
    @BindView(R.id.tv_more_collection_login)
    TextViewWithTTF tvMoreLogin;
    @BindView(R.id.ll_more_unlogin)
    LinearLayout llMoreUnlogin;
    /**
     * Only cleared and refilled in loadCollection, never reassigned, because createAdapter gives
     * this instance to the adapter and clicks index it by position.
     */
    private List<ListEntity> entities = new ArrayList<>();
    private MoreClassesAcitivity moreClassesActivity;

    @Override
    protected String getLogTag() {
        return tag;
    }

    @Override
    public void initView(View view) {
        moreClassesActivity = (MoreClassesAcitivity) getActivity();
        // Left from the grid itself goes to the collection tab view, and the login button below
        // gets the same left target.
        recyclerViewTV.setNextFocusLeftId(R.id.tv_more_my_collection);
        setupItemListener();
        setupRecyclerView();
        llNoMyCollection.setFocusable(false);
        tvMoreLogin.setNextFocusLeftId(R.id.tv_more_my_collection);
    }

    @Override
    public void initListener() {
        recyclerViewTV.setOnItemClickListener(new RecyclerViewMoreTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewMoreTV parent, View itemView, int position) {
                // Position maps straight into entities: type "2" opens the cartoon detail, type
                // "4" runs openItem, and other types do nothing.
                if (CommonUtils.isListNotEmpty(entities)) {
                    ListEntity entity = entities.get(position);
                    String type = entity.getType();
                    if (type.equals("2")) {
                        openCartoonDetail(entity);
                    } else if (type.equals("4")) {
                        openItem(entity, "4");
                    }
                }
            }
        });
        tvMoreLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToLogin();
            }
        });
    }

    private void openItem(final ListEntity entity, final String type) {
        String object = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        // An interactive item with no valid stored user string sends the user to login before any
        // request is made.
        if (!TextUtils.isEmpty(type) && type.equals("4") && !CommonUtils.isValidString(object)) {
            navigateToLogin();
            return ;
        }
        // The detail page opens on success and on most failures. For error "-1" it opens only when
        // body parses to a non-empty product list, and a null failure payload opens nothing.
        // Example: error "-1" with products listed opens the page.
        DataManager.getInstance().checkAccess(entity.getId(), new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (type.equals("4")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openInteractionDetail(entity.getId());
                        }
                    });
                }
            }

            @Override
            public void onFailure(final JSONObject jsonobj, String error) {
                if (jsonobj != null) {
                    final JSONObject body = JSONUtils.getJSONObject(jsonobj, "body", null);
                    if (JSONUtils.getString(jsonobj, "error", null).equals("-1")) {
                        final ProductListEntity productListEntity = (ProductListEntity) JsonUtils.fromJson2(body.toString(), ProductListEntity.class);
                        if (CommonUtils.isListNotEmpty(productListEntity.getList())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (type.equals("4")) {
                                        openInteractionDetail(entity.getId());
                                    }
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (type.equals("4")) {
                                    openInteractionDetail(entity.getId());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the content id to InteractionDetailActivity as the int extra "id".
     */
    private void openInteractionDetail(int id) {
        Intent intent = new Intent(context, InteractionDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void openCartoonDetail(ListEntity entity) {
        Intent intent = new Intent(context, CartoonDetailActivity.class);
        intent.putExtra("id", entity.getId());
        startActivity(intent);
    }

    private void navigateToLogin() {
        // Uses the same "stuHistory" source extra as the classes fragment's login jump.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("source", "stuHistory");
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_my_collection;
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否已经登录
        UserEntity userEntity = JsonUtils.fromJson2(SpUtils.getString2(context, "user_info.cfg", "userInfo"), UserEntity.class);
        // A null parse result shows the login panel and sends no request; otherwise the panel is
        // hidden and the collection reloads on every resume.
        if (userEntity == null) {
            llMoreUnlogin.setVisibility(View.VISIBLE);
        } else {
            llMoreUnlogin.setVisibility(View.GONE);
            loadCollection();
        }
    }

    private void loadCollection() {
        DialogHelper.showLoading(context);
        // Calls the collection endpoint with arguments 0 and 6; the grid shows whatever list comes
        // back.
        DataManager.getInstance().getMyCollections(0, 6, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonobj) {
                final JSONObject body = JSONUtils.getJSONObject(jsonobj, "body", null);
                // Unlike loadClasses, the Runnable is posted even when body is null, so the
                // loading dialog is dismissed in that case as well.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                        if (body  != null){
                            final CourseListEntity listEntity = JsonUtils.fromJson2(body.toString(), CourseListEntity.class);
                            if (listEntity != null){
                                List<ListEntity> list = listEntity.getList();
                                if (list != null && list.size() > 0){
                                    scrollView.setVisibility(View.VISIBLE);
                                    llNoMyCollection.setVisibility(View.GONE);
                                    // Clear then addAll replaces the previous rows: a reload
                                    // returning 4 entries after 6 leaves 4.
                                    entities.clear();
                                    entities.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    tvNoData.setText("\u60a8\u8fd8\u6ca1\u6709\u6536\u85cf\u4efb\u4f55\u89c6\u9891");
                                    scrollView.setVisibility(View.GONE);
                                    llNoMyCollection.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final JSONObject jsonobj, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                        final String errorCode = JSONUtils.getString(jsonobj, "error", "");
                        // Only error "-5" switches to the empty panel; a missing error key gives
                        // the default "", so other failures leave the views unchanged.
                        if (errorCode.equals("-5")) {
                            DialogHelper.dismissLoading();
                            tvNoData.setText("\u60a8\u8fd8\u6ca1\u6709\u6536\u85cf\u4efb\u4f55\u89c6\u9891");
                            scrollView.setVisibility(View.GONE);
                            llNoMyCollection.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    public void setupItemListener() {
        float spacing = getResources().getDisplayMetrics().density;
        recyclerViewTV.setOnItemListener(new RecyclerViewMoreTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewMoreTV parent, View itemView, int position) {
                // first column while moving left: hand focus back to the tab
                if (position%5 == 0 && moreClassesActivity.leftKeyPressed){
                    moreClassesActivity.focusTabDelayed(2);
                }
            }

            @Override
            public void onItemSelected(RecyclerViewMoreTV parent, View itemView, int position) {

            }

            @Override
            public void onReviseFocusFollow(RecyclerViewMoreTV parent, View itemView, int position) {

            }
        });
    }

    /**
     * Sets up layout, adapter and focus behaviour only; the click listener comes later, in
     * initListener.
     */
    private void setupRecyclerView() {
        recyclerViewTV.setItemAnimator(null);
        recyclerViewTV.setLayoutManager(createLayoutManager());
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.setSelectedItemAtCentered(true);
        recyclerViewTV.setAdapter(createAdapter());
        recyclerViewTV.setHasFixedSize(true);
        recyclerViewTV.setNestedScrollingEnabled(false);
    }

    public RecyclerView.Adapter createAdapter(){
        // Keeps the adapter so loadCollection can notify it. Stable ids require the adapter's
        // getItemId to give each entry a distinct, lasting id.
        adapter = new MyCollectionAdapter(getContext(), entities);
        adapter.setHasStableIds(true);
        return adapter;
    }

    public RecyclerView.LayoutManager createLayoutManager(){
        // The 5 columns here are what onItemPreSelected's position % 5 test assumes.
        layoutManager = new GridLayoutManagerTV(getActivity(), 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return layoutManager;
    }
}
