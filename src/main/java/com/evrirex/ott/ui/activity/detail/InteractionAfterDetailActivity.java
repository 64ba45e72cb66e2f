/*
 * Loads one course by its id extra, splits its lessons by their scheduled date and times into an
 * outline list (live or upcoming) and a review list (already ended), and plays the live lesson at
 * its current offset, or else the first ended lesson, in an embedded player. registerDataManager
 * starts four independent requests: course, recommendations, order status and advert. loadCourse
 * feeds filterLessons, which picks a lesson and calls loadVideoUrl, whose response sets playUrl
 * and starts playback. The fields lookBack, playStartTime, currentIndex, selectedLesson, lessonId
 * and lessonTitle are shared playback state that list clicks, the full-screen hand-off in
 * setupEffectBridge and onActivityResult all read and rewrite. Player callbacks and onPause report
 * play records with type 1 on completion, 2 on pause and 3 on error.
 */
package com.evrirex.ott.ui.activity.detail;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.detail.CourseEntity;
import com.evrirex.ott.entity.detail.LessonsEntity;
import com.evrirex.ott.entity.recommend.RecommendEntity;
import com.evrirex.ott.entity.recommend.RecommendEntityX;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.detail.adapter.OutlineAdapter;
import com.evrirex.ott.ui.activity.detail.adapter.RecommendAdapter;
import com.evrirex.ott.ui.activity.detail.adapter.ReviewAdapter;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.player.DefaultPlayerController;
import com.evrirex.ott.ui.activity.player.InteractionPlayingFullScreenActivity;
import com.evrirex.ott.ui.activity.player.OldInteractionPlayingFullScreenActivity;
import com.evrirex.ott.ui.activity.player.VideoPlayerImpl;
import com.evrirex.ott.ui.activity.player.callback.OnTimeBarEndListener;
import com.evrirex.ott.ui.activity.player.callback.PlayerController;
import com.evrirex.ott.ui.activity.player.callback.PlayerEventListener;
import com.evrirex.ott.ui.fragment.dialog.OpenWarningDialogFragment;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.DeviceUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.dialog.DialogHelper;
import com.evrirex.ott.view.recyclerview.RecyclerViewInteractionTV;
import com.evrirex.ott.view.videoview.MychVideoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class InteractionAfterDetailActivity extends BaseActivity {

    @BindView(R.id.iv_interaction_detail_adv)
    ImageView ivInteractionDetailAdv;
    @BindView(R.id.tv_interaction_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_interaction_detail_open_time)
    TextView tvInteractionDetailOpenTime;
    @BindView(R.id.tv_interaction_class_name)
    TextView tvInteractionClassName;
    @BindView(R.id.tv_interaction_type)
    TextView tvInteractionType;
    @BindView(R.id.tv_interaction_class_intro)
    TextView tvInteractionClassIntro;
    @BindView(R.id.tv_interaction_more)
    TextViewWithTTF tvInteractionMore;
    @BindView(R.id.tv_interaction_viewers_num)
    TextView tvInteractionViewersNum;
    @BindView(R.id.rv_interaction_outline_list)
    RecyclerViewInteractionTV rvInteractionOutlineList;
    @BindView(R.id.tv_interaction_review)
    TextView tvInteractionReview;
    @BindView(R.id.rv_interaction_review)
    RecyclerViewTV rvInteractionReview;
    @BindView(R.id.rv_interaction_relevant_classes)
    RecyclerViewTV rvInteractionRelevantClasses;
    @BindView(R.id.tv_interaction_detail)
    TextView tvInteractionDetail;
    @BindView(R.id.iv_interaction_collect)
    ImageView ivInteractionCollect;
    @BindView(R.id.iv_interaction_collected)
    ImageView ivInteractionCollected;
    @BindView(R.id.videolayout)
    ReflectItemView videolayout;
    @BindView(R.id.iv_interaction_detail_full_screen)
    ImageView ivInteractionDetailFullScreen;
    @BindView(R.id.iv_interaction_detail_buy)
    ImageView ivInteractionDetailBuy;
    @BindView(R.id.media_videoview)
    MychVideoView mMediaPlayerView;
    @BindView(R.id.video_view)
    PlayerView mPlayerView;
    @BindView(R.id.video_loading)
    ProgressBar video_loading;

    @BindView(R.id.mainUpView)
    MainUpView mainUpView;

    @BindView(com.zhy.autolayout.R.id.scrollView)
    SmoothVorizontalScrollView scrollView;

    /**
     * Replaced on every loadCourse response; its title is read when reporting play records and
     * when opening full screen or the intro page.
     */
    private CourseEntity course;
    private List<LessonsEntity> lessons;// 所有章节
    /**
     * These three lists are handed to their adapters once in createAdapter, so they must be
     * changed in place (clear, add, addAll) and never reassigned, or the adapters would keep
     * showing the old lists.
     */
    private List<LessonsEntity> outlineLessons = new ArrayList<>();// 提纲中的章节
    private List<LessonsEntity> reviewLessons = new ArrayList<>();// 回顾中的章节
    private List<RecommendEntityX> relevantClasses = new ArrayList<>();// 相关课程

    private PlayerController player = null;
    private PlayerEventListener playerListener = null;
    private static final int REQUEST_CODE_FULL = 10000;

    private int courseId;

    /**
     * Taken from the course response and set to "1" by a successful fee-page result; only the
     * advert click reads it.
     */
    private String buyer;//0 没有订购 1 已经订购
    /**
     * Product code from the advert response, passed on to the fee page when the advert is clicked.
     */
    private String adProduct;

    /**
     * Empty until loadVideoUrl succeeds; onResume passes whatever value it holds to the player
     * again.
     */
    private String playUrl = "";
    private String lessonTitle = "";
    /**
     * Decides how playStartTime is used: with 1, onPrepared clamps it to the duration and
     * setupEffectBridge takes the player position; with 0, the offset is recomputed from the
     * clock.
     */
    private int lookBack = 1;// 0:直播,1:回放
    private int lessonId = 0;// 章节id号
    /**
     * Starts at -1 so onPrepared skips the seek until a value is set. filterLessons and the
     * outline click set it to (now - lesson start) / 1000; loadVideoUrl overwrites it with the
     * response's latest value when lookBack is 1.
     */
    private long playStartTime = -1;//点播时间（秒）
    private String TAG = "InteractionAfterDetailActivity";
    private boolean hasCurrentLesson = false;// 是否有直播的课程
    /**
     * Index into outlineLessons, not into lessons; every reader checks it against the list bounds
     * before use because the list is rebuilt on each filterLessons call.
     */
    private int currentIndex = -1;// 当前直播的课程在list中的下标
    /**
     * Must be non-null for setupEffectBridge to open full screen; its template picks which
     * full-screen page is started.
     */
    private LessonsEntity selectedLesson;
    /**
     * Set true only while the outline click re-runs filterLessons, so the regrouping does not load
     * its own default lesson over the one the user clicked.
     */
    private boolean keepSelection = false;

    /**
     * filterLessons writes every outline lesson's start into this field in turn, so after it runs
     * the field holds the last outline lesson's start.
     */
    private long selectedStartTime;// 选中的章节开始时间，用于判断是直播还是回顾
    private long latestTime;// 接口返回的latest值
    private String errorMessage = "";
    /**
     * Set by onEndLoading and cleared by onStartLoading; setupEffectBridge does nothing while it
     * is false.
     */
    private boolean videoLoaded = false; //是否视频正常播放

    private OutlineAdapter outlineAdapter;
    private ReviewAdapter reviewAdapter;
    private RecommendAdapter relevantAdapter;

    /**
     * Created on first use and reused for later buy clicks.
     */
    private OpenWarningDialogFragment redeemDialog;


    /**
     * Moves focus to whichever favorite button is now visible; sendFocusMessage puts 0 in arg2 for
     * the add button and 1 for the remove button.
     */
    Handler collectFocusHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg2 == 0) {
                ivInteractionCollect.requestFocus();
                ivInteractionCollect.requestFocusFromTouch();
            } else
                {
                ivInteractionCollected.requestFocus();
                ivInteractionCollected.requestFocusFromTouch();
                }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interaction_after_detail;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
//        视频
        if (DeviceUtils.isHardwareDecodeSupported()) {
            player = new DefaultPlayerController();
            mPlayerView.setVisibility(View.VISIBLE);
        } else
            {
            player = new VideoPlayerImpl();
            mMediaPlayerView.setVisibility(View.VISIBLE);
            }
        setEffectParams(R.drawable.exit_focus, 15, 15, 15, 15);

//        RecyclerViewTV初始化
        setupRecyclerView(rvInteractionOutlineList);
        setupRecyclerView(rvInteractionReview);
        setupRecyclerView(rvInteractionRelevantClasses);

//视频焦点获取
        requestVideoFocus();

//        视频点击
        videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupEffectBridge();
            }
        });

        // One listener drives the loading spinner, the videoLoaded gate, the start seek and the
        // completion and error reports.
        playerListener = new PlayerEventListener() {
            @Override
            public void onStartLoading(String url, String desc) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.VISIBLE);
                }
                videoLoaded = false;
                Log.i(TAG, " onStartLoading   in. url=" + url);
            }

            @Override
            public void onEndLoading(String url, String desc) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.INVISIBLE);
                }
                videoLoaded = true;
                Log.i(TAG, " onEndLoading   in. url=" + url);
            }

            @Override
            public void onPrepared(String url, String desc) {
                Log.i(TAG, " onPrepared   in. url=" + url);
                // Marks when playback became ready; every report needs a positive value here and
                // uses it as the start time.
                preparedTime = System.currentTimeMillis();
                if (playStartTime >= 0) {
                    long duration = player.getDuration();
                    // Only replay clamps the seek: with a 600 s duration, a playStartTime of 700
                    // becomes 0 and playback starts over. A live offset is sought without this
                    // check.
                    if (lookBack == 1) {
                        if (playStartTime >= duration) {
                            playStartTime = 0;
                        }
                    }
                    player.seekTo(playStartTime);
                }
            }

            @Override
            public void OnCompletion(String url, String desc) {
                Log.i(TAG, " OnCompletion   in. url=" + url);
                // Without a valid current outline lesson there is nothing to check against, so
                // completion is ignored.
                if ((!CommonUtils.isListNotEmpty(outlineLessons))|| currentIndex >= outlineLessons.size()
                    || currentIndex < 0) {
                    return;
                }
                // Acts only once the current outline lesson's end time has passed: reloading the
                // course regroups lessons, so an ended live lesson moves into the review list, and
                // a type 1 record is reported.
                if (CommonUtils.parseDateTime(outlineLessons.get(currentIndex).getsDate() + " " + outlineLessons.get(currentIndex).geteTime()).getTime() < System.currentTimeMillis()) {
                    loadCourse(courseId);
                    endTime = player.getCurrentPosition();
                    Log.i(TAG, "OnCompletion: endTime == "+endTime);
                    // Reports need a ready time, a positive position and non-zero lesson and
                    // course ids; the same test guards the error and pause reports.
                    if (preparedTime > 0 && endTime > 0 && lessonId != 0 && courseId != 0) {
                        playRecordType = 1;
                        errorMessage = "";
                        reportPlayRecord(lessonTitle, lessonId, course.getTitle(), courseId, playRecordType, errorMessage);
                    }

                }
            }

            @Override
            public void OnError(String url, String desc) {
                Log.i(TAG, " OnError   in. url=" + url);
                // The error text from the player is sent as the record's message with type 3.
                endTime = player.getCurrentPosition();
                Log.i(TAG, "OnCompletion: endTime == "+endTime);
                if (preparedTime > 0 && endTime > 0 && lessonId != 0 && courseId != 0) {
                    playRecordType = 3;
                    errorMessage = desc;
                    reportPlayRecord(lessonTitle, lessonId, course.getTitle(), courseId, playRecordType, errorMessage);
                }
            }
        };

        if (DeviceUtils.isHardwareDecodeSupported()) {
            // Puts the video surface on top of the window so the video stays visible above the
            // other views.
            if (mPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
                ((SurfaceView) mPlayerView.getVideoSurfaceView()).setZOrderOnTop(true);
            }
            mPlayerView.hideController();
            player.init(this, mPlayerView, false, playerListener);
        } else
            {
            player.init(this, mMediaPlayerView, false, playerListener);
            if (mMediaPlayerView.getVideoSurfaceView() instanceof SurfaceView)
                {
                ((SurfaceView) mMediaPlayerView.getVideoSurfaceView()).setZOrderOnTop(true);
                }
            mMediaPlayerView.hideController();
            mMediaPlayerView.bringToFront();
            }

        if (video_loading != null) {
            video_loading.bringToFront();
        }
        // At this point playUrl is still its initial empty value; the real address arrives later
        // through loadVideoUrl.
        player.setUrl(playUrl);

        //提纲章节点击
        rvInteractionOutlineList.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV recyclerView, View view, int position) {
                // The lesson start and end are built from one date plus a start and an end time,
                // so a lesson is taken to begin and end on the same day.
                String startTime = outlineLessons.get(position).getsDate() + " " + outlineLessons.get(position).getsTime();
                String endTime = outlineLessons.get(position).getsDate() + " " + outlineLessons.get(position).geteTime();
                selectedStartTime = CommonUtils.parseDateTime(startTime).getTime();
                long endTimeLong = CommonUtils.parseDateTime(endTime).getTime();
                // The current time is formatted and parsed again so it is compared in the same
                // form as the lesson strings.
                String curTime = CommonUtils.formatDateTime(System.currentTimeMillis());
                long curTimeLong = CommonUtils.parseDateTime(curTime).getTime();
                // A lesson that has not started only shows a toast; no playback state changes.
                if (curTimeLong < selectedStartTime) {
                    showToast("课程还未开始");
                } else {
                    Log.i(TAG, "onItemClick: startTime ==" + startTime);
                    Log.i(TAG, "onItemClick: curTime ==" + curTime);
                    Log.i(TAG, "onItemClick: endTime ==" + endTime);
                    Log.i(TAG, "onItemClick: startTimeLong ==" + selectedStartTime);
                    Log.i(TAG, "onItemClick: curTimeLong ==" + curTimeLong);
                    Log.i(TAG, "onItemClick: endTimeLong ==" + endTimeLong);
                    // Inclusive bounds decide live or replay: start 19:00, end 20:00 and now 19:30
                    // give lookBack 0 and playStartTime (19:30 - 19:00) / 1000 = 1800 seconds; at
                    // 20:01 lookBack becomes 1.
                    if (selectedStartTime <= curTimeLong && curTimeLong <= endTimeLong) {
                        lookBack = 0;
                        playStartTime = (curTimeLong - selectedStartTime) / 1000;
                    } else
                        {
                        lookBack = 1;
                        Log.i(TAG, "onItemClick: mLookBack == " + lookBack);
                        }
                    //刷新之前所需数据
                    LessonsEntity clickedLesson = outlineLessons.get(position);
                    int clickedLookBack = lookBack;
                    long clickedPlayStartTime = playStartTime;
                    // Regrouping with keepSelection set refreshes the lists without loading
                    // another lesson's video.
                    if (CommonUtils.isListNotEmpty(lessons)) {
                        keepSelection = true;
                        filterLessons(lessons);
                        keepSelection = false;
                    }
                    lookBack = clickedLookBack;
                    playStartTime = clickedPlayStartTime;
                    // Passing -1 clears every played mark in the review list, since an outline
                    // lesson is now playing.
                    markPlayed(-1);
                    selectedLesson = clickedLesson;
                    // The position is looked up again because the list was rebuilt; indexOf gives
                    // -1 if the lesson is no longer an outline lesson.
                    currentIndex = outlineLessons.indexOf(clickedLesson);
                    loadVideoUrl(clickedLesson.getId());
                    lessonTitle = clickedLesson.getTitle();
                    lessonId = clickedLesson.getId();
                }
            }
        });

        //回顾列表点击
        rvInteractionReview.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV recyclerView, View view, int position) {
                // The 0 set here is replaced with the response's latest value in loadVideoUrl,
                // because lookBack is 1.
                playStartTime = 0;
                lookBack = 1;
                lessonTitle = reviewLessons.get(position).getTitle();
                lessonId = reviewLessons.get(position).getId();
                selectedLesson = reviewLessons.get(position);
                loadVideoUrl(reviewLessons.get(position).getId());
                markPlayed(position);
            }
        });

        //相关课程列表点击
        rvInteractionRelevantClasses.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV recyclerView, View view, int position) {
                // Type 4 opens the before or after detail page depending on valid, type 2 opens
                // the cartoon detail page with valid passed along, and any other type is ignored.
                RecommendEntityX bean = relevantClasses.get(position);
                if (bean != null) {
                    int type = bean.getType();
                    int valid = bean.getValid();// 是否在有效期内

                    if (type == 4) {// 互动课程
                        if (valid == 0) {
                            Intent intent = new Intent(activity, InteractionBeforeDetailActivity.class);
                            intent.putExtra("id", bean.getId());
                            startActivity(intent);
                        } else
                            {
                            Intent intent = new Intent(activity, InteractionAfterDetailActivity.class);
                            intent.putExtra("id", bean.getId());
                            startActivity(intent);
                            }
                    } else if (type == 2) {// 动漫（视频课程）
                        Intent intent = new Intent(activity, CartoonDetailActivity.class);
                        intent.putExtra("valid", valid);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    }
                }
            }
        });

        // The time bar reports milliseconds; endTime keeps them as is and playStartTime gets
        // seconds, e.g. 95000 ms gives 95.
        player.setOnTimeBarEndListener(new OnTimeBarEndListener() {
            @Override
            public void onTimeBarEnd(boolean isEnded, long timeInMs) {
                endTime = timeInMs;
                Log.i(TAG, "onTimeBarEnd: endTime=="+timeInMs);
                playStartTime = timeInMs / 1000;
            }
        });
    }

    /**
     * 视频焦点获取
     */
    private void requestVideoFocus() {
        // Focus is requested after a 500 ms delay so it is applied once the layout is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videolayout.requestFocus();
                videolayout.requestFocusFromTouch();
            }
        }, 500);
    }

    /**
     * 进入全屏
     */
    public void setupEffectBridge() {
        Log.i(TAG, "entryFullVideo: ====" + videoLoaded);
        if (videoLoaded) {
            if (lookBack == 1) {//回看
                // Replay passes the player's current position on; the live branch below recomputes
                // the offset from the clock so full screen joins at the live moment.
                playStartTime = player.getCurrentPosition();
            } else if (outlineLessons != null && currentIndex < outlineLessons.size() && currentIndex >= 0)
                {//直播，手动赋值playStartTime
                String starttime = outlineLessons.get(currentIndex).getsDate() + " " + outlineLessons.get(currentIndex).getsTime();
                String endtime = outlineLessons.get(currentIndex).getsDate() + " " + outlineLessons.get(currentIndex).geteTime();
                long starttimeLong = CommonUtils.parseDateTime(starttime).getTime();
                long endtimeLong = CommonUtils.parseDateTime(endtime).getTime();
                long curTimeLong = System.currentTimeMillis();
                if (starttimeLong <= curTimeLong && curTimeLong <= endtimeLong) {
                    playStartTime = (curTimeLong - starttimeLong) / 1000;
                }
            }
            // The position handed over also becomes endTime, which the pause report then uses as
            // the watched length.
            endTime = playStartTime;
            player.pause();
//          获取互动章节类型 1 老模板 2 新模板 null 未知模板
            if (selectedLesson != null) {
                String template = selectedLesson.getTemplate();
                Intent intent = null;
                // The template decides the full-screen page. "1" opens the old page. Empty, "2" or
                // any other value opens the new page.
                if(TextUtils.isEmpty(template)){
                    intent = new Intent(this, InteractionPlayingFullScreenActivity.class);
                }else if (TextUtils.equals(template, "1")){
                    intent = new Intent(this, OldInteractionPlayingFullScreenActivity.class);
                }else{
                    intent = new Intent(this, InteractionPlayingFullScreenActivity.class);
                }
                // These extra keys must match what the full-screen pages read; the result keys
                // lookBack, curPlayStartTime and complete are read back in onActivityResult.
                intent.putExtra("progamid", lessonId);
                intent.putExtra("seriesName", course.getTitle());
                intent.putExtra("seriesCode", courseId);
                intent.putExtra("curPlayStartTime", playStartTime);
                Log.i(TAG, "entryFullVideo: mCurPlayStartTime==" + playStartTime);
                intent.putExtra("title", lessonTitle);
                intent.putExtra("curPlayUrl", playUrl);
                intent.putExtra("lookBack", lookBack);
                startActivityForResult(intent, REQUEST_CODE_FULL);
            }
        }
    }

    /**
     * The same setup serves all three lists; adapter and layout manager are chosen by the view's
     * id, and the list itself is not focusable.
     */
    private void setupRecyclerView(RecyclerViewTV recyclerView) {
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(createLayoutManager(recyclerView));
        recyclerView.setFocusable(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setAdapter(createAdapter(recyclerView));
        /**
         * 1. 当 RecyclerView大小固定时候，增加setHasFixedSize(true)使RV具有固定的高度，那么RV内部在
         * 处理 RV的大小的时候，会进一步提升效率     * 当然如果你的RV大小是包裹内容的话，那么不要设置这个属性
         */
        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);


    }

    /**
     * Each adapter is also kept in its field for later notify calls; an id not listed here gets a
     * null adapter.
     */
    private RecyclerView.Adapter createAdapter(RecyclerViewTV recyclerView) {
        RecyclerView.Adapter adapter = null;
        // Outline and review adapters use stable ids, the recommendation adapter does not.
        switch (recyclerView.getId()) {
        case R.id.rv_interaction_outline_list:
            outlineAdapter = new OutlineAdapter(this, outlineLessons);
            outlineAdapter.setHasStableIds(true);
            adapter = outlineAdapter;
            break;
        case R.id.rv_interaction_review:
            reviewAdapter = new ReviewAdapter(this, reviewLessons);
            reviewAdapter.setHasStableIds(true);
            adapter = reviewAdapter;
            break;
        case R.id.rv_interaction_relevant_classes:
            relevantAdapter = new RecommendAdapter(this, relevantClasses);
            adapter = relevantAdapter;
            break;
        }
        return adapter;
    }

    /**
     * Outline and recommendation grids use 4 columns and the review grid 6, all vertical; an
     * unknown id gets a null layout manager.
     */
    private RecyclerView.LayoutManager createLayoutManager(RecyclerViewTV recyclerView) {
        RecyclerView.LayoutManager lm = null;
        switch (recyclerView.getId()) {
        case R.id.rv_interaction_outline_list:
            lm = new GridLayoutManagerTV(this, 4);
            ((GridLayoutManagerTV) lm).setOrientation(GridLayoutManagerTV.VERTICAL);
            break;
        case R.id.rv_interaction_relevant_classes:
            lm = new GridLayoutManagerTV(this, 4);
            ((GridLayoutManagerTV) lm).setOrientation(GridLayoutManagerTV.VERTICAL);
            break;
        case R.id.rv_interaction_review:
            lm = new GridLayoutManagerTV(this, 6);
            ((GridLayoutManagerTV) lm).setOrientation(GridLayoutManagerTV.VERTICAL);
            break;
        }

        return lm;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the address again and playing resumes the embedded player after it was paused,
        // for example on return from full screen.
        player.setUrl(playUrl);
        player.play();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When getPlayState() returns 1 the live position is taken; if it is not positive, the
        // saved start is used instead, converted from seconds to milliseconds, e.g. 1800 becomes
        // 1800000.
        if (player.getPlayState() == 1) {
            endTime = player.getCurrentPosition();
            if (endTime <= 0) {
                endTime = playStartTime * 1000;
            }
        }
        Log.i(TAG, "onPause: endTime=="+endTime);
        player.pause();
        // A type 2 record is sent only when the course has loaded and the usual report conditions
        // hold.
        if (preparedTime > 0 && endTime > 0 && lessonId != 0 && courseId != 0 && course!=null) {
            playRecordType = 2;
            errorMessage = "";
            reportPlayRecord(lessonTitle, lessonId, course.getTitle(), courseId, playRecordType, errorMessage);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        player.stop();
    }

    @Override
    protected void registerDataManager() {
        // The course id comes from the "id" extra and defaults to 0, which later keeps any play
        // record from being reported.
        courseId = getIntent().getIntExtra("id", 0);
        loadCourse(courseId);
        loadRecommend(courseId);
        loadOrderStatus(courseId);
        loadAdvert();
    }

    private void loadAdvert() {
        // Only the "activity-1" object inside the response body is used; its product is kept for
        // the fee page and its image is loaded on the UI thread.
        DataManager.getInstance().requestPortal("activity", "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    JSONObject body = JSONUtils.getJSONObject(response, "body", null);
                    JSONObject activity1 = JSONUtils.getJSONObject(body, "activity-1", null);
                    if (activity1 != null) {
                        AdEntity adEntity = JsonUtils.fromJson2(activity1.toString(), AdEntity.class);
                        if (adEntity != null) {
                            adProduct = adEntity.getProduct();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageLoader.getInstance().loadImageWithPlaceholder(activity, adEntity.getImage(), R.mipmap.default_img, ivInteractionDetailAdv);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {
                // A failure only closes the loading dialog through DialogHelper.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                    }
                });

            }
        });
    }

    private void loadOrderStatus(int id) {
        // Failure goes through the same parser as success, so an error body that still holds
        // orderMark updates the label.
        DataManager.getInstance().checkAccess(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                showOrderStatus(response);
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {
                showOrderStatus(errorResponse);
            }

        });
    }

    private void showOrderStatus(JSONObject response){
        if (response != null) {
            JSONObject body = JSONUtils.getJSONObject(response, "body", null);
            final String orderMark = JSONUtils.getString(body.toString(), "orderMark", null);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // orderMark "0", "1" and "2" map to three labels; any other or missing value
                    // leaves the label unchanged.
                    if (CommonUtils.isValidString(orderMark)) {
                        if (orderMark.equals("0")) {
                            tvOrderStatus.setText("未订购");
                        } else if (orderMark.equals("1")) {
                            tvOrderStatus.setText("已订购");
                        } else if (orderMark.equals("2")){
                            tvOrderStatus.setText("待续费");
                        }
                    }
                }
            });
        }
    }

    private void loadCourse(int id) {
        // The loading dialog is closed in filterLessons, or directly when the course has no
        // lessons or the request fails.
        showLoadingDialog();
        // On success the course replaces the previous one, and buyer is reset from it.
        DataManager.getInstance().requestCourseDetail(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject body = JSONUtils.getJSONObject(response, "body", null);
                if (body != null) {
                    course = JsonUtils.fromJson2(body.toString(), CourseEntity.class);
                    if (course != null) {
                        buyer = course.getBuyer();
                        lessons = course.getLessons();
                        if (lessons != null && lessons.size() > 0) {
                            // The list is captured in a final local so the UI task groups exactly
                            // the list from this response.
                            final List<LessonsEntity> courseLessons = lessons;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    filterLessons(courseLessons);
                                }
                            });
                            return;
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {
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
     * Marks the item at pos as played and clears any other played item, notifying only the rows
     * that change: with item 0 played and pos 2, rows 0 and 2 are redrawn. Any pos outside the
     * list, such as -1, clears all marks.
     */
    public void markPlayed(int pos) {
        if (CommonUtils.isListNotEmpty(reviewLessons)) {
            for (int i = 0; i < reviewLessons.size(); i++) {
                if (i == pos) {
                    reviewLessons.get(i).setPlayed(true);
                    reviewAdapter.notifyItemChanged(i);
                } else if (reviewLessons.get(i).isPlayed()) {
                    reviewLessons.get(i).setPlayed(false);
                    reviewAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 把所有章节进行分组，重新生成“回顾中的”和“提纲中的”的列表
     */
    private void filterLessons(List<LessonsEntity> lessonsOfCourses) {
        // Both lists are rebuilt from scratch each time; the lists are the adapters' own, so they
        // are cleared rather than replaced.
        outlineLessons.clear();
        reviewLessons.clear();
        hasCurrentLesson = false;

        for (int i = 0; i < lessonsOfCourses.size(); i++) {// 章节
            String startTime = lessonsOfCourses.get(i).getsDate() + " " + lessonsOfCourses.get(i).getsTime();
            String endTime = lessonsOfCourses.get(i).getsDate() + " " + lessonsOfCourses.get(i).geteTime();

            long startTimeLong = CommonUtils.parseDateTime(startTime).getTime();
            long endTimeLong = CommonUtils.parseDateTime(endTime).getTime();
            long curTimeLong = System.currentTimeMillis();

            // The three tests cover every case, so each lesson lands in exactly one list: live and
            // upcoming lessons go to the outline, ended ones to the review.
            if (startTimeLong <= curTimeLong && curTimeLong <= endTimeLong) {// 正在直播
                outlineLessons.add(lessonsOfCourses.get(i));
            } else if (curTimeLong < startTimeLong) {// 提纲中的
                outlineLessons.add(lessonsOfCourses.get(i));
            } else if (curTimeLong > endTimeLong) {// 回顾中的
                reviewLessons.add(lessonsOfCourses.get(i));
            }
        }

        // A second pass over the outline finds the live lesson; if two overlap, the later one in
        // the list wins, and its offset in seconds becomes playStartTime.
        for (int i = 0; i < outlineLessons.size(); i++) {
            String startTime = outlineLessons.get(i).getsDate() + " " + outlineLessons.get(i).getsTime();
            String endTime = outlineLessons.get(i).getsDate() + " " + outlineLessons.get(i).geteTime();

            selectedStartTime = CommonUtils.parseDateTime(startTime).getTime();
            long endTimeLong = CommonUtils.parseDateTime(endTime).getTime();
            long curTimeLong = System.currentTimeMillis();

            if (selectedStartTime <= curTimeLong && curTimeLong <= endTimeLong) {// 正在直播
                hasCurrentLesson = true;
                currentIndex = i;
                playStartTime = (curTimeLong - selectedStartTime) / 1000;
                Log.i(TAG, "filterExpireClasses: mCurPlayStartTime==" + playStartTime);
            }
        }

        // With a live lesson, playback is live and its video is loaded unless an outline click is
        // keeping its own selection.
        if (hasCurrentLesson) {// 有直播的课程
            lookBack = 0;
            if (CommonUtils.isListNotEmpty(outlineLessons) && currentIndex < outlineLessons.size()
                &&
                currentIndex >= 0 && !keepSelection) {
                loadVideoUrl(outlineLessons.get(currentIndex).getId());
                lessonTitle = outlineLessons.get(currentIndex).getTitle();
                lessonId = outlineLessons.get(currentIndex).getId();
            }

        } else
            {// 没直播的课程
            playStartTime = 0;
            lookBack = 1;

            if (!keepSelection && CommonUtils.isListNotEmpty(reviewLessons)) {
                loadVideoUrl(reviewLessons.get(0).getId());
                lessonTitle = reviewLessons.get(0).getTitle();
                lessonId = reviewLessons.get(0).getId();
                reviewLessons.get(0).setPlayed(true);
            }
            }

        // The data lists were changed above. The adapters are notified here, on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                showCourse(course);
                if (CommonUtils.isListNotEmpty(outlineLessons)) {
                    rvInteractionOutlineList.setVisibility(View.VISIBLE);
                } else
                    {
                    rvInteractionOutlineList.setVisibility(View.GONE);
                    }

                outlineAdapter.notifyDataSetChanged();
                reviewAdapter.notifyDataSetChanged();
            }
        });

        // selectedLesson is the lesson played above: the live one, else the first review lesson,
        // else the first outline lesson.
        if (CommonUtils.isListNotEmpty(outlineLessons)) {
            selectedLesson = outlineLessons.get(hasCurrentLesson ? currentIndex : 0);
        }
        if (!hasCurrentLesson && CommonUtils.isListNotEmpty(reviewLessons)) {
            selectedLesson = reviewLessons.get(0);
        }
    }

    //展示课程信息
    private void showCourse(CourseEntity course) {
        if (course != null) {
            tvInteractionDetailOpenTime.setText("" + course.getClassTitle());
            tvInteractionClassName.setText(course.getTitle());
            tvInteractionType.setText(course.getTags());
            tvInteractionClassIntro.setText(course.getDescription());
            tvInteractionViewersNum.setText(course.getPlayerNum() + "人观看");

            if (course.getFavorite() == 0) { //收藏状态
                ivInteractionCollect.setVisibility(View.VISIBLE);
                ivInteractionCollected.setVisibility(View.GONE);
            } else
                {
                ivInteractionCollect.setVisibility(View.GONE);
                ivInteractionCollected.setVisibility(View.VISIBLE);
                }
        }
    }

    private void loadRecommend(int classId) {
        // Asks for up to 8 course recommendations; results are appended to relevantClasses, and
        // this runs once from registerDataManager.
        DataManager.getInstance().getRecommends("course", classId, 8, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject body = JSONUtils.getJSONObject(response, "body", null);
                if (body != null) {
                    final RecommendEntity recommend = JsonUtils.fromJson2(body.toString(), RecommendEntity.class);
                    if (recommend != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<RecommendEntityX> list = recommend.getList();
                                if (list != null && list.size() > 0) {
                                    relevantClasses.addAll(list);
                                    relevantAdapter.notifyDataSetChanged();
                                }
                            }
                        });

                    }
                }
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {
            }
        });
    }

    /**
     * Play-report state: preparedTime is set in onPrepared, endTime holds the last known position
     * in milliseconds, and playRecordType is 1, 2 or 3 depending on which path reports.
     */
    private long preparedTime;
    private long endTime;
    private int playRecordType;

    /**
     * Start and end are sent as yyyyMMddHHmmss strings, from preparedTime and from now; the length
     * sent is the endTime field, because the local endTime string shadows it.
     */
    private void reportPlayRecord(String lessonTitle, int lessonId, String seriesName, int seriesCode, int playRecordType, String ruturnMessage) {
        String uid = SpUtils.getString2(activity, "uid.cfg", "uid");
        String startTime = CommonUtils.formatDateWithPattern(preparedTime, "yyyyMMddHHmmss");
        String endTime = CommonUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String timeLen = String.valueOf(this.endTime);
        DataManager.getInstance().reportPlay(uid, lessonTitle, "" + lessonId, seriesName, "" + seriesCode, startTime, endTime, timeLen, playRecordType, ruturnMessage, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {
            }
        });
    }

    /**
     * latest is read from the top level of the response, while the addresses come from body; SD is
     * played when non-empty, otherwise LD. Playback starts at once, and onPrepared later seeks to
     * playStartTime.
     */
    private void loadVideoUrl(int LessonId) {
        DataManager.getInstance().getProgramDetail(LessonId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject control = JSONUtils.getJSONObject(response, "body", null);
                latestTime = JSONUtils.getLong(response, "latest", 0);
                // lookBack is read when the response arrives, so a click that changed it in the
                // meantime decides whether latest is used.
                if (lookBack == 1) {// 1回看，0直播
                    playStartTime = latestTime;
                }
                if (control != null) {
                    String ld = JSONUtils.getString(control.toString(), "LD", "");
                    String sd = JSONUtils.getString(control.toString(), "SD", "");
                    if (sd != null && sd.length() > 0) {
                        playUrl = sd;
                    } else
                        {
                        playUrl = ld;
                        }
                    player.setUrl(playUrl);
                    player.play();
                }
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {
            }
        });
    }

    private void showBuyDialog() {
        if (redeemDialog == null) {
            redeemDialog = OpenWarningDialogFragment.newInstance();
        }
        redeemDialog.show(getFragmentManager(), "redeemCode");
    }

    @OnClick({R.id.iv_interaction_detail_full_screen, R.id.item_interaction_adv, R.id.iv_interaction_collected, R.id.iv_interaction_collect, R.id
        .iv_interaction_detail_buy, R.id
        .tv_interaction_more})
    public void click(View view) {
        String userInfo = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
        switch (view.getId()) {
        case R.id.iv_interaction_detail_full_screen:
            setupEffectBridge();
            break;
        case R.id.iv_interaction_detail_buy:
            showBuyDialog();
            break;
        case R.id.tv_interaction_more:
            Intent intent = new Intent(this, ClassesDetailIntroActivity.class);
            intent.putExtra("course", JsonUtils.toJsonSafe(course));
            startActivity(intent);
            break;
        case R.id.iv_interaction_collect:
            if (CommonUtils.isValidString(userInfo)) {
                collectCourse(courseId);
            } else
                {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("source", "detail");
                startActivity(loginIntent);
                }
            break;
        case R.id.iv_interaction_collected:
            if (CommonUtils.isValidString(userInfo)) {
                cancelCollect(courseId);
            } else
                {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("source", "detail");
                startActivity(loginIntent);
                }
            break;
        case R.id.item_interaction_adv:
            // Buyer "1" only shows a toast; any other value opens the fee page for the advert's
            // product.
            if (TextUtils.equals(buyer, "1")) {
                Toast.makeText(activity, "您已参加此活动，有新活动再来吧", Toast.LENGTH_LONG).show();
            } else
                {
                openFeePage(adProduct);
                }
            break;
        }
    }

    /**
     * On success the buttons swap, focus moves to the now-visible remove button after 10 ms, and a
     * "refresh" event is posted on EventBus.
     */
    private void collectCourse(int courseId) {
        DataManager.getInstance().addFavorite(courseId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivInteractionCollect.setVisibility(View.GONE);
                        ivInteractionCollected.setVisibility(View.VISIBLE);
                        sendFocusMessage(10, 1);
                        EventBus.getDefault().post(new StringHolder("refresh"));
                    }
                });
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {
            }
        });
    }

    /**
     * arg2 carries which button should take focus; the handler reads it after delayMillis.
     */
    public void sendFocusMessage(int delayMillis, int isCollect) {
        Message msg = collectFocusHandler.obtainMessage();
        msg.arg2 = isCollect;
        collectFocusHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Mirrors collectCourse: on success the add button shows again, takes focus and a "refresh"
     * event is posted.
     */
    private void cancelCollect(int courseId) {
        DataManager.getInstance().removeFavorite(courseId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivInteractionCollect.setVisibility(View.VISIBLE);
                        ivInteractionCollected.setVisibility(View.GONE);
                        sendFocusMessage(10, 0);
                        EventBus.getDefault().post(new StringHolder("refresh"));
                    }
                });
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {
            }
        });
    }

    /**
     * Opened with request code 10002; onActivityResult sets buyer to "1" when payresult is 1.
     */
    private void openFeePage(String product) {
        Intent intent = new Intent(this, CartoonFeeActivity.class);
        intent.putExtra("product", product);
        startActivityForResult(intent, 10002);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_FULL:
            if (data != null) {
                int lookBack = data.getIntExtra("lookBack", 0);
                // Replay resumes from the returned position; live recomputes the offset from the
                // clock, e.g. a lesson from 19:00 returned at 19:45 gives 2700 seconds.
                if (lookBack == 1) {
                    playStartTime = data.getLongExtra("curPlayStartTime", 0);
                } else if (outlineLessons != null && currentIndex < outlineLessons.size() && currentIndex >= 0)
                    {
                    String starttime = outlineLessons.get(currentIndex).getsDate() + " " + outlineLessons.get(currentIndex).getsTime();
                    String endtime = outlineLessons.get(currentIndex).getsDate() + " " + outlineLessons.get(currentIndex).geteTime();
                    long starttimeLong = CommonUtils.parseDateTime(starttime).getTime();
                    long endtimeLong = CommonUtils.parseDateTime(endtime).getTime();
                    long curTimeLong = System.currentTimeMillis();
                    if (starttimeLong <= curTimeLong && curTimeLong <= endtimeLong) {// 正在直播
                        playStartTime = (curTimeLong - starttimeLong) / 1000;
                    }
                    }
                int completeCode = data.getIntExtra("complete", 0);
                Log.i(TAG, "dev add completeCode=" + completeCode + " mCurPlayStartTime=" + playStartTime);
                // A complete code of 1 reloads the course so the lessons are regrouped and the
                // next lesson is chosen.
                if (completeCode == 1) {
                    // 播放完成
                    loadCourse(courseId);
                }

            }
            break;
        case 10002:
            if (data != null) {
                int result = data.getIntExtra("payresult", -1);
                if (result == 1) {
                    buyer = "1";
                }
            }
            break;
        default:
            break;
        }

    }
}
