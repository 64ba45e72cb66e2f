/*
 * Shows the interaction courses for the grade kept in SpUtils as a focusable three-column grid,
 * and opens InteractionDetailActivity for the clicked course. initData sets up the RecyclerViewTV,
 * its focus highlight and a delayed first focus. registerDataManager fills the header and keeps
 * the "code" and "genral" extras, which the click handler passes on. Each onResume reads the
 * stored grade again, turns it into a number in loadCourseList and asks DataManager for courses.
 * The reply refills courseList in place on the UI thread, and the adapter, which holds that same
 * list object, is told to redraw.
 */
package com.evrirex.ott.ui.activity.selectcenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.entity.interaction.CourseEntity;
import com.evrirex.ott.entity.interaction.CourseListEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 互动课选课中心
 */
public class InteractionSelectActivity extends BaseActivity implements RecyclerViewTV.OnItemClickListener {
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.iv_user)
    CircleImageView ivUser;
    @BindView(R.id.rv_interaction)
    RecyclerViewTV rvInteraction;
    @BindView(R.id.tv_no_data)
    TextViewWithTTF tvNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    /**
     * The item that now carries the focus highlight, kept so the next pre-selection can take the
     * highlight off it.
     */
    private View focusedView;
    /**
     * courseCode and genralValue come from the launching Intent in registerDataManager and are
     * sent on unchanged to InteractionDetailActivity.
     */
    private String courseCode;
    private String genralValue;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled rather than reassigned;
     * a new list object would leave the adapter drawing the old one.
     */
    private List<CourseListEntity> courseList = new ArrayList<>();
    private InteractionSelectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interaction_selection;
    }

    @Override
    protected void initData() {
        setEffectParams(R.drawable.exit_focus, 15, 15, -15, -15);
        setupRecyclerView(rvInteraction);
        setupEffectBridge();
        requestInitialFocus();

        rvInteraction.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // The clicked position indexes courseList directly, which relies on the adapter
                // showing this same list in the same order.
                CourseListEntity courseListEntity = courseList.get(position);
                Intent intent = null;
                if (courseListEntity != null) {
                    // The detail screen gets the two extras kept from this screen's Intent plus
                    // the chosen course's id.
                    intent = new Intent(activity, InteractionDetailActivity.class);
                    intent.putExtra("code", courseCode);
                    intent.putExtra("genral", genralValue);
                    intent.putExtra("id", courseListEntity.getId());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
    }

    /***
     * 请求初始的焦点
     * 这里会拿取第一个View项，来请求它的焦点
     */
    private void requestInitialFocus() {
        final Handler handler = new Handler();
        // The 300 ms delay gives the grid time to lay out its first item; until then
        // findViewHolderForAdapterPosition(0) returns null, and only the list itself asks for
        // focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view binding's unbind sets rvInteraction to null, so the delayed task checks
                // it before use.
                if (rvInteraction != null) {
                    InteractionSelectAdapter.ViewHolder holder = (InteractionSelectAdapter.ViewHolder) rvInteraction.findViewHolderForAdapterPosition(0);
                    // The list takes focus first, then the first item's root view takes it if that
                    // item is laid out.
                    rvInteraction.requestFocusFromTouch();
                    if (holder != null) {
                        View view = holder.rootView;
                        view.requestFocus();
                    }
                }
            }
        }, 300);
    }

    public void setupEffectBridge() {
        rvInteraction.setOnItemListener(new RecyclerViewTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
                effectBridge.setUnFocusView(focusedView);
            }

            @Override
            public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
                // Moves the highlight onto the new item and remembers it; bringToFront draws the
                // item above its neighbours in the grid.
                effectBridge.setFocusView(itemView, 1.1F);
                focusedView = itemView;
                if (focusedView != null) {
                    focusedView.bringToFront();
                }
            }

            @Override
            public void onReviseFocusFollow(RecyclerViewTV mOldView, View itemView, int position) {
                // Same highlight move as onItemSelected, but the item is not brought to the front.
                effectBridge.setFocusView(itemView, 1.1F);
                focusedView = itemView;
            }

        });

    }

    private void setupRecyclerView(final RecyclerViewTV recyclerView) {
        // With no item animator, notifyDataSetChanged redraws the grid at once, with no change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(createLayoutManager());
        // The list itself is not focusable, so D-pad focus lands on its items.
        recyclerView.setFocusable(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setAdapter(createAdapter());
        recyclerView.setOnItemClickListener(this);

    }

    private RecyclerView.Adapter createAdapter() {
        // The adapter gets the courseList object itself, which ties it to later in-place refills.
        adapter = new InteractionSelectAdapter(this, courseList);
        // Stable ids come from the adapter's getItemId, which returns the position.
        adapter.setHasStableIds(true);
        return adapter;
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        // Three columns: items fill each row left to right and the grid scrolls vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        int id = parent.getId();
    }

    @Override
    protected void registerDataManager() {
        // The header shows the stored grade text; the avatar is loaded only when the stored user
        // info passes CommonUtils.isValidString.
        String grade = SpUtils.getString2(activity, "grade.cfg", "grade");
        tvGrade.setText(grade);

        String userInfo = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
        if (CommonUtils.isValidString(userInfo)) {
            UserEntity userEntity = JsonUtils.fromJson2(userInfo, UserEntity.class);
            ImageLoader.getInstance().loadCircleImage(activity, userEntity.getUser().getHeadimgurl(), R.drawable.round_default_head, ivUser);
        }
        // Kept for the click handler, which forwards both values to the detail screen.
        courseCode = getIntent().getStringExtra("code");
        genralValue = getIntent().getStringExtra("genral");

    }

    /***
     * 请求课程列表
     */
    private void loadCourseList(String gradeName) {
        // Any grade name not listed in the switch leaves gradeValue at 0.
        int gradeValue = 0;
        // The three preschool levels map to -3, -2 and -1, and grades one to six map to 1 to 6;
        // for example "二年级" gives 2.
        switch (gradeName) {//小班=-3
            //中班=-2
            //大班=-1
            case "小班":
                gradeValue = -3;
                break;
            case "中班":
                gradeValue = -2;
                break;
            case "大班":
                gradeValue = -1;
                break;
            case "一年级":
                gradeValue = 1;
                break;
            case "二年级":
                gradeValue = 2;
                break;
            case "三年级":
                gradeValue = 3;
                break;
            case "四年级":
                gradeValue = 4;
                break;
            case "五年级":
                gradeValue = 5;
                break;
            case "六年级":
                gradeValue = 6;
                break;
        }
        DataManager.getInstance().requestCourses(gradeValue, 1, 100, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                // A reply with no "body" object, or whose body does not parse into a CourseEntity,
                // changes nothing on screen.
                JSONObject body = JSONUtils.getJSONObject(json, "body", null);
                if (body != null) {
                    CourseEntity courseEntity = JsonUtils.fromJson2(body.toString(), CourseEntity.class);
                    if (courseEntity != null) {
                        List<CourseListEntity> list = courseEntity.getList();
                        // The list and views are changed inside runOnUiThread, so the adapter and
                        // layout are touched only on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty list replaces the grid's content and hides the
                                // no-data view. An empty or missing list only shows the no-data
                                // view and leaves courseList as it was.
                                if (list != null && list.size() > 0) {
                                    courseList.clear();
                                    courseList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    llNoData.setVisibility(View.GONE);
                                } else {
                                    llNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                }
                Log.i("devtest", "dev add getUserCourse onSuccess json=" + json);
            }

            @Override
            public void onFailure(JSONObject jsonObject, String errorMsg) {
                // Only error code "-5" shows the no-data view. The default "" means a reply with
                // no "error" key, like any other failure, leaves the screen unchanged.
                if (JSONUtils.getString(jsonObject, "error", "").equals("-5")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, with the grade read again from storage rather than
        // the one shown in the header.
        String grade = SpUtils.getString2(activity, "grade.cfg", "grade");
        loadCourseList(grade);

    }
}
