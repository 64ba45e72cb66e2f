/*
 * Shows a five-column grid of the user's study history and opens the detail screen for a chosen
 * entry. On each resume it checks for saved user info: without it the list comes from locally
 * stored bookmarks; with it the not-logged-in panel is hidden and the list is fetched from the
 * server. Both paths refill the single historyList that the adapter was built on, notify the
 * adapter, and switch between the scrolling grid and the no-data panel. initView must run before
 * onResume, since onResume uses the adapter and listeners that initView sets up.
 */
package com.evrirex.ott.ui.fragment.more;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.evrirex.ott.entity.mine.CourseListEntity;
import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.mine.MoreClassesAcitivity;
import com.evrirex.ott.ui.fragment.base.BaseFragment;
import com.evrirex.ott.ui.fragment.more.adapter.StuHistoryAdapter;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StuHistoryFragment extends BaseFragment {


    @BindView(R.id.recycler_history)
    public RecyclerViewMoreTV recyclerViewTV;
    @BindView(R.id.tv_no_data)
    TextViewWithTTF tvNoData;

    @BindView(R.id.ll_no_data)
    public LinearLayout llNoHistory;
    @BindView(R.id.tv_more_stu_login)
    TextViewWithTTF tvMoreLogin;

    @BindView(R.id.ll_more_unlogin)
    LinearLayout llMoreUnlogin;

    private StuHistoryAdapter adapter;
    public GridLayoutManager layoutManager;
    @BindView(com.zhy.autolayout.R.id.scrollView)
    SmoothVorizontalScrollView scrollView;
    /**
     * Shared by reference with the adapter made in createAdapter; the code only clears and refills
     * it and never reassigns it, so the adapter sees the current contents after each notify.
     */
    private List<ListEntity> historyList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_stu_history;
    }

    @Override
    public void initView(View view) {
        // Runs before setupRecyclerView and reads getActivity() once, casting it, so the fragment
        // must already be attached to a MoreClassesAcitivity at this point.
        initItemListener();

        setupRecyclerView();

        // Keeps the empty-state panel from taking focus; the login text sends left-key focus to
        // the view with id tv_more_my_history.
        llNoHistory.setFocusable(false);
        tvMoreLogin.setNextFocusLeftId(R.id.tv_more_my_history);

    }

    @Override
    public void initListener() {
        recyclerViewTV.setOnItemClickListener(new RecyclerViewMoreTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewMoreTV parent, View view, int position) {
                // Ignores clicks while the list is empty; position indexes historyList directly,
                // which relies on the adapter showing this same list in order.
                if (CommonUtils.isListNotEmpty(historyList)) {
                    Intent intent = new Intent(context, CartoonDetailActivity.class);
                    // Both the entry id and its program id go to the detail screen as extras.
                    intent.putExtra("id", historyList.get(position).getId());
                    intent.putExtra("programId",historyList.get(position).getProgramId());
                    startActivity(intent);
                }
            }
        });

        tvMoreLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoginActivity();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from the login screen switches from local to
        // remote history; a null result counts as not logged in, and that branch leaves the
        // not-logged-in panel's visibility as it was.
        UserEntity userInfo = JsonUtils.fromJson2(SpUtils.getString2(context, "user_info.cfg", "userInfo"), UserEntity.class);
        if (userInfo == null) {
            showLocalHistory();
        } else {
            llMoreUnlogin.setVisibility(View.GONE);
            loadRemoteHistory();
        }
    }

    private void startLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // The source extra marks this login request as coming from the study history screen.
        intent.putExtra("source", "stuHistory");
        startActivity(intent);
    }

    private void showLocalHistory() {
        // Clearing and notifying first means entries from an earlier remote load disappear even
        // when no local bookmarks exist.
        historyList.clear();
        adapter.notifyDataSetChanged();
        String history = SpUtils.getString2(context, "book_mark_list.cfg", "bookMark");
        // The stored value is a JSON array of entries; a missing, invalid or empty value shows the
        // no-data panel.
        if (CommonUtils.isValidString(history)) {
            List<ListEntity> listEntities = JsonUtils.parseJsonArray(history, ListEntity.class);
            if (CommonUtils.isListNotEmpty(listEntities)) {
                scrollView.setVisibility(View.VISIBLE);
                llNoHistory.setVisibility(View.GONE);
                historyList.addAll(listEntities);
                adapter.notifyDataSetChanged();
            } else {
                scrollView.setVisibility(View.GONE);
                llNoHistory.setVisibility(View.VISIBLE);
            }
        } else {
            scrollView.setVisibility(View.GONE);
            llNoHistory.setVisibility(View.VISIBLE);
        }
    }

    private void loadRemoteHistory() {
        // Both callbacks dismiss this dialog on the UI thread.
        DialogHelper.showLoading(context);
        // Called with arguments 0 and 100; the response's body object is mapped to a
        // CourseListEntity whose list replaces historyList.
        DataManager.getInstance().getHistoryList(0, 100, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Read on the callback's thread; only the view work is posted to the UI thread.
                final JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                        // A null body or an unmapped entity leaves the grid, the panels and
                        // historyList as they were.
                        if (body != null) {
                            CourseListEntity courseListEntity = JsonUtils.fromJson2(body.toString(), CourseListEntity.class);
                            if (courseListEntity != null) {
                                List<ListEntity> list = courseListEntity.getList();
                                // An empty list shows the no-data panel without clearing
                                // historyList; the grid that holds it is hidden instead.
                                if (list != null && list.size() > 0) {
                                    scrollView.setVisibility(View.VISIBLE);
                                    llNoHistory.setVisibility(View.GONE);
                                    historyList.clear();
                                    historyList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    scrollView.setVisibility(View.GONE);
                                    llNoHistory.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final JSONObject jsonObject, String s) {
                final String error = JSONUtils.getString(jsonObject, "error", "");
                // Only error "-5" is handled, as "no history"; any failure dismisses the loading
                // dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                        if (error.equals("-5")) {
                            scrollView.setVisibility(View.GONE);
                            llNoHistory.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    public void initItemListener() {
        final MoreClassesAcitivity activity = (MoreClassesAcitivity) getActivity();
        recyclerViewTV.setOnItemListener(new RecyclerViewMoreTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewMoreTV parent, View itemView, int position) {
                // Positions 0, 5, 10 and so on form the first column of the five-column grid; only
                // when the activity has recorded a left key press does it get asked to focus tab
                // index 1.
                Log.i("StuHistoryFragment", "onItemPreSelected: ");
                // 每行第一个 item 时交给页面处理焦点
                if ((position % 5 == 0) && activity.leftKeyPressed) {
                    activity.focusTabDelayed(1);
                }
            }

            @Override
            public void onItemSelected(RecyclerViewMoreTV parent, View itemView, int position) {
                Log.i("StuHistoryFragment", "onItemSelected: ");
            }

            @Override
            public void onReviseFocusFollow(RecyclerViewMoreTV recyclerViewTV, View itemView, int pos) {
                Log.i("StuHistoryFragment", "onReviseFocusFollow: ");
            }
        });
    }

    /**
     * 设置适配Adapter
     */
    private void setupRecyclerView() {
        // With no item animator, notifyDataSetChanged redraws the items without change animations.
        recyclerViewTV.setItemAnimator(null);
        // recyclerView 设置布局管理器,recyclerView 需要使用 RecyclerView.LayoutManager 管理.
        recyclerViewTV.setLayoutManager(createLayoutManager());
        // The list view itself does not take focus; its item views do.
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.setSelectedItemAtCentered(true); //设置item是否居中
        // 设置Adapter, recyclerView 使用 RecyclerView.Adapter 加载View .
        recyclerViewTV.setAdapter(createAdapter());
        // A fixed size lets content changes skip re-measuring the list view itself.
        recyclerViewTV.setHasFixedSize(true);
        // 禁止recycleView嵌套滑动
        recyclerViewTV.setNestedScrollingEnabled(false);
    }

    @Override
    protected String getLogTag() {
        return "StuHistoryFragment";
    }

    public RecyclerView.Adapter createAdapter() {
        // Stores the adapter in the field so both load paths can notify it; it receives
        // historyList itself, which its constructor keeps as is.
        adapter = new StuHistoryAdapter(getContext(), historyList); //getContext()  获取上下文

        // The stable ids are the positions (see StuHistoryAdapter.getItemId), so an id follows the
        // slot, not the entry.
        adapter.setHasStableIds(true);
        return adapter;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        // 五列布局
        layoutManager = new GridLayoutManagerTV(getActivity(), 5);
        // Vertical scrolling; five columns per row is what the position % 5 checks in this
        // fragment and in the adapter assume.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }
}
