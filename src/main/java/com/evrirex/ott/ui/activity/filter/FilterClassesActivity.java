/*
 * A TV screen that filters classes by grade, subject and edition tags and shows two result grids,
 * interaction courses and cartoon programs. Tag options come from loadFilterOptions into
 * gradeList, subjectList and editionList. Choosing a tag moves it into selectedTags, hides its
 * row, and calls refreshFilterResults, which joins the tags with "|" and passes them to
 * loadFilteredClasses to refill courseList and programList. The adapters hold these same list
 * objects, so every change is made in place and followed by a notify call. The adapters must exist
 * before applyIntentFilters runs. A first back press clears the tags and a second one finishes the
 * screen.
 */
package com.evrirex.ott.ui.activity.filter;

import android.animation.Animator;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewMoreTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.entity.filter.CourseEntity;
import com.evrirex.ott.entity.filter.FilterClassesListEntity;
import com.evrirex.ott.entity.filter.ProgramEntity;
import com.evrirex.ott.event.TwoPartParams;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.filter.adapter.FilterInteractionAdapter;
import com.evrirex.ott.ui.activity.filter.adapter.ProgramAdapter;
import com.evrirex.ott.ui.activity.filter.adapter.Tag2Adapter;
import com.evrirex.ott.ui.activity.filter.adapter.Tag3Adapter;
import com.evrirex.ott.ui.activity.filter.adapter.TagAdapter;
import com.evrirex.ott.ui.activity.filter.adapter.TagResultAdapter;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.view.recyclerview.RecyclerViewFilterTV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Both click interfaces are implemented because the rows use two RecyclerView types; each
 * onItemClick picks its action from the id of the view that was clicked.
 */
public class FilterClassesActivity extends BaseActivity implements RecyclerViewMoreTV.OnItemClickListener, RecyclerViewTV.OnItemClickListener {
    /**
     * Horizontal row that shows the tags picked so far, in the order of selectedTags; clicking one
     * removes it.
     */
    @BindView(R.id.rv_filter_tag_result)
    RecyclerViewMoreTV rvFilterTagResult;
    @BindView(R.id.rv_filter_subjects)
    RecyclerViewMoreTV rvFilterSubjects;
    @BindView(R.id.rv_filter_interaction)
    RecyclerViewFilterTV rvFilterInteraction;
    @BindView(R.id.rv_filter_grades)
    RecyclerViewMoreTV rvFilterGrades;
    @BindView(R.id.rv_filter_editions)
    RecyclerViewMoreTV rvFilterEditions;
    /**
     * Six-column grid of cartoon programs; it is hidden whenever the last response had no
     * programs.
     */
    @BindView(R.id.rv_filter_cartoon)
    RecyclerViewFilterTV rvFilterCartoon;
    @BindView(R.id.tv_filter_result_num)
    TextView tvFilterResultNum;
    @BindView(R.id.tv_filter_cartoon)
    TextView tvFilterCartoon;
    @BindView(R.id.tv_filter_interaction)
    TextView tvFilterInteraction;
    @BindView(R.id.tv_filter_back)
    TextView tvFilterBack;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    /**
     * Grade label hidden together with the grade row once a grade tag is chosen; the subject and
     * edition labels below do the same for their rows.
     */
    @BindView(R.id.tv_no_grade)
    TextViewWithTTF tvNoGrade;
    @BindView(R.id.tv_no_subject)
    TextViewWithTTF tvNoSubject;
    @BindView(R.id.tv_no_edition)
    TextViewWithTTF tvNoEdition;
    @BindView(R.id.rootView)
    FrameMainLayout rootView;
    @BindView(R.id.scrollview_no_border)
    SmoothVorizontalScrollView scrollView;//滚动条
    @BindView(R.id.ll_interaction)
    LinearLayout llInteraction;
    @BindView(R.id.ll_cartoon)
    LinearLayout llCartoon;

    /**
     * Each adapter is assigned in createAdapter when its row is set up, so these fields are null
     * until initData has run.
     */
    private TagAdapter tagAdapter;
    private TagResultAdapter tagResultAdapter;
    private Tag2Adapter tag2Adapter;
    private Tag3Adapter tag3Adapter;
    private FilterInteractionAdapter interactionAdapter;
    private ProgramAdapter programAdapter;

    /**
     * Kept as fields only so the overridden layout behaviour below stays tied to its row; nothing
     * else reads them.
     */
    private GridLayoutManager cartoonLayoutManager;
    private LinearLayoutManagerTV tagResultLayoutManager;
    private LinearLayoutManagerTV gradeLayoutManager;
    private LinearLayoutManagerTV subjectLayoutManager;
    private LinearLayoutManagerTV editionLayoutManager;
    /**
     * Tag values in the order they were chosen; refreshFilterResults joins them in this order, and
     * the last element is the one that gets focus after a pick.
     */
    private List<String> selectedTags = new ArrayList<>();
    /**
     * Option lists filled by loadFilterOptions; once loaded, index 0 is the catch-all label, and
     * clicking that label adds no tag.
     */
    private List<String> gradeList = new ArrayList<>();
    private List<String> subjectList = new ArrayList<>();
    private List<String> editionList = new ArrayList<>();
    /**
     * Result lists that the interaction and cartoon adapters share by reference; replacing these
     * objects would detach the adapters, so they are only cleared and refilled.
     */
    private List<CourseEntity> courseList = new ArrayList<>();
    private List<ProgramEntity> programList = new ArrayList<>();

    /**
     * Overwritten in applyIntentFilters by getStringExtra, which returns null when the launching
     * intent has no such extra.
     */
    private String gradeParam = "";
    private String subjectParam = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_classes;
    }

    @Override
    protected void initData() {
        // 注册eventbus
        EventBus.getDefault().register(this);
        setEffectParams(R.drawable.exit_focus, 15,15,15,15);

        // The recyclers are set up before the data requests start, so the adapters that
        // applyIntentFilters and the response handlers call on are already assigned.
        setupEffectBridge();
        setupMoreRecycler(rvFilterTagResult);
        setupMoreRecycler(rvFilterGrades);
        setupMoreRecycler(rvFilterSubjects);
        setupMoreRecycler(rvFilterEditions);
        setupInteractionRecycler(rvFilterInteraction);
        setupFilterRecycler(rvFilterCartoon);
        setupPlainRecycler(rvFilterInteraction);
        DataManager.getInstance().init(this);
    }

    private void setupEffectBridge() {
        // Shows the focus-highlight widget while the focus animation runs and hides it afterwards
        // when the new view holds focus itself or through a descendant.
        effectBridge.setOnAnimatorListener(new OpenEffectBridge.NewAnimatorListener() {
            @Override
            public void onAnimationStart(OpenEffectBridge view, View oldFocus, Animator animator) {
                view.setVisibleWidget(true);
            }

            @Override
            public void onAnimationEnd(OpenEffectBridge view, View newFocus, Animator animator) {
                if (newFocus.hasFocus()) {
                    view.setVisibleWidget(false);
                }
            }
        });
    }

    /**
     * The layout manager is set before the adapter. The list itself is made unfocusable so the
     * D-pad lands on item views. The item animator is removed so that notifyDataSetChanged redraws
     * without change animations.
     */
    private void setupMoreRecycler(RecyclerViewMoreTV view) {
        view.setItemAnimator(null);
        view.setLayoutManager(createLayoutManager(view));
        view.setFocusable(false);
        view.setAdapter(createAdapter(view));
        view.setHasFixedSize(true);
        view.setOnItemClickListener(this);
        view.setNestedScrollingEnabled(false);
        view.setHasFixedSize(true);
        view.setNestedScrollingEnabled(false);
    }

    /**
     * Same setup as setupMoreRecycler, for the filter-type recycler that holds the cartoon grid.
     */
    private void setupFilterRecycler(RecyclerViewFilterTV view) {
        view.setItemAnimator(null);
        view.setLayoutManager(createLayoutManager(view));
        view.setFocusable(false);
        view.setAdapter(createAdapter(view));
        view.setHasFixedSize(true);
        view.setOnItemClickListener(this);
        view.setNestedScrollingEnabled(false);
        view.setHasFixedSize(true);
        view.setNestedScrollingEnabled(false);
    }

    private void setupPlainRecycler(RecyclerViewTV view) {
        view.setHasFixedSize(true);
        view.setNestedScrollingEnabled(false);
    }

    /**
     * Like the other setups, but the selected item is also kept centred while focus moves through
     * the interaction grid.
     */
    private void setupInteractionRecycler(RecyclerViewTV view) {
        view.setItemAnimator(null);
        view.setLayoutManager(createLayoutManager(view));
        view.setFocusable(false);
        view.setSelectedItemAtCentered(true);
        view.setAdapter(createAdapter(view));
        view.setOnItemClickListener(this);
        view.setHasFixedSize(true);
        view.setNestedScrollingEnabled(false);
    }

    /**
     * Builds the adapter for a recycler from its view id. Each adapter gets the matching field
     * list by reference and uses stable ids. An id not listed here returns null.
     */
    private RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        switch (recyclerView.getId()) {
            case R.id.rv_filter_tag_result:
                tagResultAdapter = new TagResultAdapter(this, selectedTags);
                tagResultAdapter.setHasStableIds(true);
                return tagResultAdapter;
            case R.id.rv_filter_subjects:
                tag2Adapter = new Tag2Adapter(this, subjectList);
                tag2Adapter.setHasStableIds(true);
                return tag2Adapter;
            case R.id.rv_filter_interaction:
                interactionAdapter = new FilterInteractionAdapter(this, courseList);
                interactionAdapter.setHasStableIds(true);
                return interactionAdapter;
            case R.id.rv_filter_grades:
                tagAdapter = new TagAdapter(this, gradeList);
                tagAdapter.setHasStableIds(true);
                return tagAdapter;
            case R.id.rv_filter_editions:
                tag3Adapter = new Tag3Adapter(this, editionList);
                tag3Adapter.setHasStableIds(true);
                return tag3Adapter;
            case R.id.rv_filter_cartoon:
                programAdapter = new ProgramAdapter(this, programList);
                programAdapter.setHasStableIds(true);
                return programAdapter;
        }

        return null;
    }

    /**
     * Builds the layout manager for a recycler from its view id. The four tag rows are horizontal
     * linear managers that catch IndexOutOfBoundsException during layout, so a layout pass that
     * meets a list changed before notification only logs the error instead of throwing. The two
     * result grids refuse vertical scrolling. Any other id returns null.
     */
    private RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView) {
        switch (recyclerView.getId()) {
            case R.id.rv_filter_tag_result:
                tagResultLayoutManager = new LinearLayoutManagerTV(this) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                };

                tagResultLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                return tagResultLayoutManager;
            case R.id.rv_filter_subjects:
                subjectLayoutManager = new LinearLayoutManagerTV(this) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                };
                subjectLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                return subjectLayoutManager;
            case R.id.rv_filter_grades:
                gradeLayoutManager = new LinearLayoutManagerTV(this) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                };
                gradeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                return gradeLayoutManager;
            case R.id.rv_filter_editions:
                editionLayoutManager = new LinearLayoutManagerTV(this) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                };
                editionLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                return editionLayoutManager;
            case R.id.rv_filter_interaction:
                // Three columns, so up to three courses fit in one row.
                GridLayoutManager mGridLayoutManager = new GridLayoutManagerTV(this, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                return mGridLayoutManager;
            case R.id.rv_filter_cartoon:
                // Six columns, so up to twelve programs fit in two rows.
                cartoonLayoutManager = new GridLayoutManagerTV(this, 6) {
                    @Override
                    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                        // The height spec is replaced with AT_MOST and a very large size, so the
                        // grid measures every row and is as tall as its content. Integer.MAX_VALUE
                        // >> 2 is 536870911, which stays inside the size bits of a MeasureSpec.
                        heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                cartoonLayoutManager.setOrientation(RecyclerView.VERTICAL);
                return cartoonLayoutManager;
        }

        return null;
    }

    @Override
    protected void registerDataManager() {
        //获取从上个页面跳转过来的请求参数
        applyIntentFilters();
        //年级
        loadFilterOptions("grade", "");
        //学科
        loadFilterOptions("subject", "");
        //版本
        loadFilterOptions("edition", "");
        refreshFilterResults();
    }

    @Override
    protected void initViews() {
    }

    // 接收支付成功的eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwoPartParams twoPartParams) {
        // Only an event whose primary value is "paySuccess" reloads the results with the current
        // tags; null or other events are ignored.
        if (twoPartParams != null && !TextUtils.isEmpty(twoPartParams.getPrimary()) && twoPartParams.getPrimary().equals("paySuccess")) {
            refreshFilterResults();
        }
    }

    /**
     * 获取奥上一个页面跳转过来的请求参数
     */
    private void applyIntentFilters() {
        // An extra that is present adds its value to selectedTags and hides that row and its
        // label, so the row looks as if the user had already chosen it.
        gradeParam = getIntent().getStringExtra("grade");
        subjectParam = getIntent().getStringExtra("subject");

        if (CommonUtils.isValidString(gradeParam)) {
            selectedTags.add(gradeParam);
            tagResultAdapter.notifyDataSetChanged();
            tvNoGrade.setVisibility(View.GONE);
            rvFilterGrades.setVisibility(View.GONE);
        }

        if (CommonUtils.isValidString(subjectParam)) {
            selectedTags.add(subjectParam);
            tagResultAdapter.notifyDataSetChanged();
            tvNoSubject.setVisibility(View.GONE);
            rvFilterSubjects.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the joined tag string with the given page and page size. On success it refills both
     * result lists and updates the rows' visibility, the focus hints, the no-data text and the
     * count. The dialog opened here is closed in each runOnUiThread branch.
     */
    private void loadFilteredClasses(String parameters, int page, int pageSize) {
        showLoadingDialog();
        // A final copy of the parameters for the anonymous callback; an empty string means no tags
        // are selected.
        final String keyword = parameters;
        DataManager.getInstance().getFilterClasses(parameters, page, pageSize, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                JSONObject body = JSONUtils.getJSONObject(object, "body", null);
                if (body != null) {
                    FilterClassesListEntity entity = JsonUtils.fromJson2(body.toString(), FilterClassesListEntity.class);
                    // The two lists are read before switching to the UI thread; everything that
                    // touches the views or the shared lists runs inside runOnUiThread.
                    final List<CourseEntity> courseEntities = entity.getCourse();
                    final List<ProgramEntity> programEntities = entity.getProgram();
                    // programList and courseList are both cleared inside the UI runnable before
                    // they are refilled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            programList.clear();
                            // 清除筛选但不提交时，将焦点设置到年级
                            if (keyword.equals("")) {
                                // The 50 ms delay gives the grade row time to lay out after the
                                // data change; if findViewHolderForAdapterPosition still returns
                                // null, focus is not moved. The scroll view is made unfocusable
                                // first so it cannot take focus back from the first grade tag.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rvFilterGrades != null) {
                                            if (scrollView != null) {
                                                scrollView.clearFocus();
                                                scrollView.setFocusable(false);
                                                scrollView.setFocusableInTouchMode(false);
                                            }

                                            TagAdapter.TagHolder holder = (TagAdapter.TagHolder) rvFilterGrades.findViewHolderForAdapterPosition(0);
                                            if (holder != null) {
                                                holder.tagText.requestFocus();
                                            }
                                        }
                                    }
                                }, 50);
                            }
                            if (CommonUtils.isListNotEmpty(programEntities)) {
                                llCartoon.setVisibility(View.VISIBLE);
                                rvFilterCartoon.setVisibility(View.VISIBLE);
                                programList.addAll(programEntities);
                                // updateFocusUp is called only when the same response has no
                                // interaction courses.
                                if (!CommonUtils.isListNotEmpty(courseEntities)) {
                                    programAdapter.updateFocusUp();
                                }
                                programAdapter.notifyDataSetChanged();
                            } else {
                                llCartoon.setVisibility(View.GONE);
                                rvFilterCartoon.setVisibility(View.GONE);
                            }

                            courseList.clear();
                            if (CommonUtils.isListNotEmpty(courseEntities)) {
                                llInteraction.setVisibility(View.VISIBLE);
                                rvFilterInteraction.setVisibility(View.VISIBLE);
                                courseList.addAll(courseEntities);
                                interactionAdapter.notifyDataSetChanged();
                            } else {
                                llInteraction.setVisibility(View.GONE);
                                rvFilterInteraction.setVisibility(View.GONE);
                            }

                            // The adapters receive the raw visibility constants (VISIBLE or GONE)
                            // of the rows below them. These calls come after the result rows were
                            // shown or hidden above, so they see the visibility this response set.
                            tagAdapter.setFirstRowIndex(rvFilterSubjects.getVisibility());
                            tagAdapter.setSecondRowIndex(rvFilterEditions.getVisibility());
                            tagAdapter.notifyDataSetChanged();

                            tag2Adapter.setTag3FocusPos(rvFilterEditions.getVisibility());
                            tag2Adapter.setInteractionFocusPos(rvFilterInteraction.getVisibility());
                            tag2Adapter.setHistoryFocusPos(rvFilterCartoon.getVisibility());
                            tag2Adapter.notifyDataSetChanged();



                            // When both lists are empty the count is hidden, although setText
                            // below still writes "0" and "0" into it.
                            if (courseList.size() == 0 && programList.size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                                tvFilterResultNum.setVisibility(View.GONE);
                            } else {
                                tvNoData.setVisibility(View.GONE);
                            }

                            if (tvFilterResultNum != null) {
                                // For example, 2 courses and 5 programs give a message with 2
                                // interaction courses and 5 recommended cartoon courses.
                                tvFilterResultNum.setText("已为您筛选" + courseList.size() + "门互动课，推荐" + programList.size() + "门卡通课");
                            }

                            dismissLoadingDialog();

                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject object, String msg) {
                // Only error "-5" is treated as an empty result: lists are cleared and the no-data
                // text is shown. Other failures only dismiss the loading dialog and leave the
                // lists and the views as they were.
                if (JSONUtils.getString(object, "error", "").equals("-5")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            courseList.clear();
                            programList.clear();
                            dismissLoadingDialog();
                            interactionAdapter.notifyDataSetChanged();
                            programAdapter.notifyDataSetChanged();
                            llInteraction.setVisibility(View.GONE);
                            llCartoon.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    // Any other failure only closes the dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the options named by the first argument, with the filter passed through unchanged.
     * For each of grade, subject and edition in the response body, a non-empty value is split and
     * appended to its list after the catch-all label, and that row's adapter is notified. The
     * lists are appended to and never cleared, so a second response that carries the same key adds
     * a second label and a second set of items.
     */
    private void loadFilterOptions(String options, String filter) {
        showLoadingDialog();
        DataManager.getInstance().getFilterConditions(options, filter, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                JSONObject body = JSONUtils.getJSONObject(object, "body", null);
                if (body != null) {
                    final String grade = JSONUtils.getString(body, "grade", null);
                    final String subject = JSONUtils.getString(body, "subject", null);
                    final String edition = JSONUtils.getString(body, "edition", null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(grade)) {
                                gradeList.add("不限年级");
                                // The pipe is escaped because split takes a regular expression.
                                // For example "A|B" appends A and B after the label, giving three
                                // items. Trailing empty pieces are dropped by split.
                                String[] gradeItem = grade.split("\\|");
                                for (String s : gradeItem) {
                                    gradeList.add(s);
                                }
                                tagAdapter.notifyDataSetChanged();
                            }

                            if (!TextUtils.isEmpty(subject)) {
                                subjectList.add("不限学科");
                                String[] subjectItem = subject.split("\\|");
                                for (String s : subjectItem) {
                                    subjectList.add(s);
                                }
                                tag2Adapter.notifyDataSetChanged();
                            }

                            if (!TextUtils.isEmpty(edition)) {
                                editionList.add("不限版本");
                                String[] editionItem = edition.split("\\|");
                                for (String s : editionItem) {
                                    editionList.add(s);
                                }
                                tag3Adapter.notifyDataSetChanged();
                            }
                            dismissLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject object, String msg) {
                // On failure the lists stay as they were and only the dialog opened by this call
                // is closed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(RecyclerViewTV recyclerView, View itemView, int position) {
        Intent intent;
        switch (recyclerView.getId()) {
            case R.id.rv_filter_cartoon:
                intent = new Intent(activity, CartoonDetailActivity.class);
                intent.putExtra("id", programList.get(position).getId());
                startActivity(intent);
                break;
            case R.id.rv_filter_interaction:
                intent = new Intent(activity, InteractionDetailActivity.class);
                intent.putExtra("id", courseList.get(position).getId());
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onItemClick(RecyclerViewMoreTV recyclerView, View itemView, int position) {
        Intent intent;
        switch (recyclerView.getId()) {
            case R.id.rv_filter_interaction:
                intent = new Intent(activity, InteractionDetailActivity.class);
                intent.putExtra("id", courseList.get(position).getId());
                startActivity(intent);
                break;

            case R.id.rv_filter_cartoon:
                intent = new Intent(activity, CartoonDetailActivity.class);
                intent.putExtra("id", programList.get(position).getId());
                startActivity(intent);
                break;
            case R.id.rv_filter_grades:
                // A tag is added only if the row is visible, the list has items, and the clicked
                // item is not the catch-all label. Even for the label, the results are still
                // reloaded and focus still moves.
                if (rvFilterGrades.getVisibility() == View.VISIBLE && CommonUtils.isListNotEmpty(gradeList) && !gradeList.get(position).equals("不限年级")) {
                    selectedTags.add(gradeList.get(position));

                    rvFilterGrades.setVisibility(View.GONE);
                    tvNoGrade.setVisibility(View.GONE);
                }
                tagResultAdapter.notifyDataSetChanged();
                refreshFilterResults();
                // After 50 ms, focus goes to the last tag in the result row, which is the tag just
                // added; if no holder is laid out at that position, focus stays where it is.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rvFilterGrades != null) {
                            TagResultAdapter.TagResultHolder holder = (TagResultAdapter.TagResultHolder) rvFilterTagResult.findViewHolderForAdapterPosition(selectedTags.size() - 1);
                            if (holder != null) {
                                holder.tagText.requestFocus();
                            }
                        }
                    }
                }, 50);
                break;
            case R.id.rv_filter_subjects:
                if (rvFilterSubjects.getVisibility() == View.VISIBLE && CommonUtils.isListNotEmpty(subjectList) && !subjectList.get(position).equals("不限学科")) {
                    selectedTags.add(subjectList.get(position));

                    rvFilterSubjects.setVisibility(View.GONE);
                    tvNoSubject.setVisibility(View.GONE);
                }
                tagResultAdapter.notifyDataSetChanged();
                refreshFilterResults();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rvFilterGrades != null) {
                            TagResultAdapter.TagResultHolder holder = (TagResultAdapter.TagResultHolder) rvFilterTagResult.findViewHolderForAdapterPosition(selectedTags.size() - 1);
                            if (holder != null) {
                                holder.tagText.requestFocus();
                            }
                        }
                    }
                }, 50);
                break;
            case R.id.rv_filter_editions:
                if (rvFilterEditions.getVisibility() == View.VISIBLE && CommonUtils.isListNotEmpty(editionList) && !editionList.get(position).equals("不限版本")) {
                    selectedTags.add(editionList.get(position));

                    rvFilterEditions.setVisibility(View.GONE);
                    tvNoEdition.setVisibility(View.GONE);
                }
                tagResultAdapter.notifyDataSetChanged();
                refreshFilterResults();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rvFilterGrades != null) {
                            TagResultAdapter.TagResultHolder holder = (TagResultAdapter.TagResultHolder) rvFilterTagResult.findViewHolderForAdapterPosition(selectedTags.size() - 1);
                            if (holder != null) {
                                holder.tagText.requestFocus();
                            }
                        }
                    }
                }, 50);
                break;
            case R.id.rv_filter_tag_result:
                // Removing a tag shows every option row whose list contains the same value again,
                // checking all three lists, and then reloads the results without that tag.
                if (rvFilterTagResult.getVisibility() == View.VISIBLE && CommonUtils.isListNotEmpty(selectedTags)) {

                    for (int i = 0; i < gradeList.size(); i++) {
                        if (gradeList.get(i).equals(selectedTags.get(position))) {
                            rvFilterGrades.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    for (int i = 0; i < subjectList.size(); i++) {
                        if (subjectList.get(i).equals(selectedTags.get(position))) {
                            rvFilterSubjects.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    for (int i = 0; i < editionList.size(); i++) {
                        if (editionList.get(i).equals(selectedTags.get(position))) {
                            rvFilterEditions.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    // Removed by position after the three searches, because each search reads
                    // selectedTags.get(position).
                    selectedTags.remove(position);
                    tagResultAdapter.notifyDataSetChanged();
                    refreshFilterResults();
                }

                break;
        }
    }


    // 用已选标签拼接筛选参数并重新加载结果
    private void refreshFilterResults() {
        if (CommonUtils.isListNotEmpty(selectedTags)) {
            // The tags are joined with "|" and no trailing separator; for example, the tags G and
            // S give "G|S", and a single tag is sent as it is.
            StringBuffer parameters = new StringBuffer();
            for (int i = 0; i < selectedTags.size(); i++) {
                if (i != selectedTags.size() - 1) {
                    parameters.append(selectedTags.get(i) + "|");
                } else {
                    parameters.append(selectedTags.get(i));
                }
            }
            if (CommonUtils.isListNotEmpty(programList)) {
                programList.clear();
            }

            tvFilterBack.setText("按“返回键”可重新筛选");
            // Always requests page 1 with up to 100 results, and the hint text tells the user that
            // back clears the filter.
            loadFilteredClasses(parameters.toString(), 1, 100);
        } else {
            if (CommonUtils.isListNotEmpty(programList)) {
                programList.clear();
            }
            tvFilterBack.setText("按“OK”可选中筛选条件");
            // With no tags, an empty string is sent; loadFilteredClasses treats that as the signal
            // to move focus back to the first grade tag.
            loadFilteredClasses("", 1, 100);

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With tags selected, back clears the tags and both result lists, shows all
                    // three option rows again, reloads unfiltered results and moves focus to the
                    // first grade tag. It returns true so the screen stays open. With no tags it
                    // finishes and returns false.
                    if (CommonUtils.isListNotEmpty(selectedTags)) {
                        selectedTags.clear();
                        courseList.clear();
                        programList.clear();
                        tvFilterBack.setText("按“OK”可选中筛选条件");

                        programAdapter.notifyDataSetChanged();
                        interactionAdapter.notifyDataSetChanged();
                        tagResultAdapter.notifyDataSetChanged();
                        rvFilterGrades.setVisibility(View.VISIBLE);

                        rvFilterSubjects.setVisibility(View.VISIBLE);
                        rvFilterEditions.setVisibility(View.VISIBLE);

                        refreshFilterResults();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (rvFilterGrades != null) {
                                    TagAdapter.TagHolder holder = (TagAdapter.TagHolder) rvFilterGrades.findViewHolderForAdapterPosition(0);
                                    if (holder != null) {
                                        holder.tagText.requestFocus();
                                    }
                                }
                            }
                        }, 50);
                        return true;
                    } else {
                        finish();
                        return false;
                    }
                }
                // 返回键抬起时同样执行下面的上键焦点处理
            case KeyEvent.KEYCODE_DPAD_UP:
                // 互动课没数据且卡通课数据小于13时
                if (!CommonUtils.isListNotEmpty(courseList) && CommonUtils.isListNotEmpty(programList) && programList.size() < 13) {
                    // After 50 ms, the focus search upward from the current focus is repeated; if
                    // it would land on an edition or subject tag view, focus is moved to the first
                    // tag of the lowest visible option row.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rvFilterEditions != null && rvFilterEditions.getVisibility() == View.VISIBLE) {
                                Tag3Adapter.Tag3ViewHolder holder = (Tag3Adapter.Tag3ViewHolder) rvFilterEditions.findViewHolderForAdapterPosition(0);
                                View currentFoucs = getCurrentFocus();
                                View nextFocus = FocusFinder.getInstance().findNextFocus(rootView, currentFoucs, View.FOCUS_UP);
                                if (holder != null && nextFocus != null && nextFocus.getId() == R.id.tv_filter_tag3 && !holder.tagText.hasFocus()) {
                                    holder.tagText.requestFocus();
                                }
                            }
                            if (rvFilterEditions != null && rvFilterEditions.getVisibility() == View.GONE && rvFilterSubjects.getVisibility() == View.VISIBLE) {
                                Tag2Adapter.Tag2ViewHolder holder = (Tag2Adapter.Tag2ViewHolder) rvFilterSubjects.findViewHolderForAdapterPosition(0);
                                View currentFoucs = getCurrentFocus();
                                View nextFocus = FocusFinder.getInstance().findNextFocus(rootView, currentFoucs, View.FOCUS_UP);
                                if (holder != null && nextFocus != null && nextFocus.getId() == R.id.tv_filter_tag2 && !holder.tagText.hasFocus()) {
                                    holder.tagText.requestFocus();
                                }
                            }
                        }
                    }, 50);
                }

                // 卡通课没有数据而互动课数据小于4时
                if (!CommonUtils.isListNotEmpty(programList) && CommonUtils.isListNotEmpty(courseList) && courseList.size() < 4) {
                    // Here no focus search is done: after 50 ms, focus goes directly to the first
                    // tag of the lowest visible option row, edition if shown, otherwise subject,
                    // unless that tag already has focus.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rvFilterEditions != null && rvFilterEditions.getVisibility() == View.VISIBLE) {
                                Tag3Adapter.Tag3ViewHolder holder = (Tag3Adapter.Tag3ViewHolder) rvFilterEditions.findViewHolderForAdapterPosition(0);
                                if (holder != null && !holder.tagText.hasFocus()) {
                                    holder.tagText.requestFocus();
                                }
                            }
                            if (rvFilterEditions != null && rvFilterEditions.getVisibility() == View.GONE && rvFilterSubjects.getVisibility() == View.VISIBLE) {
                                Tag2Adapter.Tag2ViewHolder holder = (Tag2Adapter.Tag2ViewHolder) rvFilterSubjects.findViewHolderForAdapterPosition(0);
                                if (holder != null && !holder.tagText.hasFocus()) {
                                    holder.tagText.requestFocus();
                                }
                            }
                        }
                    }, 50);
                }
                break;
            default:
                break;
        }

        // The event still goes through normal dispatch, so the delayed requests above run after
        // the default focus move and take precedence over it.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解绑eventbus
        EventBus.getDefault().unregister(this);
    }
}
