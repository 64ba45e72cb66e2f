/*
 * Runs a TV filter page with three server-loaded option rows (grade, subject, edition), a row of
 * the chosen tags, and one grid that mixes interaction courses and cartoon programs. initData
 * builds every list's layout manager and adapter, keyed by view id, and registerDataManager then
 * turns the intent extras into chosen tags, requests the option lists and runs the first search.
 * Choosing an option appends its text to selectedTags and hides that row, choosing a chosen tag
 * removes it and shows its row again, and Back with tags clears them all; each of these calls
 * search. search joins the tags with "|" and searchCourses puts the returned lists into
 * resultAdapter on the UI thread. dispatchKeyEvent moves D-pad focus between the header block
 * llTop and the grid, and a "paySuccess" EventBus event runs the search again.
 */
package com.evrirex.ott.ui.activity.filter;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.util.Log;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewMoreTV;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.orhanobut.logger.Logger;
import com.evrirex.ott.entity.filter.CourseEntity;
import com.evrirex.ott.entity.filter.FilterClassesListEntity;
import com.evrirex.ott.entity.filter.ProgramEntity;
import com.evrirex.ott.event.TwoPartParams;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionAfterDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionBeforeDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.filter.adapter.FilterMoreAdapter;
import com.evrirex.ott.ui.activity.filter.adapter.Tag2Adapter;
import com.evrirex.ott.ui.activity.filter.adapter.Tag3Adapter;
import com.evrirex.ott.ui.activity.filter.adapter.TagAdapter;
import com.evrirex.ott.ui.activity.filter.adapter.TagResultAdapter;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.view.tvrecyclerview.FocusGridLayoutManager;
import com.evrirex.ott.view.tvrecyclerview.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 课程筛选页的全部课程页面
 */
public class FilterMoreActivity extends BaseActivity implements RecyclerViewMoreTV.OnItemClickListener {


    // 已经展示的课程数量
    private int shownCourseCount;
    // 总的课程数量
    private int totalCourseCount;
    // 已经展示的节目数量
    private int shownProgramCount;
    // 总的节目数量
    private int totalProgramCount;

    /**
     * Only ever written, set to 0 when searchCourses cuts the course list to its first 9 entries
     * or the program list to its first 36.
     */
    private int subListStart;
    /**
     * 所有的年级
     */
    private List<String> gradeList = new ArrayList<>();
    /**
     * 所有的学科
     */
    private List<String> subjectList = new ArrayList<>();
    /**
     * 所有的版本
     */
    private List<String> editionList = new ArrayList<>();

    /**
     * Full result lists from the latest searchCourses. The click listeners read them directly at
     * the position the adapter reports, so they must hold the same data that was last passed to
     * resultAdapter.setData.
     */
    private List<CourseEntity> courseList = new ArrayList<>();
    private List<ProgramEntity> programList = new ArrayList<>();

    /**
     * First slice of the results, rebuilt on every successful search: up to 9 courses, or, only
     * when there are 9 or fewer courses, up to 36 programs. Only their sizes are copied into the
     * shown counts; resultAdapter gets the full lists.
     */
    private List<CourseEntity> shownCourses = new ArrayList<>();
    private List<ProgramEntity> shownPrograms = new ArrayList<>();

    /**
     * Grade and subject from the intent extras "grade" and "subject". getStringExtra gives null
     * when an extra is absent, so these may be null after setupEffectBridge.
     */
    private String gradeParam = "";
    private String subjectParam = "";

    /**
     * interactionScrollPosition is the grid position that last changed focus, reported by
     * resultAdapter's focus listener. cartoonScrollState is the grid's last RecyclerView scroll
     * state.
     */
    private int interactionScrollPosition;
    private int cartoonScrollState;

    /**
     * Marker lists passed to resultAdapter.setData with the data. Each holds its single string
     * ("interaction" or "cartoon") only when the matching result list is non-empty, and is empty
     * otherwise.
     */
    private List<String> interactionTypeTags = new ArrayList<>();
    private List<String> cartoonTypeTags = new ArrayList<>();

    /**
     * Kept as fields because dispatchKeyEvent asks cartoonLayoutManager and editionLayoutManager
     * for their focused child.
     */
    private LinearLayoutManagerTV gradeLayoutManager;
    private LinearLayoutManagerTV subjectLayoutManager;
    private LinearLayoutManagerTV editionLayoutManager;
    private LinearLayoutManagerTV tagLayoutManager;
    private FocusGridLayoutManager cartoonLayoutManager;


    /**
     * Created in createAdapter for rv_filter_cartoon. initData calls setFocusListener on it right
     * after setupRecyclerView(rvFilterCartoon), so that call has to come first or the field is
     * still null.
     */
    private FilterMoreAdapter resultAdapter;

    /**
     * Header block above the grid. It is hidden when focus goes past grid position 0 and shown
     * again when D-pad up leaves the grid.
     */
    @BindView(R.id.ll_interaction_top)
    LinearLayout llTop;

    @BindView(R.id.rv_filter_grades)
    RecyclerViewMoreTV rvFilterGrades;

    @BindView(R.id.rv_filter_subjects)
    RecyclerViewMoreTV rvFilterSubjects;

    @BindView(R.id.rv_filter_editions)
    RecyclerViewMoreTV rvFilterEditions;

    /**
     * Row of the chosen tags, backed by selectedTags.
     */
    @BindView(R.id.rv_filter_tag_result)
    RecyclerViewMoreTV rvFilterTagResult;
    /**
     * One grid that holds both course and program results.
     */
    @BindView(R.id.rv_filter_cartoon)
    TvRecyclerView rvFilterCartoon;
    /**
     * Shown when a search returns no courses and no programs, or fails with error "-5".
     */
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Hidden together with the grade row once a grade is chosen.
     */
    @BindView(R.id.tv_no_grade)
    TextViewWithTTF tvNoGrade;

    @BindView(R.id.tv_no_subject)
    TextViewWithTTF tvNoSubject;

    @BindView(R.id.tv_no_edition)
    TextViewWithTTF tvNoEdition;

    @BindView(R.id.rootView)
    FrameLayout rootView;

    /**
     * Shows the result counts, built from the sizes of courseList and programList.
     */
    @BindView(R.id.tv_filter_result_num)
    TextView tvFilterResultNum;

    /**
     * Hint text: the Back-key hint while any tag is chosen, the OK-key hint while none is.
     */
    @BindView(R.id.tv_filter_back)
    TextView tvFilterBack;


    private TagResultAdapter tagResultAdapter;
    private TagAdapter gradeAdapter;
    private Tag2Adapter subjectAdapter;
    private Tag3Adapter editionAdapter;

    /**
     * Chosen filter values, in the order they were chosen. This same list instance backs
     * tagResultAdapter, so changes need only a notifyDataSetChanged, and search joins it into the
     * request filter.
     */
    private List<String> selectedTags = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_more_classes;
    }

    @Override
    protected void initViews() {


    }

    /**
     * Wires up the lists before any data arrives. registerDataManager uses the adapters built
     * here.
     */
    @Override
    protected void initData() {

        // Lets onEvent receive TwoPartParams; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Each call below sets a layout manager and an adapter keyed by view id and stores them in
        // the matching fields.
        setupFilterList(rvFilterTagResult);
        setupFilterList(rvFilterGrades);
        setupFilterList(rvFilterSubjects);
        setupFilterList(rvFilterEditions);
        // The grid gets no item-click listener here; its clicks reach the listeners set on
        // resultAdapter in createAdapter.
        setupRecyclerView(rvFilterCartoon);
        // DataManager is set up before the requests made in registerDataManager and search.
        DataManager.getInstance().init(this);

        // Focusing any grid item after the first hides the header and focusing position 0 shows
        // it. For example, focus on position 4 sets llTop to GONE, and moving back to position 0
        // sets it to VISIBLE.
        resultAdapter.setFocusListener(new FilterMoreAdapter.FocusChangeListener() {
            @Override
            public void onItemFocusChange(boolean hasFocus, int position) {
                interactionScrollPosition = position;
                if (interactionScrollPosition > 0) {
                    llTop.setVisibility(View.GONE);
                } else {
                    llTop.setVisibility(View.VISIBLE);
                }

            }
        });

        // Only records the new scroll state and logs the last focused grid position; nothing else
        // happens on scroll.
        rvFilterCartoon.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                cartoonScrollState = newState;
                Logger.i("currentPosition------------->" + interactionScrollPosition);
            }
        });

    }


    /**
     * Shared setup for the four tag rows. The row is not focusable, so focus goes to its children.
     * Stable ids are on, and this activity is the click listener for all four, so onItemClick
     * tells them apart by parent id.
     */
    private void setupFilterList(RecyclerViewMoreTV filterList) {
        filterList.setItemAnimator(null);
        // The layout manager is set before the adapter. Both factories switch on the same view id.
        filterList.setLayoutManager(createLayoutManager(filterList));
        filterList.setFocusable(false);
        filterList.setAdapter(createAdapter(filterList));
        filterList.setHasFixedSize(true);
        filterList.setOnItemClickListener(this);
        filterList.setNestedScrollingEnabled(false);
        filterList.setNestedScrollingEnabled(false);
    }

    /**
     * Grid setup: no item animator, not focusable itself. Unlike the tag rows, it has no fixed
     * size and no click listener.
     */
    private void setupRecyclerView(RecyclerView recycler) {
        recycler.setItemAnimator(null);
        recycler.setLayoutManager(createLayoutManager(recycler));
        recycler.setFocusable(false);
        recycler.setAdapter(createAdapter(recycler));
    }

    /**
     * Builds the adapter that matches the view id and stores it in its field; any other id gives
     * null. The three option adapters and tagResultAdapter wrap the activity's own list instances,
     * so adding to gradeList, subjectList, editionList or selectedTags shows up after
     * notifyDataSetChanged alone.
     */
    private RecyclerView.Adapter createAdapter(RecyclerView recycler) {
        switch (recycler.getId()) {
            case R.id.rv_filter_grades:
                // Wraps gradeList itself, which starts empty and is filled later by
                // loadFilterOptions.
                gradeAdapter = new TagAdapter(this, gradeList);
                gradeAdapter.setHasStableIds(true);
                return gradeAdapter;
            case R.id.rv_filter_subjects:
                subjectAdapter = new Tag2Adapter(this, subjectList);
                subjectAdapter.setHasStableIds(true);
                return subjectAdapter;
            case R.id.rv_filter_editions:
                editionAdapter = new Tag3Adapter(this, editionList);
                editionAdapter.setHasStableIds(true);
                return editionAdapter;
            case R.id.rv_filter_tag_result:
                // Wraps selectedTags, so the chosen-tag row always shows the current selection
                // after a notify.
                tagResultAdapter = new TagResultAdapter(this, selectedTags);
                tagResultAdapter.setHasStableIds(true);
                return tagResultAdapter;
            case R.id.rv_filter_cartoon:
                // Starts without data; searchCourses supplies both result lists through setData.
                resultAdapter = new FilterMoreAdapter(this);
                resultAdapter.setHasStableIds(true);
                // A program click opens the cartoon detail page with the id of programList at the
                // reported position.
                resultAdapter.setCartoonClickListener(new FilterMoreAdapter.CartoonClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(activity, CartoonDetailActivity.class);
                        intent.putExtra("id", programList.get(position).getId());
                        startActivity(intent);
                    }
                });

                // A course click opens the interaction detail page with the id of courseList at
                // the reported position.
                resultAdapter.setInteractionClickListener(new FilterMoreAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent;
                        if (courseList.get(position).getValid() == 0) {
                            intent = new Intent(activity, InteractionDetailActivity.class);
                        } else {
                            intent = new Intent(activity, InteractionDetailActivity.class);
                        }
                        intent.putExtra("id", courseList.get(position).getId());
                        startActivity(intent);
                    }
                });
                return resultAdapter;

            // Unknown ids get no adapter.
            default:
                return null;
        }
    }

    /**
     * Builds the layout manager for a view id and keeps the tag-row and grid managers in fields.
     * Each of the four tag-row managers is horizontal and wraps onLayoutChildren so that an
     * IndexOutOfBoundsException thrown during layout is printed and that pass is dropped, instead
     * of ending the activity.
     */
    private RecyclerView.LayoutManager createLayoutManager(RecyclerView recycler) {
        switch (recycler.getId()) {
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
                gradeLayoutManager.setOrientation(LinearLayoutManagerTV.HORIZONTAL);
                return gradeLayoutManager;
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
                subjectLayoutManager.setOrientation(LinearLayoutManagerTV.HORIZONTAL);
                return subjectLayoutManager;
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
                editionLayoutManager.setOrientation(LinearLayoutManagerTV.HORIZONTAL);
                return editionLayoutManager;
            case R.id.rv_filter_tag_result:
                tagLayoutManager = new LinearLayoutManagerTV(this) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                };
                tagLayoutManager.setOrientation(LinearLayoutManagerTV.HORIZONTAL);
                return tagLayoutManager;
            case R.id.rv_filter_cartoon:
                // Six-span vertical grid. The span lookup asks the adapter for each item's view
                // type: type 3 takes 2 spans (three per row), types 1 and 2 take all 6 (a
                // full-width row), and type 6 and every other type take 1 (six per row).
                cartoonLayoutManager = new FocusGridLayoutManager(this, 6);
                // Auto-measure lets the grid size itself to its content.
                cartoonLayoutManager.setAutoMeasureEnabled(true);
                cartoonLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = rvFilterCartoon.getAdapter().getItemViewType(position);
                        if (viewType == 3) {
                            return 2;
                        }
                        if (viewType == 6) {
                            return 1;
                        }
                        if (viewType == 2 || viewType == 1) {
                            return 6;
                        } else {
                            return 1;
                        }

                    }
                });
                cartoonLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                return cartoonLayoutManager;
            // Three-column grid whose vertical scrolling is switched off, so its rows never scroll
            // inside the list.
            case R.id.rv_filter_interaction:
                GridLayoutManagerTV interactionLayoutManager = new GridLayoutManagerTV(this, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                interactionLayoutManager.setOrientation(GridLayoutManagerTV.VERTICAL);
                return interactionLayoutManager;
            default:
                return null;
        }
    }

    /**
     * setupEffectBridge runs first so that tags from the intent are already in selectedTags when
     * search builds its filter string. Each loadFilterOptions call shows its own loading dialog
     * and sends its own request.
     */
    @Override
    protected void registerDataManager() {
        //读取页面传入的年级，学科筛选条件
        setupEffectBridge();
        //初始化所有的年级，学科以及版本
        loadFilterOptions("grade", "");
        // The three option requests and the search are sent one after another without waiting, so
        // their responses may come back in any order.
        loadFilterOptions("subject", "");
        loadFilterOptions("edition", "");
        //初始化查询年级，学科
        search();

    }

    /**
     * Runs on the main thread. Only a primary value of "paySuccess" runs the search again; a null
     * event or an empty primary is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwoPartParams params) {
        if (params != null && !TextUtils.isEmpty(params.getPrimary())) {
            if (params.getPrimary().equals("paySuccess")) {
                search();
            }
        }
    }

    /**
     * 将页面传入的年级和学科加入已选条件
     */
    private void setupEffectBridge() {
        // Grade and subject passed in the intent become selected tags, and their option rows are
        // hidden. This uses tagResultAdapter, so it has to run after initData has built the adapters.
        gradeParam = getIntent().getStringExtra("grade");
        subjectParam = getIntent().getStringExtra("subject");

        // Example: with grade set and subject absent, selectedTags gets one entry and only the
        // grade row and its text are hidden.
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
     * 查询互动课和卡通课
     */
    private void searchCourses(String filterParam, int pageNo, int pageSize) {
        // Shows the loading dialog and requests one page of results for filterParam. On success,
        // the body is parsed into a FilterClassesListEntity, the totals are stored, and the lists,
        // counts, adapters and visibility are rebuilt inside runOnUiThread. On failure, see the
        // comment in onFailure.
        showLoadingDialog();
        DataManager.getInstance().getFilterClasses(filterParam, pageNo, pageSize, new ResponseHandler() {

            @Override
            public void onSuccess(final JSONObject result) {

                // The results sit under "body".
                JSONObject body = JSONUtils.getJSONObject(result, "body", null);
                if (body != null) {
                    FilterClassesListEntity classesListEntity = JsonUtils.fromJson2(body.toString(), FilterClassesListEntity.class);
                    List<CourseEntity> course = classesListEntity.getCourse();
                    List<ProgramEntity> program = classesListEntity.getProgram();
                    // The server totals are stored apart from the list sizes; the count text below
                    // uses the list sizes.
                    totalCourseCount = classesListEntity.getTotalCourse();
                    totalProgramCount = classesListEntity.getTotalProgram();
                    // programList is cleared here, before the UI work is posted; courseList is
                    // cleared inside the posted runnable.
                    programList.clear();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty filter means no tag is chosen. After 50 ms the first grade
                            // chip gets focus. The delay gives the row time to lay out;
                            // findViewHolderForAdapterPosition returns null for a position that is
                            // not laid out, hence the null check.
                            if (filterParam.equals("")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rvFilterGrades != null) {
                                            TagAdapter.TagHolder holder = (TagAdapter.TagHolder) rvFilterGrades.findViewHolderForAdapterPosition(0);// 返回的是ViewHolder
                                            if (holder != null) {
                                                holder.tagText.requestFocus();
                                            }
                                        }
                                    }
                                }, 50);
                            }

                            // Both marker lists are rebuilt from scratch so they match the new
                            // results.
                            cartoonTypeTags.clear();

                            if (CommonUtils.isListNotEmpty(program)) {
                                rvFilterCartoon.setVisibility(View.VISIBLE);
                                programList.addAll(program);
                                cartoonTypeTags.add("cartoon");
                            }

                            courseList.clear();
                            interactionTypeTags.clear();

                            if (CommonUtils.isListNotEmpty(course)) {
                                courseList.addAll(course);
                                interactionTypeTags.add("interaction");
                            }

                            // Worked cases: 12 courses give shownCourses the first 9 and
                            // shownCourseCount 9, with programs not sliced. 5 courses and 40
                            // programs give all 5 courses, then the first 36 programs, with
                            // shownProgramCount 36. 5 courses and 20 programs give all of both.
                            shownCourses.clear();
                            shownPrograms.clear();
                            if (courseList.size() > 9) {
                                subListStart = 0;
                                shownCourses.addAll(courseList.subList(0, 9));
                                shownCourseCount = shownCourses.size();
                            } else {
                                shownCourses.addAll(courseList);
                                shownCourseCount = shownCourses.size();
                                //如果互动课总数不超过9就加载卡通课
                                if (programList.size() > 36) {
                                    subListStart = 0;
                                    shownPrograms.addAll(programList.subList(0, 36));
                                    shownProgramCount = shownPrograms.size();
                                } else { //总数不超过36全部显示
                                    shownPrograms.addAll(programList);
                                    shownProgramCount = shownPrograms.size();
                                }

                            }

                            // View visibility constants go in as ints (View.VISIBLE is 0,
                            // View.GONE is 8), together with the two result sizes; how TagAdapter
                            // uses them is decided inside that adapter.
                            gradeAdapter.setFirstRowIndex(rvFilterSubjects.getVisibility());

                            gradeAdapter.setSecondRowIndex(rvFilterEditions.getVisibility());

                            gradeAdapter.setFocusCounts(courseList.size(), programList.size());
                            gradeAdapter.notifyDataSetChanged();

                            // subjectAdapter likewise gets the visibility of the edition row and
                            // of the grid.
                            subjectAdapter.setTag3FocusPos(rvFilterEditions.getVisibility());

                            subjectAdapter.setHistoryFocusPos(rvFilterCartoon.getVisibility());

                            // Both lists empty: the no-data text replaces the count and the grid.
                            // Otherwise the count shows; the grid was made visible above only if
                            // there were programs.
                            if (courseList.size() == 0 && programList.size() == 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                                tvFilterResultNum.setVisibility(View.GONE);
                                rvFilterCartoon.setVisibility(View.GONE);
                            } else {
                                tvFilterResultNum.setVisibility(View.VISIBLE);
                                tvNoData.setVisibility(View.GONE);
                            }

                            // The adapter gets the full lists, not the shown slices, so its
                            // positions line up with courseList and programList for the click
                            // listeners.
                            resultAdapter.setData(interactionTypeTags, courseList, cartoonTypeTags, programList);
                            resultAdapter.notifyDataSetChanged();
                            if (tvFilterResultNum != null) {
                                // Example: 3 courses and 8 programs put 3 and 8 into the count
                                // text, whatever the server totals say.
                                tvFilterResultNum.setText("已为您筛选" + courseList.size() + "门互动课，推荐" + programList.size() + "门卡通课");
                            }

                            dismissLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject errorMsg, String message) {
                // Only error "-5" clears the results and shows the empty state. Any other failure
                // only dismisses the loading dialog and leaves the lists and views as they were.
                if (JSONUtils.getString(errorMsg, "error", "").equals("-5")) {
                    courseList.clear();
                    programList.clear();

                    // runOnUiThread runs the block at once when already on the UI thread and posts
                    // it otherwise, so the view changes always happen on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            tvFilterResultNum.setVisibility(View.GONE);
                            rvFilterCartoon.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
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
     * 加载所有的年级，科目，版本选项
     */
    private void loadFilterOptions(final String option, final String btnType) {
        // Requests the options for the given option and btnType. A successful body may carry
        // "grade", "subject" and "edition", each a "|"-separated string. Each non-empty one gets
        // its "no limit" entry first, then its split values, appended to the existing list.
        // Example: grade "A|B|C" adds four entries: the "no limit" entry, then A, B and C.
        showLoadingDialog();
        DataManager.getInstance().getFilterConditions(option, btnType, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject responseBody) {
                // With no "body", nothing is done, including dismissing the dialog.
                JSONObject body = JSONUtils.getJSONObject(responseBody, "body", null);

                if (body != null) {
                    final String grade = JSONUtils.getString(body, "grade", null);
                    final String subject = JSONUtils.getString(body, "subject", null);
                    final String edition = JSONUtils.getString(body, "edition", null);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(grade)) {
                                gradeList.add("不限年级");
                                // The separator is escaped because split takes a regex, and a bare
                                // "|" is alternation of two empty patterns, which would split
                                // between every character.
                                String[] grades = grade.split("\\|");
                                for (String g : grades) {
                                    gradeList.add(g);
                                }

                                gradeAdapter.notifyDataSetChanged();
                            }
                            if (!TextUtils.isEmpty(subject)) {
                                subjectList.add("不限学科");
                                String[] subjects = subject.split("\\|");
                                for (String s : subjects) {
                                    subjectList.add(s);
                                }
                                subjectAdapter.notifyDataSetChanged();
                            }
                            if (!TextUtils.isEmpty(edition)) {
                                editionList.add("不限版本");
                                String[] editions = edition.split("\\|");
                                for (String e : editions) {
                                    editionList.add(e);
                                }
                                editionAdapter.notifyDataSetChanged();
                            }
                            // Each of the three calls dismisses its own dialog when its response
                            // is handled.
                            dismissLoadingDialog();
                        }
                    });
                }
            }

            // On failure the option lists stay as they were; only the dialog is dismissed.
            @Override
            public void onFailure(JSONObject result, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });

    }

    /**
     * Builds the filter from selectedTags and starts searchCourses. Example: ["A","B"] becomes
     * "A|B" and asks for page 1 with size 10 under the Back-key hint. No tags sends an empty
     * filter for page 1 with size 100 under the OK-key hint.
     */
    private void search() {
        if (CommonUtils.isListNotEmpty(selectedTags)) {
            StringBuffer sb = new StringBuffer();
            // The separator goes after every tag except the last, so there is never a leading or
            // trailing "|".
            for (int i = 0; i < selectedTags.size(); i++) {
                if (i != selectedTags.size() - 1) {
                    sb.append(selectedTags.get(i) + "|");
                } else {
                    sb.append(selectedTags.get(i));
                }
            }
            // Old programs are cleared before the request so the grid's source list is empty while
            // the new results load.
            if (CommonUtils.isListNotEmpty(programList)) {
                programList.clear();
            }
            tvFilterBack.setText("按“返回键”可重新筛选");
            searchCourses(sb.toString(), 1, 10);
        } else {
            if (CommonUtils.isListNotEmpty(programList)) {
                programList.clear();
            }
            tvFilterBack.setText("按“OK”可选中筛选条件");
            searchCourses("", 1, 100);
        }
    }

    /**
     * Handles Back, D-pad up and D-pad down; every other key goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_BACK:
                // On press with tags chosen, Back clears the tags and both result lists, shows all
                // three option rows, searches with no filter, focuses the first grade chip after
                // 50 ms, and consumes the key. On press with no tags, it finishes the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (CommonUtils.isListNotEmpty(selectedTags)) {
                        selectedTags.clear();
                        courseList.clear();
                        programList.clear();
                        tvFilterBack.setText("按“OK”可选中筛选条件");
                        tagResultAdapter.notifyDataSetChanged();
                        rvFilterGrades.setVisibility(View.VISIBLE);
                        rvFilterSubjects.setVisibility(View.VISIBLE);
                        rvFilterEditions.setVisibility(View.VISIBLE);
                        search();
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
                    }
                    finish();
                    return false;
                }
                // 返回键抬起时按向上键的方式处理
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up from the grid's top area moves focus into the header by hand. With courses
                // present, only positions 1, 2 and 3 count as the top area; with no courses, any
                // position up to 6 does.
                if (rvFilterCartoon != null && cartoonLayoutManager != null) {
                    View focusedChild = cartoonLayoutManager.getFocusedChild();
                    if (focusedChild != null) {
                        int position = cartoonLayoutManager.getPosition(focusedChild);
                        if (courseList.size() > 0) {
                            if (position == 1 || position == 2 || position == 3) {
                                // The search for the next view up runs over the whole view tree,
                                // so it can land in the header. The header is shown after 50 ms
                                // and focus moves after 100 ms, so the view is visible before it
                                // takes focus. The key is consumed only when a target was found;
                                // otherwise it goes to break and the default dispatch.
                                final View upView = FocusFinder.getInstance().findNextFocus((ViewGroup) rvFilterCartoon.getRootView(), focusedChild, View.FOCUS_UP);
                                android.util.Log.i("FilterMoreActivity", "upView is null:" + (upView == null));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        llTop.setVisibility(View.VISIBLE);
                                    }
                                }, 50);
                                if (upView != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            upView.requestFocus();
                                        }
                                    }, 100);
                                    return true;
                                }
                            }
                        } else if (position <= 6) {
                            // Same header return as above, for a grid that holds only programs.
                            final View upView = FocusFinder.getInstance().findNextFocus((ViewGroup) rvFilterCartoon.getRootView(), focusedChild, View.FOCUS_UP);
                            android.util.Log.i("FilterMoreActivity", "upView is null:" + (upView == null));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    llTop.setVisibility(View.VISIBLE);
                                }
                            }, 50);
                            if (upView != null) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        upView.requestFocus();
                                    }
                                }, 100);
                                return true;
                            }
                        }
                    }
                }
                break;

            // On press, if a chip in the edition row has focus and there is a focusable view below
            // it, the header is set to hide after 500 ms and the key is consumed. If the edition
            // row has no focused child, the view that has focus asks for focus again, the header
            // hides after the same delay, and the key still goes on to the default dispatch.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.d("FilterMoreActivity", "down--->");
                    if (editionLayoutManager != null) {
                        View nowView = getCurrentFocus();
                        View focusedChild = editionLayoutManager.getFocusedChild();
                        if (focusedChild != null) {
                            View upView = FocusFinder.getInstance().findNextFocus((ViewGroup) rvFilterEditions.getRootView(), focusedChild, View.FOCUS_DOWN);
                            android.util.Log.i("FilterMoreActivity", "upView is null:" + (upView == null));

                            if (upView != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            llTop.setVisibility(View.GONE);
                                        }
                                    }, 500);
                                return true;
                            }
                        } else {
                            if (nowView != null) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        llTop.setVisibility(View.GONE);
                                    }
                                }, 500);
                                nowView.requestFocus();
                            }
                        }
                    }
                }
                return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Undoes the EventBus registration made in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles clicks from the four tag rows, told apart by parent id, plus the grid and
     * interaction ids.
     */
    @Override
    public void onItemClick(RecyclerViewMoreTV parent, View view, final int position) {
        switch (parent.getId()) {
            case R.id.rv_filter_grades:
                // A grade is added only while its row is visible and only if it is not the "no
                // limit" entry; the row and its text are then hidden. The search runs again either
                // way, and after 50 ms focus goes to the last chosen tag.
                if (rvFilterGrades.getVisibility() == View.VISIBLE && CommonUtils.isListNotEmpty(gradeList)
                        && !gradeList.get(position).equals("不限年级")) {
                    selectedTags.add(gradeList.get(position));
                    rvFilterGrades.setVisibility(View.GONE);
                    tvNoGrade.setVisibility(View.GONE);
                }
                tagResultAdapter.notifyDataSetChanged();
                search();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rvFilterGrades != null) {
                            // Index size - 1 is the chip of the tag just added, since new tags go
                            // at the end of selectedTags.
                            TagResultAdapter.TagResultHolder holder = (TagResultAdapter.TagResultHolder) rvFilterTagResult.findViewHolderForAdapterPosition(selectedTags.size() - 1);// 返回的是ViewHolder
                            if (holder != null) {
                                holder.tagText.requestFocus();
                            }
                        }
                    }
                }, 50);
                break;
            case R.id.rv_filter_subjects:
                // Same rule as for grades: the "no limit" entry adds nothing, but the search still
                // runs again.
                if (rvFilterSubjects.getVisibility() == View.VISIBLE && CommonUtils.isListNotEmpty(subjectList)
                        && !subjectList.get(position).equals("不限学科")) {
                    selectedTags.add(subjectList.get(position));
                    rvFilterSubjects.setVisibility(View.GONE);
                    tvNoSubject.setVisibility(View.GONE);
                }
                tagResultAdapter.notifyDataSetChanged();
                search();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rvFilterGrades != null) {
                            TagResultAdapter.TagResultHolder holder = (TagResultAdapter.TagResultHolder) rvFilterTagResult.findViewHolderForAdapterPosition(selectedTags.size() - 1);// 返回的是ViewHolder
                            if (holder != null) {
                                holder.tagText.requestFocus();
                            }
                        }
                    }
                }, 50);

                break;
            case R.id.rv_filter_editions:
                // Same rule for editions, using the edition "no limit" entry.
                if (rvFilterEditions.getVisibility() == View.VISIBLE && CommonUtils.isListNotEmpty(editionList)
                        && !editionList.get(position).equals("不限版本")) {
                    selectedTags.add(editionList.get(position));
                    rvFilterEditions.setVisibility(View.GONE);
                    tvNoEdition.setVisibility(View.GONE);
                }
                tagResultAdapter.notifyDataSetChanged();
                search();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rvFilterGrades != null) {
                            TagResultAdapter.TagResultHolder holder = (TagResultAdapter.TagResultHolder) rvFilterTagResult.findViewHolderForAdapterPosition(selectedTags.size() - 1);// 返回的是ViewHolder
                            if (holder != null) {
                                holder.tagText.requestFocus();
                            }
                        }
                    }
                }, 50);

                break;
            case R.id.rv_filter_tag_result:
                // Removing a chosen tag shows again every option row whose list holds an equal
                // string, then drops the tag and searches again. Example: tags ["G","S"] with G in
                // gradeList: clicking position 0 shows the grade row, leaves ["S"], and searches
                // with "S".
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

                    selectedTags.remove(position);
                    tagResultAdapter.notifyDataSetChanged();
                    search();
                }
                break;
            case R.id.rv_filter_cartoon:
                // Opens the cartoon detail page for programList at this position.
                Intent intent = new Intent(activity, CartoonDetailActivity.class);
                intent.putExtra("id", programList.get(position).getId());
                startActivity(intent);
                break;
            case R.id.rv_filter_interaction:

                Intent intentInteration;

                // A course with valid 0 opens the before-detail page; any other value opens the
                // after-detail page.
                if (courseList.get(position).getValid() == 0) {
                    intentInteration = new Intent(activity, InteractionBeforeDetailActivity.class);
                } else {
                    intentInteration = new Intent(activity, InteractionAfterDetailActivity.class);
                }

                intentInteration.putExtra("id", courseList.get(position).getId());
                startActivity(intentInteration);
                break;
        }


    }
}
