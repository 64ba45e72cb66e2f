/*
 * Shows the user's personal page: signed-in details, membership state, and four grids of classes,
 * collections, history and recommendations. The signed-in state depends only on whether the stored
 * user record in preferences parses into a UserEntity. loadData calls loadUserInfo, which sets the
 * visible panels. If a user parsed, it starts three paged server requests for six entries each; if
 * not, it reads locally stored bookmarks. Recommendations are requested in both cases. Each
 * response parses the JSON "body" into entities, then on the UI thread refills the list instance
 * its adapter was built on and switches between a grid and its empty panel. EventBus events from
 * elsewhere, and the one posted in onResume, trigger a reload or a header refresh and set the
 * grade label.
 */
package com.evrirex.ott.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.entity.mine.CourseListEntity;
import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.entity.recommend.RecommendEntity;
import com.evrirex.ott.entity.recommend.RecommendEntityX;
import com.evrirex.ott.entity.user.ProfileEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.entity.user.UserEntityX;
import com.evrirex.ott.event.NamePair;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.detail.adapter.RecommendAdapter;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.mine.MoreClassesAcitivity;
import com.evrirex.ott.ui.fragment.base.BaseFragment;
import com.evrirex.ott.ui.fragment.mine.adapter.MyClassesAdapter;
import com.evrirex.ott.ui.fragment.mine.adapter.MyCollectionAdapter;
import com.evrirex.ott.ui.fragment.mine.adapter.MyHistoryAdapter;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * initView must run before loadData, because the loaders call notifyDataSetChanged on adapters
 * that only exist once setupRecyclerView has built them in initView.
 */
public class MyFragment extends BaseFragment {

    @BindView(R.id.ll_login)
    LinearMainLayout llLogin;
    @BindView(R.id.ll_unlogin)
    LinearMainLayout llUnlogin;
    @BindView(R.id.main_lay)
    LinearMainLayout mainLay;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    @BindView(R.id.vscroll_view)
    SmoothVorizontalScrollView vscrollView;
    @BindView(R.id.tv_my_login_once)
    TextViewWithTTF tvMyLoginOnce;

    private MainActivity mainActivity;
    private MyClassesAdapter classesAdapter;
    private MyHistoryAdapter historyAdapter;
    private MyCollectionAdapter collectionAdapter;
    private RecommendAdapter recommendAdapter;
    /**
     * These four lists are the ones handed to the adapters in createAdapter. The loaders therefore
     * change their contents in place with clear and addAll, then notify, and never assign a new
     * list to these fields.
     */
    private List<ListEntity> classList = new ArrayList<>();
    private List<ListEntity> historyList = new ArrayList<>();
    private List<ListEntity> collectionList = new ArrayList<>();
    private List<RecommendEntityX> recommendList = new ArrayList<>();

    @BindView(R.id.rv_my_classes)
    RecyclerViewTV rvMyClasses;
    @BindView(R.id.rv_my_collection)
    RecyclerViewTV rvMyCollection;
    @BindView(R.id.rv_my_stu_history)
    RecyclerViewTV rvMyStuHistory;
    @BindView(R.id.rv_my_recommend)
    RecyclerViewTV rvMyRecommend;
    @BindView(R.id.tv_my_class_un_login)
    TextViewWithTTF tvMyClassUnLogin;
    @BindView(R.id.tv_my_collection_un_login)
    TextViewWithTTF tvMyCollectionUnLogin;
    @BindView(R.id.tv_my_grade)
    TextView tvMyGrade;
    @BindView(R.id.iv_my_adv)
    ImageView ivMyAdv;
    @BindView(R.id.tv_my_leaves_num)
    TextView tvMyLeavesNum;
    @BindView(R.id.iv_my_vip)
    ImageView ivMyVip;
    @BindView(R.id.ll_my_class_un_login)
    LinearLayout llMyClassUnLogin;
    @BindView(R.id.ll_my_collection_un_login)
    LinearLayout llMyCollectionUnLogin;
    @BindView(R.id.ll_no_history)
    LinearLayout llNoHistory;
    @BindView(R.id.ll_no_my_class)
    LinearLayout llNoMyClass;
    @BindView(R.id.ll_no_my_collection)
    LinearLayout llNoMyCollection;
    @BindView(R.id.tv_my_vip_expire)
    TextView tvMyVipExpire;
    @BindView(R.id.tv_my_vip_manager)
    TextViewWithTTF tvMyVipManager;
    /**
     * Null means signed out. The history click handler reads it to choose between the login page
     * and the full list. loadUserInfo and the "user" event both overwrite it from preferences, so
     * a deleted record sets it back to null.
     */
    private UserEntity userEntity;
    /**
     * Set in onCreate; setUserVisibleHint returns early while it is still false.
     */
    private boolean created;
    @BindView(R.id.tv_vip_name)
    TextView tvVipName;
    @BindView(R.id.iv_my_head_img)
    CircleImageView ivMyHeadImg;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the isRegistered check lets
        // onActivityCreated run again on this instance without failing. The registration is
        // released in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void initView(View view) {
        mainActivity = (MainActivity) getActivity();
        // Click listeners are attached to the grids here, before the grids get layout managers and
        // adapters; the listener only reads the grid id and the lists at click time.
        setupItemClickListeners();

        // getDimension already returns pixels, and the result is multiplied again by the density.
        // For example, a 200 px dimension at density 1.5 gives a fading edge of 300.
        float scale = getResources().getDisplayMetrics().density;
        float pixel = getDimension(R.dimen.w_200);
        vscrollView.setFadingEdge((int) (pixel * scale));

        setupRecyclerView(rvMyClasses);
        setupRecyclerView(rvMyCollection);
        setupRecyclerView(rvMyStuHistory);
        setupRecyclerView(rvMyRecommend);

        // On D-pad down from the collection sign-in prompt, this waits 100 ms and then moves focus
        // to the recommendation at adapter position 2. Returning false lets the default key
        // handling run first, so the delayed request runs after it.
        tvMyCollectionUnLogin.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Filtering on ACTION_DOWN means a press-and-release pair posts only one
                        // delayed runnable.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) { // 只处理按下
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (rvMyRecommend != null) {
                                        // This returns null when position 2 is not bound, for
                                        // instance with fewer than three recommendations loaded.
                                        // In that case only requestFocusFromTouch on the grid
                                        // runs.
                                        RecommendAdapter.RecommendViewHolder viewHolder = (RecommendAdapter.RecommendViewHolder) rvMyRecommend.findViewHolderForAdapterPosition(2);
                                        rvMyRecommend.requestFocusFromTouch();
                                        if (viewHolder != null) {
                                            viewHolder.rootView.requestFocus();
                                        }
                                    }
                                }
                            }, 100);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows the signed-in header and the class and collection grids, and hides their sign-in
     * prompts. showLoggedOutView does the exact opposite. History visibility is not touched here;
     * the history loaders set it.
     */
    private void showLoggedInView() {
        llLogin.setVisibility(View.VISIBLE);
        llUnlogin.setVisibility(View.GONE);

        rvMyClasses.setVisibility(View.VISIBLE);
        llMyClassUnLogin.setVisibility(View.GONE);

        rvMyCollection.setVisibility(View.VISIBLE);
        llMyCollectionUnLogin.setVisibility(View.GONE);
    }

    private void showLoggedOutView() {
        llLogin.setVisibility(View.GONE);
        llUnlogin.setVisibility(View.VISIBLE);

        rvMyClasses.setVisibility(View.GONE);
        llMyClassUnLogin.setVisibility(View.VISIBLE);

        rvMyCollection.setVisibility(View.GONE);
        llMyCollectionUnLogin.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView(RecyclerViewTV recyclerView) {
        // A null item animator makes notifyDataSetChanged redraw items without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(createLayoutManager(recyclerView));
        // The grid itself is not focusable, so D-pad focus goes to its item views. That is why the
        // delayed focus code targets a view holder's rootView.
        recyclerView.setFocusable(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setAdapter(createAdapter(recyclerView));
    }

    /**
     * Picks the adapter by grid id, stores it in the matching field for later notify calls, and
     * passes it the fragment's own list. Stable ids require each adapter's getItemId to give a
     * unique id per item. An unknown id returns null, which leaves that grid without an adapter.
     */
    private RecyclerView.Adapter createAdapter(RecyclerViewTV recyclerView) {
        switch (recyclerView.getId()) {
            case R.id.rv_my_classes:
                classesAdapter = new MyClassesAdapter(getActivity(), classList);
                classesAdapter.setHasStableIds(true);
                return classesAdapter;
            case R.id.rv_my_collection:
                collectionAdapter = new MyCollectionAdapter(getActivity(), collectionList);
                collectionAdapter.setHasStableIds(true);
                return collectionAdapter;
            case R.id.rv_my_stu_history:
                historyAdapter = new MyHistoryAdapter(getActivity(), historyList);
                historyAdapter.setHasStableIds(true);
                return historyAdapter;
            case R.id.rv_my_recommend:
                recommendAdapter = new RecommendAdapter(getActivity(), recommendList);
                recommendAdapter.setHasStableIds(true);
                return recommendAdapter;
        }
        return null;
    }

    /**
     * Classes, collection and history use six columns, matching the six entries each loader keeps,
     * so they fill exactly one row. Recommendations use four columns, so the eight requested items
     * form two rows. An unknown id returns null.
     */
    private RecyclerView.LayoutManager createLayoutManager(RecyclerViewTV recyclerView) {
        GridLayoutManagerTV gridLayoutManagerTV = null;
        switch (recyclerView.getId()) {
            case R.id.rv_my_classes:
            case R.id.rv_my_collection:
            case R.id.rv_my_stu_history:
                gridLayoutManagerTV = new GridLayoutManagerTV(getActivity(), 6);
                gridLayoutManagerTV.setOrientation(LinearLayoutManager.VERTICAL);
                return gridLayoutManagerTV;
            case R.id.rv_my_recommend:
                gridLayoutManagerTV = new GridLayoutManagerTV(getActivity(), 4);
                gridLayoutManagerTV.setOrientation(LinearLayoutManager.VERTICAL);
                return gridLayoutManagerTV;
        }
        return null;
    }

    @Override
    public void loadData() {
        // The DataManager singleton is initialised with the context before any request, because
        // every loader below calls it.
        DataManager.getInstance().init(context);
        loadUserInfo();
    }

    /**
     * An empty or unparseable stored record counts as signed out. That shows the prompts and loads
     * local bookmarks, while a parsed record shows the header and loads classes, collections and
     * server history. The "refresh" event calls this again. Each loader replaces its list contents
     * on a successful non-empty result instead of appending, so repeated calls do not pile up
     * entries.
     */
    private void loadUserInfo() {
        String userInfoStr = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        userEntity = JsonUtils.fromJson2(userInfoStr, UserEntity.class);
        if (userEntity == null) {
            showLoggedOutView();
            loadBookmarkHistory(); // 已登录的在loadCourseHistory中执行
        } else {
            showLoggedInView();
            updateUserInfo(userEntity);
            /**
             * step 1: get user info
             * step 2: get my classes
             * step 3: get my collections
             * step 4: get course history
             * step 5. get recommendation
             */
            loadMyClasses();
            loadCollections();
            loadCourseHistory();
        }
        loadRecommendations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment's own onEvent(StringHolder) receives the post, because registration in
        // onActivityCreated happens before onResume. The "user" branch only re-reads the stored
        // user and refreshes the header. It does not reload the grids or change which panels are
        // visible.
        EventBus.getDefault().post(new StringHolder("user")); // 在onResume中发送消息，
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created)
            return;
    }

    /**
     * 没有登陆的情况下只加载本地播放记录
     */
    private void loadBookmarkHistory() {

        // The grid is emptied first, so old entries vanish even when no stored bookmarks exist.
        int size = historyList.size();
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        String sp_history_list = "book_mark_list.cfg";
        String keyHistory = "bookMark";
        String localHistoryStr = SpUtils.getString2(context, sp_history_list, keyHistory);
        // An invalid string or an empty parsed array both lead to the empty-history panel.
        if (CommonUtils.isValidString(localHistoryStr)) {
            List<ListEntity> list = JsonUtils.parseJsonArray(localHistoryStr, ListEntity.class);
            if (CommonUtils.isListNotEmpty(list)) {
                historyList.clear();
                /** show at most the first 6 entries */
                if (list.size() > 6) {
                    historyList.addAll(list.subList(0, 6));
                } else {
                    historyList.addAll(list);
                }

                // Unlike loadCourseHistory, this path only toggles the empty panel and leaves the
                // history grid's own visibility as it was.
                llNoHistory.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
            } else {
                llNoHistory.setVisibility(View.VISIBLE);
            }
        } else {
            llNoHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已登录的刷新用户信息学币信息等
     */
    private void updateUserInfo(UserEntity entity) {
        // The view null checks skip each block when the bound views are not set, so a call without
        // views does nothing instead of throwing.
        if (entity == null) return;
        ProfileEntity profile = entity.getProfile();
        UserEntityX user = entity.getUser();
        if (profile != null && ivMyVip != null && tvMyVipExpire != null && tvMyVipManager != null && tvMyLeavesNum != null) {
            // A vip value of 0 hides the badge and expiry text and changes the button label. Any
            // other value, including a negative one, shows both with the management label.
            if (profile.getVip() == 0) {
                ivMyVip.setVisibility(View.GONE);
                tvMyVipExpire.setVisibility(View.GONE);
                tvMyVipManager.setText("开通会员");
            } else {
                ivMyVip.setVisibility(View.VISIBLE);
                tvMyVipExpire.setVisibility(View.VISIBLE);
                tvMyVipManager.setText("会员管理");
            }

            // Days and clover count are written whatever the vip value, so hidden expiry text is
            // still kept current. Appending "" turns the count into a String, so setText shows it
            // as text and never reads it as a resource id.
            tvMyVipExpire.setText(profile.getDays());
            tvMyLeavesNum.setText(profile.getFourLeafClover() + "");
        }
        if ((user != null) && tvVipName != null && context != null) {
            // The head image loads as a circle with the default image as placeholder. The context
            // check is needed because the loader takes it as an argument.
            ImageLoader.getInstance().loadCircleImage(context, user.getHeadimgurl(), R.mipmap.default_img, ivMyHeadImg);
            tvVipName.setText(user.getNickname());
        }
    }

    /**
     * 播放历史信息
     */
    private void loadCourseHistory() {
        // The backing list is cleared here and the adapter is notified at once.
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        // The paging arguments are 1 and 6, the same values the class and collection loaders pass,
        // so the result fits one row of the six-column grid.
        int currentPage = 1;
        int pages = 6;
        DataManager.getInstance().getHistoryList(currentPage, pages, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                // The body is extracted on the callback thread and only the list and view changes
                // are posted to the UI thread. body is effectively final, so the Runnable can
                // capture it.
                JSONObject body = JSONUtils.getJSONObject(json, "body", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (body != null) {
                            CourseListEntity courseListEntity = JsonUtils.fromJson2(body.toString(), CourseListEntity.class);
                            if (courseListEntity != null) {
                                List<ListEntity> list = courseListEntity.getList();
                                // The list is cleared again inside the UI runnable, so two
                                // responses that arrive close together replace each other and do
                                // not stack. For example, 9 returned entries become entries 0 to 5
                                // through subList(0, 6).
                                historyList.clear();
                                if (list != null && list.size() > 0) {
                                    if (list.size() > 6) {
                                        historyList.addAll(list.subList(0, 6));
                                    } else {
                                        historyList.addAll(list);
                                    }
                                    rvMyStuHistory.setVisibility(View.VISIBLE);
                                    llNoHistory.setVisibility(View.GONE);
                                    historyAdapter.setEntities(historyList);
                                } else {
                                    rvMyStuHistory.setVisibility(View.GONE);
                                    llNoHistory.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(JSONObject json, String errMsg) {
                // Only an error field equal to "-5" switches to the empty panel. Any other failure
                // leaves the grid as it was after the clear above, which is an empty grid with the
                // empty panel unchanged.
                String errorStr = JSONUtils.getString(json, "error", "");
                if (errorStr.equals("-5")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rvMyStuHistory.setVisibility(View.GONE);
                            llNoHistory.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    private void loadRecommendations() {
        recommendList.clear();
        // The arguments are "program", 0 and 8. Eight items fill two rows of the four-column
        // recommendation grid.
        DataManager.getInstance().getRecommends("program", 0, 8, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject body = JSONUtils.getJSONObject(json, "body", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (body != null) {
                            RecommendEntity recommendEntity = JsonUtils.fromJson2(body.toString(), RecommendEntity.class);
                            if (recommendEntity != null) {
                                List<RecommendEntityX> list = recommendEntity.getList();
                                // A missing or empty list leaves recommendList empty after the
                                // clear above, and no notify happens in that case.
                                if (list != null && list.size() > 0) {
                                    recommendList.clear();
                                    recommendList.addAll(list);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            recommendAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }

            // Failures are ignored, so the recommendation grid keeps whatever it last showed.
            @Override
            public void onFailure(JSONObject json, String errMsg) {

            }
        });
    }

    /**
     * 获取我的收藏
     */
    private void loadCollections() {
        // The backing list is cleared here and the adapter is notified at once.
        collectionList.clear();
        collectionAdapter.notifyDataSetChanged();
        int currentPage = 1;
        int pageSize = 6;
        // The paging arguments 1 and 6 give at most six entries, and position 5 of the grid is the
        // cell that opens the full collection list.
        DataManager.getInstance().getMyCollections(currentPage, pageSize, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject bodyJson = JSONUtils.getJSONObject(json, "body", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bodyJson != null) {
                            CourseListEntity courseListEntity = JsonUtils.fromJson2(bodyJson.toString(), CourseListEntity.class);
                            if (courseListEntity != null) {
                                List<ListEntity> list = courseListEntity.getList();
                                // isListNotEmpty treats both null and an empty list as no
                                // collections and switches to the empty panel.
                                if (CommonUtils.isListNotEmpty(list)) {
                                    collectionList.clear();
                                    collectionList.addAll(list);
                                    collectionAdapter.notifyDataSetChanged();
                                    rvMyCollection.setVisibility(View.VISIBLE);
                                    llNoMyCollection.setVisibility(View.GONE);
                                } else {
                                    rvMyCollection.setVisibility(View.GONE);
                                    llNoMyCollection.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(JSONObject json, String errMsg) {
                // As with history, only an error value of "-5" changes the panels. Other failures
                // leave the cleared grid in place.
                String errorStr = JSONUtils.getString(json, "error", "");
                if (errorStr.equals("-5")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rvMyCollection.setVisibility(View.GONE);
                            llNoMyCollection.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取我的课程
     */
    private void loadMyClasses() {
        // Unlike the collection and history loaders, this one does not clear classList before the
        // request. Previous classes stay visible until a response replaces or hides them, and an
        // empty response hides the grid without clearing the list.
        int currentPage = 1; // 第几页
        int pageSize = 6; // 每页多少条
        DataManager.getInstance().getMyCourses(currentPage, pageSize, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                // The body is taken outside the runnable; a null body (no "body" key) makes the UI
                // runnable do nothing.
                JSONObject body = JSONUtils.getJSONObject(json, "body", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (body != null) {
                            CourseListEntity courseListEntity = JsonUtils.fromJson2(body.toString(), CourseListEntity.class);
                            if (courseListEntity != null) {
                                List<ListEntity> list = courseListEntity.getList();
                                if (list != null && list.size() > 0) {
                                    classList.clear();
                                    classList.addAll(list);
                                    classesAdapter.notifyDataSetChanged();

                                    llNoMyClass.setVisibility(View.GONE);
                                    rvMyClasses.setVisibility(View.VISIBLE);
                                } else {
                                    rvMyClasses.setVisibility(View.GONE);
                                    llNoMyClass.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
                Log.i("devtest", "dev add getUserCourse onSuccess json=" + json);
            }

            @Override
            public void onFailure(JSONObject json, String errMsg) {
                // An error value of "-5" hides the class grid and shows the empty panel; any other
                // failure leaves the grid unchanged.
                String errorStr = JSONUtils.getString(json, "error", "");
                if (errorStr.equals("-5")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rvMyClasses.setVisibility(View.GONE);
                            llNoMyClass.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Each grid gets its own listener instance; the handler decides what to open from the grid id.
     */
    private void setupItemClickListeners() {
        setItemClickListener(rvMyClasses);
        setItemClickListener(rvMyStuHistory);
        setItemClickListener(rvMyCollection);
        setItemClickListener(rvMyRecommend);
    }

    /**
     * In the class, collection and history grids the sixth cell (position 5) opens
     * MoreClassesAcitivity with FocusPos 1, 3 or 2, not a detail page. Positions 0 to 4 open the
     * entry at that index in the matching backing list. The grid id comes from the final parameter
     * captured by the listener.
     */
    private void setItemClickListener(final RecyclerViewTV recyclerView) {
        recyclerView.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View view, int position) {
                switch (recyclerView.getId()) {
                    case R.id.rv_my_classes:
                        if (position == 5) {
                            Intent intent = new Intent(getActivity(), MoreClassesAcitivity.class);
                            intent.putExtra("FocusPos", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, InteractionDetailActivity.class);
                            intent.putExtra("id", classList.get(position).getId());
                            startActivity(intent);
                        }
                        break;
                    case R.id.rv_my_collection:
                        if (position == 5) {
                            Intent intent = new Intent(getActivity(), MoreClassesAcitivity.class);
                            intent.putExtra("FocusPos", 3);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, CartoonDetailActivity.class);
                            intent.putExtra("id", collectionList.get(position).getId());
                            startActivity(intent);
                        }
                        break;
                    case R.id.rv_my_stu_history:
                        if (position == 5) {
                            // A signed-out user who picks the sixth history cell is sent to login,
                            // because the full history list needs a user.
                            if (userEntity == null) {
                                openLoginPage();
                            } else {
                                Intent intent = new Intent(getActivity(), MoreClassesAcitivity.class);
                                intent.putExtra("FocusPos", 2);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(context, CartoonDetailActivity.class);
                            intent.putExtra("id", historyList.get(position).getId());
                            // History entries also carry programId, unlike class and collection
                            // entries, which send only id.
                            intent.putExtra("programId", historyList.get(position).getProgramId());
                            startActivity(intent);
                        }
                        break;
                    // Type 4 opens the interaction detail, and with valid equal to 0 it runs
                    // checkAccess first. The screen then opens on a success with non-null json, or
                    // on a failure whose error field is "-1"; other failures open nothing. Type 2
                    // opens the cartoon detail and passes valid along. Any other type does
                    // nothing.
                    case R.id.rv_my_recommend: {
                        if (CommonUtils.isListNotEmpty(recommendList)) {
                            final RecommendEntityX entity = recommendList.get(position);
                            if (entity != null) {
                                int type = entity.getType();
                                final int valid = entity.getValid();

                                if (type == 4) {
                                    if (valid == 0) {
                                        DataManager.getInstance().checkAccess(entity.getId(), new ResponseHandler() {
                                            @Override
                                            public void onSuccess(JSONObject json) {
                                                if (json != null) {
                                                    // Qualifying with MyFragment.this makes the
                                                    // fragment's context field the one used inside the
                                                    // anonymous handler.
                                                    Intent intent = new Intent(MyFragment.this.context, InteractionDetailActivity.class);
                                                    intent.putExtra("id", entity.getId());
                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void onFailure(JSONObject json, String errMsg) {
                                                if (json != null) {
                                                    JSONObject body = JSONUtils.getJSONObject(json, "body", null);
                                                    String errorId = JSONUtils.getString(json, "error", null);
                                                    if ("-1".equals(errorId)) {
                                                        Intent intent = new Intent(MyFragment.this.context, InteractionDetailActivity.class);
                                                        intent.putExtra("id", entity.getId());
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(context, InteractionDetailActivity.class);
                                        intent.putExtra("id", entity.getId());
                                        startActivity(intent);
                                    }
                                } else if (type == 2) {
                                    Intent intent = new Intent(context, CartoonDetailActivity.class);
                                    intent.putExtra("valid", valid);
                                    intent.putExtra("id", entity.getId());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                    // The recommendation block has no break and falls into default, which only
                    // breaks, so the fall-through adds no behaviour.
                    default:
                        break;
                }
            }
        });
    }

    private float getDimension(int id) {
        // Resources.getDimension returns the value in pixels, already scaled for the current
        // display.
        return getResources().getDimension(id);
    }

    /**
     * 设定Grade
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NamePair nameEvent) {
        if (nameEvent != null && !TextUtils.isEmpty(nameEvent.getFirst())) {
            if (!nameEvent.getFirst().equals("recommend")) {
                if (tvMyGrade == null) return;
                tvMyGrade.setText(nameEvent.getFirst());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringHolder stringEvent) {
        // "refresh" reruns the full loadUserInfo, including panel visibility and all lists. "user"
        // only re-reads the stored record and updates the header when it parses. Any other text is
        // ignored.
        if (stringEvent != null && !TextUtils.isEmpty(stringEvent.getText())) {
            if (stringEvent.getText().equals("refresh")) { // 刷新个人信息

                loadUserInfo();
            } else if (stringEvent.getText().equals("user")) {
                String userInfo = SpUtils.getString2(context, "user_info.cfg", "userInfo");
                userEntity = JsonUtils.fromJson2(userInfo, UserEntity.class);
                if (userEntity != null) {
                    updateUserInfo(userEntity);
                }
            }

        }
    }

    @OnClick({R.id.tv_my_vip_manager, R.id.tv_my_class_un_login, R.id.tv_my_collection_un_login, R.id.tv_my_login_once})
    public void onClick(View view) {
        // The three sign-in prompts all open the login page. The membership button opens
        // CartoonFeeActivity with a boolean extra set to false.
        switch (view.getId()) {
            case R.id.tv_my_class_un_login:
            case R.id.tv_my_collection_un_login:
            case R.id.tv_my_login_once:
                openLoginPage();
                break;
            case R.id.tv_my_vip_manager:
                Intent vipIntent = new Intent(context, CartoonFeeActivity.class);
                vipIntent.putExtra("fromAiqiyi", false);
                startActivity(vipIntent);
                break;
            default:
                break;
        }

    }

    /**
     * 打开登陆界面,并标记出发地
     */
    private void openLoginPage() {
        // Shared by the three sign-in prompts and the signed-out history "more" cell; the extra
        // marks this page as the caller.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("source", "main");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until here, past onDestroyView, so events can still arrive after the
        // views are torn down. This pairs with the guarded register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

}
