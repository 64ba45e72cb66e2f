/*
 * Shows a TV detail screen for a course made of scheduled lessons and plays one lesson in an
 * embedded player. registerDataManager sends the course, recommendation, order-status and banner
 * requests through DataManager. classifyLessons splits the lessons by the current time into an
 * outline list (live or future) and a replay list (finished). Playback always passes an access
 * check before fetchPlayUrl sets the URL and starts the PlayerController chosen in initData.
 * Fields such as curIndex, curLesson, lookBack, playPosition, preparedTime and playEndTime carry
 * state between network callbacks, the full-screen player started for result, payment results and
 * the play reports sent on completion, error and pause.
 */
package com.evrirex.ott.ui.activity.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.RelativeMainLayout;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.detail.CourseEntity;
import com.evrirex.ott.entity.detail.LessonsEntity;
import com.evrirex.ott.entity.detail.TeacherEntity;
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

/**
 * Implements the BaseActivity hooks for layout, views, data and data-manager setup; BaseActivity
 * decides when each of them runs.
 */
public class InteractionDetailActivity extends BaseActivity {

    /**
     * Log tag shared by every Log call in this activity.
     */
    private final String tag = "InteractionDetailActivity";
    @BindView(R.id.detail_video_view)
    PlayerView mPlayerView;
    @BindView(R.id.detail_iv_interaction_detail_adv)
    ImageView ivInteractionDetailAdv;
    @BindView(R.id.detail_tv_interaction_detail)
    TextView tvInteractionDetail;
    @BindView(R.id.detail_tv_interaction_detail_open_time)
    TextView tvInteractionDetailOpenTime;
    @BindView(R.id.detail_iv_interaction_detail_full_screen)
    ImageView ivInteractionDetailFullScreen;
    @BindView(R.id.detail_iv_interaction_collected)
    ImageView ivInteractionCollected;
    @BindView(R.id.detail_iv_interaction_collect)
    ImageView ivInteractionCollect;
    @BindView(R.id.detail_tv_interaction_class_name)
    TextView tvInteractionClassName;
    @BindView(R.id.detail_tv_interaction_type)
    TextView tvInteractionType;
    @BindView(R.id.detail_tv_interaction_viewers_num)
    TextView tvInteractionViewersNum;
    @BindView(R.id.detail_tv_interaction_class_intro)
    TextView tvInteractionClassIntro;
    @BindView(R.id.detail_rl_interaction_review)
    RelativeMainLayout rlInteractionReview;
    @BindView(R.id.detail_tv_interaction_review)
    TextView tvInteractionReview;
    @BindView(R.id.detail_tv_interaction_more)
    TextViewWithTTF tvInteractionMore;
    @BindView(R.id.detail_tv_interaction_money)
    TextViewWithTTF tvInteractionMoney;
    @BindView(R.id.detail_item_interaction_buy)
    ReflectItemView itemInteractionBuy;
    /**
     * Full lesson list from the last parsed course, kept so that playOutlineLesson can reclassify
     * it against the current time.
     */
    private List<LessonsEntity> lessonList;
    private TeacherEntity teacher;
    /**
     * Assigned once in initData, to DefaultPlayerController or VideoPlayerImpl depending on
     * hardware decoding; every later player call relies on initData having run.
     */
    private PlayerController playerController = null;
    private PlayerEventListener playerListener = null;
    /**
     * URL last chosen by fetchPlayUrl, with SD preferred over LD; it stays empty until a lesson's
     * play detail arrives, and it is handed to the full-screen player and replayed after a
     * payment.
     */
    private String url = "";
    private RecommendAdapter relevantAdapter;
    private CourseEntity course;
    private ReviewAdapter reviewAdapter;
    private OutlineAdapter outlineAdapter;
    /**
     * Index into upcomingLessons of the live or clicked lesson; -1 means none, and each reader
     * checks the bounds before using it.
     */
    private int curIndex = -1;
    /**
     * Also decides whether fetchPlayUrl overwrites playPosition with the server's "latest" value,
     * and which position is computed when the full-screen player opens or returns.
     */
    private int lookBack = 1;//0--直播  1--回看
    private int courseId;
    /**
     * Set by onEndLoading and cleared by onStartLoading; openFullScreenPlayer does nothing while
     * it is false.
     */
    private boolean isVideoLoadComplete = false;
    /**
     * The "latest" value read from the top level of the play-detail response, default 0.
     */
    private long latestTime;
    @BindView(R.id.detail_rv_interaction_review)
    RecyclerViewTV rvInteractionReview;
    @BindView(R.id.detail_rv_interaction_relevant_classes)
    RecyclerViewTV rvInteractionRelevantClasses;
    @BindView(R.id.detail_rv_interaction_outline_list)
    RecyclerViewInteractionTV rvInteractionOutlineList;
    @BindView(R.id.detail_tv_interaction_text)
    TextView tvInteractionText;
    @BindView(R.id.detail_ll_interaction_buy)
    LinearMainLayout llInteractionBuy;
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so its
     * messages run on that thread's looper; postFocusSwitch feeds it.
     */
    Handler focusHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            // postFocusSwitch puts 0 in arg2 after a favourite is removed and 1 after one is
            // added, so focus moves to whichever icon was just made visible.
            if (message.arg2 == 0) {
                ivInteractionCollect.requestFocus();
                ivInteractionCollect.requestFocusFromTouch();
            } else {
                ivInteractionCollected.requestFocus();
                ivInteractionCollected.requestFocusFromTouch();
            }
        }
    };
    @BindView(R.id.detail_tv_interaction_order_status)
    TextView tvOrderStatus;
    /**
     * Created on first use by showWarningDialog and reused afterwards.
     */
    private OpenWarningDialogFragment warningDialog;
    /**
     * Taken from the parsed course; "1" makes the banner click show a toast instead of opening
     * payment, and a successful product payment (request 10002) sets it to "1".
     */
    private String buyer;
    /**
     * Product of the banner loaded by loadAd, passed to openProductPay; it stays null if the
     * banner request produced no AdEntity.
     */
    private String adProduct;
    /**
     * Live offsets are stored here in seconds, e.g. (now − start) / 1000; the value -1 means
     * onPrepared performs no seek.
     */
    private long playPosition = -1;//播放的视频进度
    /**
     * This value and genralCode come from the launching intent and are only forwarded to the fee
     * page by openPayPage.
     */
    private String code;
    private String genralCode;
    @BindView(R.id.detail_media_videoview)
    MychVideoView mMediaPlayerView;
    @BindView(R.id.detail_video_loading)
    ProgressBar video_loading;
    @BindView(R.id.videolayout)
    ReflectItemView videolayout;

    /**
     * Read from preferences once in registerDataManager; a non-empty value is treated as logged in
     * by the favourite clicks and by requestPlayInfo.
     */
    private String userInfo = "";
    /**
     * Id of the lesson being played; while it is 0, no play report is sent.
     */
    private int curLessonId = 0;
    private String curTitle = "";
    private String pendingTitle = "";
    /**
     * Start time, in epoch milliseconds, of the lesson most recently examined by playOutlineLesson
     * or the live-lesson search in classifyLessons.
     */
    private long lessonStartTime;
    /**
     * Set by classifyLessons when any upcoming lesson spans the current time.
     */
    private boolean hasCurrentLesson = false;
    /**
     * End offset sent by reportPlayRecord; it is set from the time-bar listener, the controller's
     * position, or the position handed to the full-screen player.
     */
    private long playEndTime;
    /**
     * Wall-clock time at which the player last reported onPrepared; while it is 0, no play report
     * is sent.
     */
    private long preparedTime;
    /**
     * Kind of play report sent: 1 after completion of a lesson whose end time has passed, 2 on
     * pause, 3 on error.
     */
    private int reportType;
    private String errorMessage = "";
    /**
     * Backing list of outlineAdapter, holding live and future lessons; it is cleared and refilled
     * in place so that the adapter keeps seeing the same list.
     */
    private List<LessonsEntity> upcomingLessons = new ArrayList<>();
    /**
     * Backing list of reviewAdapter, holding finished lessons, which are played as replays.
     */
    private List<LessonsEntity> reviewLessons = new ArrayList<>();
    /**
     * Backing list of relevantAdapter; loadRecommend only appends to it.
     */
    private List<RecommendEntityX> relevantRecommends = new ArrayList<>();
    /**
     * Derived from the order-status error code; it gates the full-screen icon and the schedule
     * display in the outline adapter.
     */
    private boolean purchased = false;
    /**
     * Lesson whose template chooses the full-screen activity; openFullScreenPlayer launches
     * nothing while it is null.
     */
    private LessonsEntity curLesson;
    /**
     * True only while playOutlineLesson reclassifies lessons, so that classifyLessons updates the
     * lists and titles without starting its own access check and playback.
     */
    private boolean skipClassifyPlay = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interaction_detail;
    }

    @Override
    protected void initViews() {
    }

    /**
     * The hardware-decoding check chooses both the controller and the visible view;
     * setupEffectBridge, initData's later block and dispatchKeyEvent repeat the same check, so
     * they always pair the controller with the matching view.
     */
    @Override
    protected void initData() {
        if (DeviceUtils.isHardwareDecodeSupported()) {
            playerController = new DefaultPlayerController();
            mPlayerView.setVisibility(View.VISIBLE);
        } else {
            playerController = new VideoPlayerImpl();
            mMediaPlayerView.setVisibility(View.VISIBLE);
        }
        setEffectParams(R.drawable.exit_focus, 15, 15, 15, 15);
        // Each list gets its layout manager and adapter by view id, which also creates the three
        // adapters that later callbacks notify.
        setupRecyclerView(rvInteractionOutlineList);
        setupRecyclerView(rvInteractionReview);
        setupRecyclerView(rvInteractionRelevantClasses);
        requestVideoFocus();
        // initPlayerListener has to run before setupEffectBridge, because setupEffectBridge passes
        // playerListener to playerController.init; in the reverse order the controller would be
        // initialised with a null listener.
        initPlayerListener();
        setupEffectBridge();
        initItemClickListeners();
        initVideoClick();
        // Initialises the controller again with the same view and listener and puts its surface on
        // top of the window.
        if (DeviceUtils.isHardwareDecodeSupported()) {
            // setZOrderOnTop(true) places the SurfaceView's surface above the activity window, so
            // the video is not hidden behind the layout.
            if (mPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
                ((SurfaceView) mPlayerView.getVideoSurfaceView()).setZOrderOnTop(true);
            }
            mPlayerView.hideController();
            playerController.init(this, mPlayerView, false, playerListener);
        } else {
            playerController.init(this, mMediaPlayerView, false, playerListener);
            if (mMediaPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
                ((SurfaceView) mMediaPlayerView.getVideoSurfaceView()).setZOrderOnTop(true);
            }
            mMediaPlayerView.hideController();
            mMediaPlayerView.bringToFront();
        }
        // Brings the loading bar in front of its siblings so it draws over the player view that
        // was just brought to the front.
        if (video_loading != null) {
            video_loading.bringToFront();
        }
    }

    /**
     * Reads the course id ("id", default 0), "code" and "genral" from the intent and the stored
     * user info, then sends four independent requests whose results are applied in their own
     * callbacks.
     */
    @Override
    protected void registerDataManager() {
        courseId = getIntent().getIntExtra("id", 0);
        code = getIntent().getStringExtra("code");
        genralCode = getIntent().getStringExtra("genral");
        userInfo = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
        loadCourse(courseId);
        loadRecommend(courseId);
        loadOrderInfo(courseId);
        loadAd();
    }

    /**
     * Initialises the controller with the chosen view, gives it the current url (still empty at
     * startup) and installs a time-bar end listener.
     */
    private void setupEffectBridge() {
        if (DeviceUtils.isHardwareDecodeSupported()) {
            if (mPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
                ((SurfaceView) mPlayerView.getVideoSurfaceView()).setZOrderOnTop(true);
            }
            mPlayerView.hideController();
            playerController.init(this, mPlayerView, false, playerListener);
        } else {
            playerController.init(this, mMediaPlayerView, false, playerListener);
            if (mMediaPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
                ((SurfaceView) mMediaPlayerView.getVideoSurfaceView()).setZOrderOnTop(true);
            }
            mMediaPlayerView.hideController();
            mMediaPlayerView.bringToFront();
        }
        playerController.setUrl(url);
        playerController.setOnTimeBarEndListener(new OnTimeBarEndListener() {
            @Override
            public void onTimeBarEnd(boolean b, long l) {
                // The listener's long argument is kept as playEndTime and divided by 1000 for
                // playPosition, e.g. 90500 gives playPosition 90.
                playEndTime = l;
                Log.i(tag, "onTimeBarEnd: endTime==" + playEndTime);
                playPosition = playEndTime / 1000;
            }
        });
    }

    /**
     * Builds the callbacks handed to the controller: loading events toggle the progress bar and
     * isVideoLoadComplete, onPrepared stamps preparedTime and seeks, completion and error send
     * play reports.
     */
    private void initPlayerListener() {
        playerListener = new PlayerEventListener() {
            @Override
            public void onStartLoading(String s, String msg) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.VISIBLE);
                }
                isVideoLoadComplete = false;
                Log.i(tag, " onStartLoading   in. url=" + s);
            }

            @Override
            public void onEndLoading(String s, String msg) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.INVISIBLE);
                }
                isVideoLoadComplete = true;
                Log.i(tag, " onEndLoading   in. url=" + s);
            }

            @Override
            public void onPrepared(String s, String msg) {
                Log.i(tag, " onPrepared   in. url=" + s);
                preparedTime = System.currentTimeMillis();
                // classifyLessons and the click handlers set playPosition to 0, a live offset or
                // the server's latest value; only the initial -1 skips the seek, e.g. a live
                // lesson started 5 minutes ago seeks to 300.
                if (playPosition >= 0) {
                    //播放播放位置的视频
                    playerController.seekTo(playPosition);
                }
            }

            @Override
            public void OnCompletion(String s, String msg) {
                Log.i(tag, " OnCompletion   in. url=" + s);
                //正在播放的课程已结束时，重新加载课程
                if (CommonUtils.isListNotEmpty(upcomingLessons)) {
                    // Guards against curIndex being -1 or left over from a longer list before a
                    // reclassification.
                    if (curIndex < upcomingLessons.size() && curIndex >= 0) {
                        long endTime = CommonUtils.parseDateTime(upcomingLessons.get(curIndex).getsDate() + " " + upcomingLessons.get(curIndex).geteTime()).getTime();
                        // Only a lesson whose scheduled end has passed causes a reload; a
                        // completion before that end leaves everything unchanged. The reload
                        // reclassifies the lessons, so the ended lesson moves to the replay list.
                        if (endTime < System.currentTimeMillis()) {
                            loadCourse(courseId);
                            playEndTime = playerController.getCurrentPosition();
                            Log.i(tag, "OnCompletion: endTime == " + playEndTime);
                            //上报播放
                            if (preparedTime > 0 && playEndTime > 0 && curLessonId != 0 && courseId != 0) {
                                reportType = 1;
                                errorMessage = "";
                                reportPlayRecord(curTitle, curLessonId, course.getTitle(), courseId, reportType, errorMessage);
                            }
                        }
                    }
                }
            }

            @Override
            public void OnError(String s, String s1) {
                // An error stores the controller's position as playEndTime and, under the same
                // guard as completion, sends a type 3 report carrying the error message.
                Log.e(tag, "onStartLoading: 55");
                Log.i(tag, " OnError   in. url=" + s);
                playEndTime = playerController.getCurrentPosition();
                Log.i(tag, "OnCompletion: endTime == " + playEndTime);
                //上报播放
                if (preparedTime > 0 && playEndTime > 0 && curLessonId != 0 && courseId != 0) {
                    reportType = 3;
                    errorMessage = s1;
                    reportPlayRecord(curTitle, curLessonId, course.getTitle(), courseId, reportType, errorMessage);
                }
            }
        };
    }

    /**
     * Clicking the video frame opens the full-screen player without the purchased check that the
     * full-screen icon applies; openFullScreenPlayer still redirects to payment while the buy
     * overlay is visible.
     */
    private void initVideoClick() {
        videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullScreenPlayer();
            }
        });
    }

    /**
     * Course-level access check for a clicked outline item, where position indexes
     * upcomingLessons. A success response and a failure with error "-1" go to
     * handlePlayPermission. A failure with "-2" goes there only when user info is stored, and
     * otherwise opens the login screen with source "detail". Any other failure code is ignored.
     */
    private void requestPlayInfo(final int position) {
        DataManager.getInstance().checkAccess(courseId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    handlePlayPermission(object, position);
                }
            }

            @Override
            public void onFailure(JSONObject object, String errMsg) {
                if (object != null) {
                    String error = JSONUtils.getString(object, "error", null);
                    if (CommonUtils.isValidString(error) && error.equals("-1")) {
                        handlePlayPermission(object, position);
                    } else if (CommonUtils.isValidString(error) && error.equals("-2")) {
                        if (CommonUtils.isValidString(userInfo)) {
                            handlePlayPermission(object, position);
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("source", "detail");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Error "0" plays the lesson at position on the UI thread, "-1" opens the course pay page, and
     * any other value, including "-2", does nothing.
     */
    private void handlePlayPermission(JSONObject object, final int position) {
        if (object != null) {
            String error = JSONUtils.getString(object, "error", null);
            if (CommonUtils.isValidString(error) && error.equals("0")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playOutlineLesson(position);
                    }
                });
            } else if (CommonUtils.isValidString(error) && error.equals("-1")) {
                openPayPage(courseId);
            }
        }
    }

    /**
     * The lesson is read from upcomingLessons before any reclassification, so that position
     * matches what the user clicked. Lesson times are built from sDate plus sTime or eTime. now
     * goes through CommonUtils' format and parse, so it has the same precision as the parsed
     * lesson times.
     */
    private void playOutlineLesson(int index) {
        LessonsEntity lesson = upcomingLessons.get(index);
        String startTime = lesson.getsDate() + " " + lesson.getsTime();
        String endTime = lesson.getsDate() + " " + lesson.geteTime();
        lessonStartTime = CommonUtils.parseDateTime(startTime).getTime();
        long startTimeI = lessonStartTime;
        long endTimeI = CommonUtils.parseDateTime(endTime).getTime();
        long now = CommonUtils.parseDateTime(CommonUtils.formatDateTime(System.currentTimeMillis())).getTime();
        // A lesson that has not started yet only shows a toast; no state changes.
        if (now < lessonStartTime) {
            showToast("课程还未开始");
        } else {
            if (CommonUtils.isListNotEmpty(lessonList)) {
                // Reclassifying can reorder or shrink upcomingLessons, so the clicked lesson is
                // kept as an object and looked up again afterwards. The reclassification
                // does not start playback of its own here.
                skipClassifyPlay = true;
                classifyLessons(lessonList);
                skipClassifyPlay = false;
            }
            // Live lesson: its offset becomes playPosition, e.g. start 10:00:00 and now 10:12:30
            // give 750. Otherwise the lesson is a replay, and fetchPlayUrl later sets playPosition
            // from the server's latest value.
            if (startTimeI <= now && now <= endTimeI) {
                lookBack = 0;
                playPosition = (now - startTimeI) / 1000;
            } else {
                lookBack = 1;
                Log.i(tag, "onItemClick: mLookBack == " + lookBack);
            }
            // An index of -1 clears every played flag in the replay list, since the new lesson is
            // played from the outline.
            markPlayedLesson(-1);
            curLesson = lesson;
            // The index is looked up after reclassification; a lesson whose end has passed has
            // moved to reviewLessons, so indexOf returns -1 and live-only code skips it.
            curIndex = upcomingLessons.indexOf(lesson);
            // Playback starts asynchronously: checkLessonAccess leads to fetchPlayUrl, which sets
            // the URL and plays.
            checkLessonAccess(lesson.getId());
            curTitle = lesson.getTitle();
            curLessonId = lesson.getId();
        }
    }

    /**
     * Wires the three lists: an outline click goes through the course access check, a
     * recommendation click opens the matching detail screen, and a replay click plays that
     * finished lesson.
     */
    private void initItemClickListeners() {
        rvInteractionOutlineList.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                //调用接口，获取播放
                requestPlayInfo(position);
            }
        });

        rvInteractionRelevantClasses.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                RecommendEntityX recommend = relevantRecommends.get(position);
                if (recommend != null) {
                    int type = recommend.getType();
                    int courseValid = recommend.getValid();
                    // Type 4 opens another instance of this activity and type 2 opens
                    // CartoonDetailActivity, both with the item's "valid" and "id"; other types
                    // are ignored.
                    if (type == 4) {
                        Intent intent = new Intent(activity, InteractionDetailActivity.class);
                        intent.putExtra("valid", courseValid);
                        intent.putExtra("id", recommend.getId());
                        startActivity(intent);
                    } else if (type == 2) {
                        Intent intent = new Intent(activity, CartoonDetailActivity.class);
                        intent.putExtra("valid", courseValid);
                        intent.putExtra("id", recommend.getId());
                        startActivity(intent);
                    }
                }
            }
        });

        rvInteractionReview.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Starts the replay from 0 with lookBack 1; because lookBack is 1, fetchPlayUrl
                // replaces this 0 with the server's latest value when the play detail arrives.
                playPosition = 0;
                lookBack = 1;
                curTitle = reviewLessons.get(position).getTitle();
                curLessonId = reviewLessons.get(position).getId();
                curLesson = reviewLessons.get(position);
                checkLessonAccess(reviewLessons.get(position).getId());
                markPlayedLesson(position);
            }
        });
    }

    /**
     * 打开全屏播放页面
     */
    private void openFullScreenPlayer() {
        // While the buy overlay is visible, the video frame acts as a buy button.
        if (llInteractionBuy != null && llInteractionBuy.getVisibility() == View.VISIBLE) {
            openPayPage(courseId);
            return;
        }
        Log.i(tag, "entryFullVideo: ====" + isVideoLoadComplete);
        // Nothing happens until the current video has finished loading.
        if (isVideoLoadComplete) {
            // Replay passes the controller's current position; live recomputes the offset from the
            // wall clock against the current upcoming lesson, and keeps the previous playPosition
            // if that lesson is no longer live.
            if (lookBack == 1) {
                playPosition = playerController.getCurrentPosition();
            } else {
                //获取播放视频位置
                if (upcomingLessons != null && curIndex < upcomingLessons.size() && curIndex >= 0) {
                    String startTime = upcomingLessons.get(curIndex).getsDate() + " " + upcomingLessons.get(curIndex).getsTime();
                    String endTime = upcomingLessons.get(curIndex).getsDate() + " " + upcomingLessons.get(curIndex).geteTime();
                    long startTimei = CommonUtils.parseDateTime(startTime).getTime();
                    long endTimeI = CommonUtils.parseDateTime(endTime).getTime();
                    long currentTime = System.currentTimeMillis();
                    if (startTimei <= currentTime && currentTime <= endTimeI) {
                        playPosition = (currentTime - startTimei) / 1000;
                    }
                }
            }
            // The embedded player is stopped before the full-screen activity starts, and
            // playEndTime takes the position handed over.
            playEndTime = playPosition;
            playerController.stop();

            // Template "1" opens the old full-screen player, while an empty template, "2" or any
            // other template opens the new one.
            if (null != curLesson) {
                Intent intent = null;
                String template = curLesson.getTemplate();
                if (TextUtils.isEmpty(template)) {
                    intent = new Intent(this, InteractionPlayingFullScreenActivity.class);
                } else if (TextUtils.equals(template, "1")) {
                    intent = new Intent(this, OldInteractionPlayingFullScreenActivity.class);
                } else {
                    intent = new Intent(this, InteractionPlayingFullScreenActivity.class);
                }
                // Extra keys, including the spelling "progamid", must match what the full-screen
                // activities read; request code 10000 is handled in onActivityResult.
                intent.putExtra("progamid", curLessonId);
                intent.putExtra("seriesName", course.getTitle());
                intent.putExtra("seriesCode", courseId);
                intent.putExtra("curPlayStartTime", playPosition);
                Log.i(tag, "entryFullVideo: mCurPlayStartTime==" + playPosition);
                intent.putExtra("title", curTitle);
                intent.putExtra("curPlayUrl", url);
                intent.putExtra("lookBack", lookBack);
                startActivityForResult(intent, 10000);
            }
        }
    }

    /**
     * Marks only the replay item at index as played and clears every other played flag, notifying
     * just the rows that changed; e.g. index 2 with item 0 marked clears item 0 and marks item 2.
     * An index of -1, or any index outside the list, only clears.
     */
    private void markPlayedLesson(int index) {
        if (CommonUtils.isListNotEmpty(reviewLessons)) {
            for (int i = 0; i < reviewLessons.size(); i++) {
                if (i == index) {
                    reviewLessons.get(index).setPlayed(true);
                    reviewAdapter.notifyItemChanged(i);
                } else if (reviewLessons.get(i).isPlayed()) {
                    reviewLessons.get(i).setPlayed(false);
                    reviewAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Posts the focus request 500 ms later instead of running it immediately, so it runs after the
     * current initData pass has finished.
     */
    private void requestVideoFocus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videolayout.requestFocus();
                videolayout.requestFocusFromTouch();
            }
        }, 500);
    }

    /**
     * 设置RecyclerView列表
     *
     * @param recyclerView
     */
    private void setupRecyclerView(RecyclerViewTV recyclerView) {
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(createLayoutManager(recyclerView));
        recyclerView.setFocusable(false);
        recyclerView.setSelectedItemAtCentered(true);
        RecyclerView.Adapter mAdapter = createAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 创建布局管理器
     *
     * @param recyclerView
     */
    private RecyclerView.LayoutManager createLayoutManager(RecyclerViewTV recyclerView) {
        RecyclerView.LayoutManager manager = null;
        switch (recyclerView.getId()) {
            case R.id.detail_rv_interaction_outline_list:
                manager = new GridLayoutManagerTV(this, 4);
                ((GridLayoutManagerTV) manager).setOrientation(GridLayoutManagerTV.VERTICAL);
                break;
            case R.id.detail_rv_interaction_review:
                manager = new GridLayoutManagerTV(this, 6);
                ((GridLayoutManagerTV) manager).setOrientation(GridLayoutManagerTV.VERTICAL);
                break;
            case R.id.detail_rv_interaction_relevant_classes:
                manager = new GridLayoutManagerTV(this, 4);
                ((GridLayoutManagerTV) manager).setOrientation(GridLayoutManagerTV.VERTICAL);
                break;
        }
        return manager;
    }

    /**
     * 创建对应的适配器
     *
     * @param recyclerView
     */
    private RecyclerView.Adapter createAdapter(RecyclerViewTV recyclerView) {
        RecyclerView.Adapter mAdapter = null;
        switch (recyclerView.getId()) {
            case R.id.detail_rv_interaction_outline_list:
                outlineAdapter = new OutlineAdapter(this, upcomingLessons);
                outlineAdapter.setHasStableIds(true);
                mAdapter = outlineAdapter;
                break;
            case R.id.detail_rv_interaction_review:
                reviewAdapter = new ReviewAdapter(this, reviewLessons);
                reviewAdapter.setHasStableIds(true);
                mAdapter = reviewAdapter;
                break;
            case R.id.detail_rv_interaction_relevant_classes:
                relevantAdapter = new RecommendAdapter(this, relevantRecommends);
                mAdapter = relevantAdapter;
                break;
        }
        return mAdapter;
    }

    /**
     * 活动位
     */
    private void loadAd() {
        DataManager.getInstance().requestPortal("activity", "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    JSONObject bodyObj = JSONUtils.getJSONObject(object, "body", null);
                    JSONObject activityOBj = JSONUtils.getJSONObject(bodyObj, "activity-1", null);
                    if (activityOBj != null) {
                        final AdEntity ad = JsonUtils.fromJson2(activityOBj.toString(), AdEntity.class);
                        if (ad != null) {
                            adProduct = ad.getProduct();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageLoader.getInstance().loadImageWithPlaceholder(activity, ad.getImage(), R.mipmap.default_img, ivInteractionDetailAdv);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(JSONObject object, String errMsg) {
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
     * Does nothing unless the response has a body. The error code is read from the top level and
     * the orderMark from the body. An error other than "-2", "-1" or "0" leaves purchased
     * unchanged.
     */
    private void updateOrderStatus(JSONObject object) {
        if (object != null) {
            JSONObject body = JSONUtils.getJSONObject(object, "body", null);
            if (body != null) {
                String error = JSONUtils.getString(object, "error", null);
                Log.e(tag, "updateOrderStatusTxt---error: " + error);
                // Not logged in: user info is read again from preferences rather than from the
                // field, so a login after startup is seen. Only when none is stored is the
                // not-ordered state shown.
                if (CommonUtils.isValidString(error) && error.equals("-2")) {//未登录的情况
                    String userInfo = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
                    if (!CommonUtils.isValidString(userInfo)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvOrderStatus.setText("未订购");
                                itemInteractionBuy.setVisibility(View.VISIBLE);
                                tvInteractionReview.setVisibility(View.GONE);
                                rlInteractionReview.setVisibility(View.GONE);
                            }
                        });
                    }
                    purchased = false;
                } else if (CommonUtils.isValidString(error) && error.equals("-1")) {//登录但是没有购买
                    purchased = false;
                } else if (CommonUtils.isValidString(error) && error.equals("0")) {//购买过
                    purchased = true;
                }
                // The schedule flag is set on the calling thread, while the redraw is posted to
                // the UI thread.
                outlineAdapter.setShowSchedule(purchased);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        outlineAdapter.notifyDataSetChanged();
                    }
                });
                final String orderMark = JSONUtils.getString(body.toString(), "orderMark", null);
                //0未订购，1已订购，2待续费
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidString(orderMark)) {
                            if (orderMark.equals("0")) {
                                tvOrderStatus.setText("未订购");
                                itemInteractionBuy.setVisibility(View.VISIBLE);
                                tvInteractionReview.setVisibility(View.GONE);
                                rlInteractionReview.setVisibility(View.GONE);
                            } else if (orderMark.equals("1")) {
                                tvOrderStatus.setText("已订购");
                                itemInteractionBuy.setVisibility(View.GONE);
                                tvInteractionReview.setVisibility(View.VISIBLE);
                                rlInteractionReview.setVisibility(View.VISIBLE);
                            } else if (orderMark.equals("2")) {
                                tvOrderStatus.setText("待续费");
                                itemInteractionBuy.setVisibility(View.GONE);
                                tvInteractionReview.setVisibility(View.VISIBLE);
                                rlInteractionReview.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Both outcomes are forwarded because failure responses carry the "-1" and "-2" codes that
     * updateOrderStatus interprets.
     */
    private void loadOrderInfo(int courseId) {
        DataManager.getInstance().checkAccess(courseId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    updateOrderStatus(object);
                }
            }

            @Override
            public void onFailure(JSONObject object, String error) {
                if (object != null) {
                    updateOrderStatus(object);
                }
            }
        });
    }

    /**
     * 加载推荐课程
     *
     * @param courseId
     */
    private void loadRecommend(int courseId) {
        DataManager.getInstance().getRecommends("course", courseId, 8, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    JSONObject body = JSONUtils.getJSONObject(object, "body", null);
                    if (body != null) {
                        final RecommendEntity recommend = JsonUtils.fromJson2(body.toString(), RecommendEntity.class);
                        if (recommend != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<RecommendEntityX> list = recommend.getList();
                                    if (list != null && list.size() > 0) {
                                        relevantRecommends.addAll(list);
                                        relevantAdapter.notifyDataSetChanged();
                                        dismissLoadingDialog();
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(JSONObject object, String error) {
            }
        });
    }

    /**
     * Checks access to the whole course before building the lesson lists. With error "0" the
     * lessons are classified by time on the UI thread. A failure response puts every lesson into
     * the outline unsorted and checks access for the first one, so an unpaid or logged-out user
     * gets the buy overlay. A success response with any other code changes nothing.
     */
    private void setupRecycler(List<LessonsEntity> lessons, CourseEntity courseEntity) {
        DataManager.getInstance().checkAccess(courseId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    String status = JSONUtils.getString(object, "error", null);
                    if (CommonUtils.isValidString(status) && status.equals("0")) {
                        //调用分类
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                classifyLessons(lessons);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(JSONObject object, String error) {
                //返回值异常
                if (object != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lessons != null && lessons.size() > 0) {
                                upcomingLessons.addAll(lessons);
                                checkLessonAccess(lessons.get(0).getId());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        bindCourseInfo(courseEntity);
                                        outlineAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Parses the course body and caches buyer, lessons and teacher. The lesson lists are built
     * only when the course has at least one lesson; otherwise the loading dialog is dismissed.
     */
    private void parseCourse(JSONObject object) {
        if (object != null) {
            JSONObject body = JSONUtils.getJSONObject(object, "body", null);
            if (body != null) {
                course = JsonUtils.fromJson2(body.toString(), CourseEntity.class);
                if (course != null) {
                    buyer = course.getBuyer();
                    lessonList = course.getLessons();
                    teacher = course.getTeacher();
                    if (lessonList != null && lessonList.size() > 0) {
                        // The return skips the dismissal below, because classifyLessons or
                        // setupRecycler's failure branch dismisses the dialog once the lists are
                        // built.
                        setupRecycler(lessonList, course);
                        return;
                    }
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

    /**
     * Shows the loading dialog before the request, and parseCourse or the failure branch dismisses
     * it. Besides startup, this runs again after a completed lesson, after a full-screen
     * "complete" result and after a payment, so the lists are rebuilt each time.
     */
    private void loadCourse(int courseId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();
            }
        });
        DataManager.getInstance().requestCourseDetail(courseId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    parseCourse(object);
                }
            }

            @Override
            public void onFailure(JSONObject object, String error) {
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
     * Rebuilds both lists from lessons against the current time. A lesson that is live or in the
     * future goes to the outline, and one that has ended goes to replays. E.g. at 10:30,
     * 09:00–10:00 goes to replays, 10:00–11:00 is live in the outline, and 14:00–15:00 is future
     * in the outline.
     */
    private void classifyLessons(List<LessonsEntity> lessons) {
        upcomingLessons.clear();
        reviewLessons.clear();
        hasCurrentLesson = false;
        for (int i = 0; i < lessons.size(); i++) {
            String startTime = lessons.get(i).getsDate() + " " + lessons.get(i).getsTime();
            String endTime = lessons.get(i).getsDate() + " " + lessons.get(i).geteTime();
            long startTimei = CommonUtils.parseDateTime(startTime).getTime();
            long endTimeI = CommonUtils.parseDateTime(endTime).getTime();
            long currentTime = System.currentTimeMillis();
            if (startTimei <= currentTime && currentTime <= endTimeI) {
                upcomingLessons.add(lessons.get(i));
            } else if (currentTime < startTimei) {
                upcomingLessons.add(lessons.get(i));
            } else if (currentTime > endTimeI) {
                reviewLessons.add(lessons.get(i));
            }
        }
        //查找正在直播的课程
        for (int i = 0; i < upcomingLessons.size(); i++) {
            String startTime = upcomingLessons.get(i).getsDate() + " " + upcomingLessons.get(i).getsTime();
            String endTime = upcomingLessons.get(i).getsDate() + " " + upcomingLessons.get(i).geteTime();
            lessonStartTime = CommonUtils.parseDateTime(startTime).getTime();
            long endTimeI = CommonUtils.parseDateTime(endTime).getTime();
            long currentTime = System.currentTimeMillis();
            if (lessonStartTime <= currentTime && currentTime <= endTimeI) {
                hasCurrentLesson = true;
                curIndex = i;
                playPosition = (currentTime - lessonStartTime) / 1000;
                Log.i(tag, "filterExpireClasses: mCurPlayStartTime==" + playPosition);
            }
        }

        // Live: the live lesson is played at its offset. Otherwise the first finished lesson is
        // replayed from 0 and marked played. If both lists are empty, titles and ids keep their
        // old values.
        if (hasCurrentLesson) {
            lookBack = 0;
            if (CommonUtils.isListNotEmpty(upcomingLessons)) {
                if (curIndex < upcomingLessons.size() && curIndex >= 0) {
                    // The access check starts playback asynchronously through fetchPlayUrl;
                    // playOutlineLesson suppresses it here because it starts its own check for the
                    // clicked lesson.
                    if (!skipClassifyPlay) checkLessonAccess(upcomingLessons.get(curIndex).getId());
                    curTitle = upcomingLessons.get(curIndex).getTitle();
                    curLessonId = upcomingLessons.get(curIndex).getId();
                }
            }
        } else {
            playPosition = 0;
            lookBack = 1;
            if (CommonUtils.isListNotEmpty(reviewLessons)) {
                if (!skipClassifyPlay) checkLessonAccess(reviewLessons.get(0).getId());
                curTitle = reviewLessons.get(0).getTitle();
                curLessonId = reviewLessons.get(0).getId();
                reviewLessons.get(0).setPlayed(true);
            }
        }

        // Binding and list refresh are posted to the UI thread together with the dialog dismissal,
        // so the course info shows up after the lists are built.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                bindCourseInfo(course);
                outlineAdapter.notifyDataSetChanged();
                reviewAdapter.notifyDataSetChanged();
            }
        });

        // curLesson is the lesson played above: the live one, else the first finished one, else
        // the first upcoming one.
        if (CommonUtils.isListNotEmpty(upcomingLessons)) {
            curLesson = upcomingLessons.get(hasCurrentLesson ? curIndex : 0);
        }
        if (!hasCurrentLesson && CommonUtils.isListNotEmpty(reviewLessons)) {
            curLesson = reviewLessons.get(0);
        }
    }

    /**
     * Null does nothing. The price goes through CommonUtils.formatFenToYuan, and favorite 0 shows
     * the collect icon while any other value shows the collected icon.
     */
    private void bindCourseInfo(CourseEntity courseInfo) {
        if (null != courseInfo) {
            tvInteractionDetailOpenTime.setText("" + courseInfo.getClassTitle());
            tvInteractionClassName.setText(courseInfo.getTitle());
            tvInteractionType.setText(courseInfo.getTags());
            tvInteractionClassIntro.setText(courseInfo.getDescription());
            tvInteractionViewersNum.setText(courseInfo.getPlayerNum() + "人观看");
            tvInteractionMoney.setText(CommonUtils.formatFenToYuan(courseInfo.getQuote()));
            int isCollected = courseInfo.getFavorite();
            if (isCollected == 0) {//没有被收藏
                ivInteractionCollect.setVisibility(View.VISIBLE);
                ivInteractionCollected.setVisibility(View.GONE);
            } else {
                ivInteractionCollect.setVisibility(View.GONE);
                ivInteractionCollected.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lesson-level access check. Success fetches the play URL. A failure with "-1" or "-2" stops
     * the player and shows the buy overlay, and any other failure code is ignored. The local code
     * shadows the intent field of the same name without touching it.
     */
    private void checkLessonAccess(final int lessonId) {
        DataManager.getInstance().checkAccess(lessonId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    fetchPlayUrl(lessonId);
                }
            }

            @Override
            public void onFailure(JSONObject object, String error) {
                //返回值异常
                if (object != null) {
                    String code = JSONUtils.getString(object, "error", null);
                    if (CommonUtils.isValidString(code) && code.equals("-1")) {//不能播放
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playerController.stop();
                                if (null != llInteractionBuy) {
                                    llInteractionBuy.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else if (CommonUtils.isValidString(code) && code.equals("-2")) {//没有登录
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playerController.stop();
                                if (null != llInteractionBuy) {
                                    llInteractionBuy.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Hides the buy overlay first. The SD URL is preferred, with LD used when SD is missing or
     * empty. For replay the server's "latest" value (default 0) becomes playPosition; a live
     * lesson keeps the live offset computed earlier.
     */
    private void fetchPlayUrl(int lessonId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != llInteractionBuy) {
                    llInteractionBuy.setVisibility(View.INVISIBLE);
                }
            }
        });
        DataManager.getInstance().getProgramDetail(lessonId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    JSONObject body = JSONUtils.getJSONObject(object, "body", null);
                    // latest is read from the top level of the response, not from body, and
                    // replaces playPosition only for replays; onPrepared then seeks to it.
                    latestTime = JSONUtils.getLong(object, "latest", 0);
                    if (lookBack == 1) {
                        playPosition = latestTime;
                    }
                    if (body != null) {
                        String urlLD = JSONUtils.getString(body.toString(), "LD", "");
                        String urlSD = JSONUtils.getString(body.toString(), "SD", "");
                        // SD is used when non-empty, otherwise LD, which may itself be empty.
                        if (urlSD != null && urlSD.length() > 0) {
                            url = urlSD;
                        } else {
                            url = urlLD;
                        }
                        // Setting the URL and calling play leads to onPrepared, which stamps
                        // preparedTime and seeks; a "refresh" StringHolder is then posted on the
                        // default EventBus.
                        playerController.setUrl(url);
                        playerController.play();
                        EventBus.getDefault().post(new StringHolder("refresh"));
                    }
                }
            }

            @Override
            public void onFailure(JSONObject object, String error) {
            }
        });
    }

    /**
     * Single ButterKnife click handler for the buy item, the favourite icons, "more", the banner,
     * the full-screen icon and the buy icon.
     */
    @OnClick({R.id.detail_iv_interaction_collect, R.id.detail_iv_interaction_collected, R.id.detail_item_interaction_buy,
            R.id.detail_tv_interaction_more, R.id.detail_item_interaction_adv, R.id.detail_iv_interaction_detail_full_screen,
            R.id.detail_iv_interaction_detail_buy})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.detail_item_interaction_buy://立即购买课程
                openPayPage(courseId);
                break;
            case R.id.detail_iv_interaction_collect://添加收藏
                // Favourite changes need stored user info as read at startup; without it the login
                // screen opens with source "detail".
                if (CommonUtils.isValidString(userInfo)) {
                    collectCourse(courseId);
                } else {
                    Intent userIntent = new Intent(this, LoginActivity.class);
                    userIntent.putExtra("source", "detail");
                    startActivity(userIntent);
                }
                break;
            case R.id.detail_iv_interaction_collected://取消收藏
                if (CommonUtils.isValidString(userInfo)) {
                    uncollectCourse(courseId);
                } else {
                    Intent userIntent = new Intent(this, LoginActivity.class);
                    userIntent.putExtra("source", "detail");
                    startActivity(userIntent);
                }
                break;
            case R.id.detail_tv_interaction_more:
                // The whole course is serialised to JSON with toJsonSafe and passed as the
                // "course" extra.
                Intent intento = new Intent(this, ClassesDetailIntroActivity.class);
                String courseS = JsonUtils.toJsonSafe(course);
                intento.putExtra("course", courseS);
                startActivity(intento);
                break;
            case R.id.detail_item_interaction_adv:
                // buyer "1" means the activity offer was already used, so only a toast is shown.
                if (TextUtils.equals(buyer, "1")) {
                    Toast.makeText(activity, "您已参加此活动，有新活动再来吧", Toast.LENGTH_LONG).show();
                } else {
                    openProductPay(adProduct);
                }
                break;
            case R.id.detail_iv_interaction_detail_full_screen:
                // Unlike the video frame click, the full-screen icon requires purchased.
                if (purchased) {
                    openFullScreenPlayer();
                } else {
                    showToast("下单后可全屏播放视频呦~~~");
                }
                break;
            case R.id.detail_iv_interaction_detail_buy:
                showWarningDialog();
                break;
        }
    }

    /**
     * 进入支付页面
     *
     * @param courseId
     */
    private void openPayPage(int courseId) {
        Intent intent = new Intent(this, CartoonFeeActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("code", code);
        intent.putExtra("genral", genralCode);
        startActivityForResult(intent, 10001);
    }

    /**
     * Opens the fee page for the banner product; request 10002 sets buyer to "1" on a paid result.
     */
    private void openProductPay(String product) {
        Intent intent = new Intent(this, CartoonFeeActivity.class);
        intent.putExtra("product", product);
        startActivityForResult(intent, 10002);
    }

    /**
     * On success, swaps the icons back to collect, moves focus to it 10 ms later and posts a
     * "refresh" event. A failure leaves the icons unchanged.
     */
    private void uncollectCourse(int courseId) {
        DataManager.getInstance().removeFavorite(courseId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivInteractionCollect.setVisibility(View.VISIBLE);
                            ivInteractionCollected.setVisibility(View.GONE);
                            postFocusSwitch(10, 0);
                            EventBus.getDefault().post(new StringHolder("refresh"));
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject object, String error) {
            }
        });
    }

    /**
     * Sends focusHandler a delayed message carrying code in arg2: 0 focuses the collect icon, any
     * other value the collected icon. The parameter shadows the code field.
     */
    public void postFocusSwitch(int delayMillis, int code) {
        Message message = focusHandler.obtainMessage();
        message.arg2 = code;
        focusHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Mirror of uncollectCourse: on success the collected icon becomes visible and receives focus
     * after 10 ms.
     */
    private void collectCourse(int id) {
        DataManager.getInstance().addFavorite(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivInteractionCollect.setVisibility(View.GONE);
                            ivInteractionCollected.setVisibility(View.VISIBLE);
                            postFocusSwitch(10, 1);
                            EventBus.getDefault().post(new StringHolder("refresh"));
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject object, String error) {
            }
        });
    }


    /**
     * Shows the same dialog instance under the tag "redeemCode" through the platform fragment
     * manager.
     */
    private void showWarningDialog() {
        if (warningDialog == null) {
            warningDialog = OpenWarningDialogFragment.newInstance();
        }
        warningDialog.show(getFragmentManager(), "redeemCode");
    }


    /**
     * Resumes playback unless the buy overlay is visible; this is also where playback restarts
     * after the full-screen player returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (llInteractionBuy.getVisibility() != View.VISIBLE) {
            playerController.play();
        }
    }

    /**
     * A play state of 1 is treated as playing, here and in dispatchKeyEvent. A non-positive
     * position falls back to playPosition × 1000, e.g. 300 gives 300000. The player is stopped,
     * then a type 2 report is sent under the usual guard plus course != null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playerController.getPlayState() == 1) {
            playEndTime = playerController.getCurrentPosition();
            if (playEndTime <= 0) {
                playEndTime = playPosition * 1000;
            }
        }
        Log.i(tag, "onPause: endTime==" + playEndTime);
        playerController.stop();
        //上报播放
        if (preparedTime > 0 && playEndTime > 0 && curLessonId != 0 && courseId != 0 && course != null) {
            reportType = 2;
            errorMessage = "";
            reportPlayRecord(curTitle, curLessonId, course.getTitle(), courseId, reportType, errorMessage);
        }
    }

    /**
     * Reports a play record with the uid and the start and end timestamps. The end time is
     * preparedTime plus playEndTime, so playEndTime is read as a millisecond offset from when the
     * player became prepared.
     */
    private void reportPlayRecord(String title, int curLessonId, String title1, int courseId,
                                  int reportType, String errorMessage) {
        String uid = SpUtils.getString2(activity, "uid.cfg", "uid");
        // Both timestamps use the yyyyMMddHHmmss pattern; e.g. prepared at 10:00:00 with
        // playEndTime 90000 gives an end of 10:01:30 and a duration string of "90000". The uid is
        // read from "uid.cfg", and the report's response is ignored.
        String startTime = CommonUtils.formatDateWithPattern(preparedTime, "yyyyMMddHHmmss");
        String endTime = CommonUtils.formatDateWithPattern(playEndTime + preparedTime, "yyyyMMddHHmmss");
        DataManager.getInstance().reportPlay(uid, title, "" + curLessonId, title1, "" + courseId, startTime, endTime, String.valueOf(playEndTime), reportType, errorMessage, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
            }

            @Override
            public void onFailure(JSONObject object, String error) {
            }
        });
    }


    /**
     * Releases the controller every time the activity stops; onResume later calls play on the same
     * controller.
     */
    @Override
    protected void onStop() {
        super.onStop();
        playerController.release();
    }

    /**
     * Mirrors the buy item's focus into the selected state of the price and label views, so their
     * selected-state styling follows focus.
     */
    @OnFocusChange(R.id.detail_item_interaction_buy)
    public void focus(View view, boolean haveFocus) {
        switch (view.getId()) {
            case R.id.detail_item_interaction_buy:
                tvInteractionMoney.setSelected(haveFocus);
                tvInteractionText.setSelected(haveFocus);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from the default EventBus on destroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keys get special handling only while the focused view is exactly the active player view.
     * There, ENTER or DPAD_CENTER key-down toggles pause and resume and is consumed. Every other
     * key goes to the controller first and then to normal dispatch if the controller did not
     * handle it.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        FrameLayout playerView;
        if (DeviceUtils.isHardwareDecodeSupported()) {
            playerView = mPlayerView;
        } else {
            playerView = mMediaPlayerView;
        }
        if (playerView == null || getCurrentFocus() != playerView) {
            return super.dispatchKeyEvent(keyEvent);
        } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            if (playerController.getPlayState() == 1) {
                playerController.pause();
            } else {
                playerController.resume();
            }
            return true;
        } else {
            boolean handle = playerController.handleKeyEvent(keyEvent);
            if (!handle) {
                handle = super.dispatchKeyEvent(keyEvent);
            }
            return handle;
        }
    }

    /**
     * After a paid result, re-checks course access; a non-null success response reloads course,
     * recommendations and order status, while a failure changes nothing.
     */
    private void reloadAfterPay(final int courseId) {
        DataManager.getInstance().checkAccess(courseId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    loadCourse(courseId);
                    loadRecommend(courseId);
                    loadOrderInfo(courseId);
                }
            }

            @Override
            public void onFailure(JSONObject object, String error) {
            }
        });
    }

    /**
     * Android delivers this before onResume, so a playPosition set here is what onResume's play
     * and the following onPrepared seek use.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000://全屏播放返回
                if (data != null) {
                    // A missing "lookBack" extra defaults to 0 and takes the live path. Replay
                    // uses "curPlayStartTime", while live recomputes the offset from the wall
                    // clock and keeps the old value if the lesson is no longer live.
                    int lookback = data.getIntExtra("lookBack", 0);
                    if (lookback == 1) {//回看状态
                        playPosition = data.getLongExtra("curPlayStartTime", 0);
                    } else {
                        if (upcomingLessons != null && curIndex < upcomingLessons.size() && curIndex >= 0) {
                            String startTime = upcomingLessons.get(curIndex).getsDate() + " " + upcomingLessons.get(curIndex).getsTime();
                            String endTime = upcomingLessons.get(curIndex).getsDate() + " " + upcomingLessons.get(curIndex).geteTime();
                            long startTimei = CommonUtils.parseDateTime(startTime).getTime();
                            long endTimeI = CommonUtils.parseDateTime(endTime).getTime();
                            long currentTime = System.currentTimeMillis();
                            if (startTimei <= currentTime && currentTime <= endTimeI) {
                                playPosition = (currentTime - startTimei) / 1000;
                            }
                        }
                    }
                    int completeCode = data.getIntExtra("complete", 0); //0--未完成，1-完成
                    Log.i(tag, "hqq add completeCode=" + completeCode + " mCurPlayStartTime=" + playPosition);
                    // "complete" equal to 1 reloads the course, which reclassifies the lessons and
                    // starts playback again.
                    if (completeCode == 1) {
                        loadCourse(courseId);
                    }
                }
                break;
            case 10001://跳转支付页面
                // Only payresult 1 counts as paid: the data is reloaded, the current url is
                // restarted and the buy overlay hidden. The return then skips the stop below. Any
                // other result, including no data, stops the player and shows the overlay.
                if (data != null && data.getIntExtra("payresult", -1) == 1) {
                    reloadAfterPay(courseId);
                    if (playerController != null) {
                        playerController.setUrl(url);
                        if (playerController.getPlayState() == 1) {
                            playerController.stop();
                        }
                        playerController.play();
                    }
                    if (null != llInteractionBuy) {
                        llInteractionBuy.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                playerController.stop();
                if (null != llInteractionBuy) {
                    llInteractionBuy.setVisibility(View.VISIBLE);
                }
                break;
            case 10002:
                if (data != null) {
                    int payResult = data.getIntExtra("payresult", -1);
                    Log.e(tag, "onActivityResult---payresult: " + payResult);
                    // A paid product result marks the activity offer as used, so the next banner
                    // click only shows the toast.
                    if (payResult == 1) {
                        buyer = "1";
                    }
                }
                break;
        }
    }
}
