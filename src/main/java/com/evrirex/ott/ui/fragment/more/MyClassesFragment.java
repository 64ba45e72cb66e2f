/*
 * Shows the signed-in user's own course list as a five-column TV grid inside MoreClassesAcitivity,
 * or shows a login prompt or an empty-state panel instead. Each onResume reads the stored user
 * record again: when there is one, it hides the login panel and fetches courses through
 * DataManager. Each response callback posts its view changes through runOnUiThread. listEntities
 * is the one list handed to MyClassesAdapter; a load refills it in place and then notifies the
 * adapter, so the adapter must be built in initView before any load returns. Clicking a cell opens
 * a cartoon detail page at once, or for the interactive type runs an access check first.
 */
package com.evrirex.ott.ui.fragment.more;

import android.content.Intent;
import android.os.Bundle;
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
import com.evrirex.ott.ui.fragment.more.adapter.MyClassesAdapter;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own grid click listener; setupRecyclerView registers it with the
 * RecyclerViewMoreTV.
 */
public class MyClassesFragment extends BaseFragment implements RecyclerViewMoreTV.OnItemClickListener {
    @Override
    protected String getLogTag() {
        return tag;
    }

    @BindView(R.id.recycler_my_class)
    public RecyclerViewMoreTV recyclerViewTV;
    @BindView(R.id.tv_no_data)
    TextViewWithTTF tvNoData;
    @BindView(R.id.ll_no_data)//我的课程暂无数据
            LinearLayout llNoMyClass;
    @BindView(R.id.tv_more_class_login)
    TextViewWithTTF tvMoreLogin;
    @BindView(com.zhy.autolayout.R.id.scrollView)
    SmoothVorizontalScrollView scrollView;
    @BindView(R.id.ll_more_unlogin)
    LinearLayout llMoreUnlogin;
    /**
     * Holds the grid manager that createLayoutManager builds, so the host can reach it.
     */
    public GridLayoutManager layoutManager;
    private MyClassesAdapter adapter;
    private List<String> labels = new ArrayList<>();
    /**
     * Only cleared and refilled, never reassigned, because createAdapter gives this same instance
     * to the adapter; onItemClick also indexes it by adapter position.
     */
    private List<ListEntity> listEntities = new ArrayList<>();
    /**
     * Set by casting getActivity() in initView, so this fragment only works inside
     * MoreClassesAcitivity; the cast throws in any other host.
     */
    private MoreClassesAcitivity moreClassesActivity;

    public static MyClassesFragment newInstance() {
        Bundle args = new Bundle();
        MyClassesFragment fragment = new MyClassesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // The item listener reads moreClassesActivity only when an event fires, so it is enough to
        // assign it here, before either setup call.
        moreClassesActivity = (MoreClassesAcitivity) getActivity();
        setupItemListener(recyclerViewTV);
        setupRecyclerView(recyclerViewTV);
        llNoMyClass.setFocusable(false);
        // Left or up from the login button moves focus back to the "my classes" tab view instead
        // of letting the system pick a target.
        tvMoreLogin.setNextFocusLeftId(R.id.tv_more_my_classes);
        tvMoreLogin.setNextFocusUpId(R.id.tv_more_my_classes);
    }

    @Override
    public void initListener() {
        tvMoreLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToLogin();
            }
        });
    }

    private void navigateToLogin() {
        // The login screen gets the source extra "stuHistory"; the collection fragment sends the
        // same value.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("source", "stuHistory");
        startActivity(intent);
    }

    /**
     * 获取我的视频
     */
    private void loadClasses() {
        // Shows the loading dialog before the request; the UI runnables below dismiss it once a
        // response has been handled.
        DialogHelper.showLoading(context);
        DataManager.getInstance().getMyCourses(0, 100, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Reads body on the callback thread and keeps it final so the posted Runnable can
                // capture it; when body is absent, nothing is posted.
                final JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                if (body != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            final CourseListEntity courseListEntity = JsonUtils.fromJson2(body.toString(), CourseListEntity.class);
                            if (courseListEntity != null) {
                                List<ListEntity> list = courseListEntity.getList();
                                // A non-empty list shows the grid and hides the empty panel; a
                                // null or empty list shows the no-data message with the grid
                                // hidden.
                                if (list != null && list.size() > 0) {
                                    scrollView.setVisibility(View.VISIBLE);
                                    llNoMyClass.setVisibility(View.GONE);
                                    // Clearing before addAll makes a reload replace the rows
                                    // rather than append to them: 3 shown items followed by a
                                    // 2-item response leaves 2.
                                    listEntities.clear();
                                    listEntities.addAll(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    tvNoData.setText("\u60a8\u8fd8\u6ca1\u6709\u8d2d\u4e70\u4efb\u4f55\u89c6\u9891");
                                    scrollView.setVisibility(View.GONE);
                                    llNoMyClass.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(final JSONObject jsonobj, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                        final String errorCode = JSONUtils.getString(jsonobj, "error", "");
                        // Only error "-5" is treated as "no courses". A missing error key gives
                        // the default "", so for that and any other code the views keep their last
                        // state.
                        if (errorCode.equals("-5")) {
                            scrollView.setVisibility(View.GONE);
                            tvNoData.setText("\u60a8\u8fd8\u6ca1\u6709\u8d2d\u4e70\u4efb\u4f55\u89c6\u9891");
                            llNoMyClass.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the login screen or a detail page shows
        // the current login state and list.
        refresh();
    }

    /**
     * Public entry point so the host activity can force the same login check and reload.
     */
    public void refresh() {
        checkLoginAndLoad();
    }

    private void checkLoginAndLoad() {
        // Login state rests only on whether the JSON stored under user_info.cfg / userInfo parses
        // into a UserEntity. A null result shows the login panel and sends no request, leaving the
        // grid and empty panel as they were.
        UserEntity userEntity = JsonUtils.fromJson2(SpUtils.getString2(context, "user_info.cfg", "userInfo"), UserEntity.class);
        if (userEntity == null) {
            llMoreUnlogin.setVisibility(View.VISIBLE);
        } else {
            llMoreUnlogin.setVisibility(View.GONE);
            loadClasses();
        }
    }

    private void setupRecyclerView(RecyclerViewMoreTV recyclerView) {
        // With no item animator, notifyDataSetChanged redraws cells without change animations; the
        // grid itself is not focusable, so focus lands on its cells.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setFocusable(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setAdapter(createAdapter());
        recyclerView.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void setupItemListener(RecyclerViewMoreTV recyclerView) {
        recyclerView.setOnItemListener(new RecyclerViewMoreTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewMoreTV parent, View itemView, int position) {
                // first column while moving left: hand focus back to the tab
                if (position%5 == 0 && moreClassesActivity.leftKeyPressed){
                    // With 5 spans, positions 0, 5, 10 … are the first column. Pre-selecting one
                    // while the host reports a left key hands focus to tab 0. A change to the span
                    // count in createLayoutManager must also change the 5 here.
                    moreClassesActivity.focusTabDelayed(0);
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
     * Keeps the adapter in a field so loadClasses can notify it. Stable ids are declared, so the
     * adapter's getItemId must return a distinct, lasting id for each entry.
     */
    public RecyclerView.Adapter createAdapter(){
        adapter = new MyClassesAdapter(getContext(), listEntities);
        adapter.setHasStableIds(true);
        return adapter;
    }

    public RecyclerView.LayoutManager createLayoutManager(){
        // Builds a vertical grid of 5 columns; onItemPreSelected's first-column test depends on
        // this count.
        layoutManager = new GridLayoutManagerTV(getActivity(), 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_classes;
    }

    @Override
    public void onItemClick(RecyclerViewMoreTV parent, View itemView, int position) {
            // Type "2" opens the cartoon detail with no further checks, type "4" goes through
            // openItem, and any other type is ignored.
            if (CommonUtils.isListNotEmpty(listEntities)) {
                ListEntity entity = listEntities.get(position);
                String type = entity.getType();
                if (type.equals("2")) {
                    openCartoonDetail(entity);
                } else if (type.equals("4")) {
                    openItem(entity, "4");
                }
            }
    }

    private void openItem(final ListEntity entity, final String type) {
        String object = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        // Checks the stored user string again: an interactive item with no valid stored user goes
        // to login and makes no access request.
        if (!TextUtils.isEmpty(type) && type.equals("4") && !CommonUtils.isValidString(object)) {
            navigateToLogin();
            return ;
        }
        // The detail page opens on success and on most failures. For error "-1" it opens only when
        // body parses into a product list with entries. A null failure payload opens nothing.
        // Example: error "-1" with an empty product list stays put; error "-3" opens the page.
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
     * The content id goes to InteractionDetailActivity as the int extra "id"; openCartoonDetail
     * uses the same key for CartoonDetailActivity.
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
}
