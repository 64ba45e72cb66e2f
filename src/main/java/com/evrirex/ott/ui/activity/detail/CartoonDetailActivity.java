/*
 * Shows one cartoon series with its details, a paged episode list, example clips for the current
 * episode, recommendations and an inline video player. Intent extras pick the series and starting
 * episode. onResume checks the order state and loads the series detail, which chooses playIndex,
 * starts playback (directly for "free" content, otherwise possibly through an access check) and
 * then loads that episode's examples. When a stream completes, playback moves through the examples
 * first and then to the next episode. Fields such as playIndex, examplePlayIndex, startPlayTime
 * and playUrl carry playback state across network callbacks, the full-screen player round trip and
 * the payment screens.
 */
package com.evrirex.ott.ui.activity.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.cartoon.CartoonDetailEntity;
import com.evrirex.ott.entity.cartoon.EpisodeEntityX;
import com.evrirex.ott.entity.cartoon.EpisodesEntity;
import com.evrirex.ott.entity.cartoon.ExampleEntity;
import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.entity.recommend.RecommendEntity;
import com.evrirex.ott.entity.recommend.RecommendEntityX;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.detail.adapter.CartoonClassesSplendListAdapter;
import com.evrirex.ott.ui.activity.detail.adapter.CartoonDetailListAdapter;
import com.evrirex.ott.ui.activity.detail.adapter.DiverseNumAdapter;
import com.evrirex.ott.ui.activity.detail.adapter.RecommendAdapter;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.player.CartoonPlayingFullScreenActivity;
import com.evrirex.ott.ui.activity.player.CartoonPlayingManager;
import com.evrirex.ott.ui.activity.player.DefaultPlayerController;
import com.evrirex.ott.ui.activity.player.VideoPlayerImpl;
import com.evrirex.ott.ui.activity.player.callback.PlayerController;
import com.evrirex.ott.ui.activity.player.callback.PlayerEventListener;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.DeviceUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.dialog.DialogHelper;
import com.evrirex.ott.view.recyclerview.RecyclerViewInteractionTV;
import com.evrirex.ott.view.videoview.MychVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife from activity_cartoon_detail. The lists declared below are handed
 * to adapters in createAdapter, and the code always updates them with clear, add and addAll rather
 * than reassigning the fields.
 */
public class CartoonDetailActivity extends BaseActivity {
    private final String tag = "CartoonDetailActivity";
    @BindView(R.id.ll_interaction_buy)
    LinearMainLayout ll_interaction_buy;
    @BindView(R.id.video_loading)
    ProgressBar video_loading;
    @BindView(R.id.media_videoview)
    MychVideoView mMediaPlayerView;
    @BindView(R.id.video_view)
    PlayerView mPlayerView;
    @BindView(R.id.videolayout)
    FrameLayout videolayout;
    @BindView(R.id.tv_cartoon_class_name)
    TextView tvCartoonClassName;
    @BindView(R.id.tv_cartoon_type)
    TextView tvCartoonType;
    @BindView(R.id.tv_cartoon_viewers_num)
    TextView tvCartoonViewersNum;
    @BindView(R.id.tv_cartoon_order_status)
    TextView tvCartoonOrderStatus;
    @BindView(R.id.tv_cartoon_class_intro)
    TextView tvCartoonClassIntro;
    @BindView(R.id.tv_cartoon_detail_classes_num)
    TextView tvCartoonDetailClassesNum;
    @BindView(R.id.iv_list_more)
    ImageView ivListMore;
    @BindView(R.id.tv_cartoon_more)
    TextViewWithTTF tvCartoonMore;
    @BindView(R.id.rv_cartoon_classes_list)
    RecyclerViewInteractionTV rvCartoonClassesList;
    @BindView(R.id.rv_cartoon_diverse)
    RecyclerView rvCartoonDiverse;
    @BindView(R.id.iv_cartoon_detail_open_vip)
    ImageView ivCartoonDetailOpenVip;
    @BindView(R.id.iv_cartoon_detail_collect)
    ImageView ivCartoonDetailCollect;
    @BindView(R.id.iv_cartoon_detail_collected)
    ImageView ivCartoonDetailCollected;
    @BindView(R.id.iv_cartoon_detail_adv)
    ImageView ivCartoonDetailAdv;
    @BindView(R.id.rv_cartoon_splendid_classes)
    RecyclerViewTV rvCartoonSplendid;
    @BindView(R.id.rv_cartoon_relevant_classes)
    RecyclerViewTV rvCartoonRelevantClasses;
    @BindView(R.id.tv_clips)
    TextView tvClips;
    @BindView(R.id.iv_cartoon_detail_full_screen)
    ImageView ivCartoonDetailFullScreen;
    @BindView(R.id.rl_example)
    RelativeLayout rlExample;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    /**
     * Episodes of the current series, refilled on each detail load; playIndex and the adapter of
     * rvCartoonClassesList both index into this list.
     */
    private List<EpisodesEntity> episodes = new ArrayList<>();
    /**
     * Range labels such as "1-10" and "11-20" built by buildPageList for the page selector row.
     */
    private List<String> pageTitles = new ArrayList<>();
    private List<EpisodesEntity> episodeBackup = new ArrayList<>();
    /**
     * Example clips of the episode at playIndex, refilled by loadExamples, where each clip is
     * given id 100 plus its position.
     */
    private List<EpisodeEntityX> examples = new ArrayList<>();
    private List<RecommendEntityX> recommends = new ArrayList<>();
    /**
     * Scratch list rebuilt on each saveBookMark call before being written to preferences as JSON.
     */
    private List<ListEntity> bookMarks = new ArrayList<>();
    private CartoonDetailListAdapter classesAdapter;
    private CartoonClassesSplendListAdapter splendidAdapter;
    private RecommendAdapter relevantAdapter;
    private DiverseNumAdapter diverseAdapter;
    /**
     * Created in initData as one of two implementations, depending on hardware decode support, and
     * used by every playback path below.
     */
    private PlayerController player = null;
    private PlayerEventListener playerListener = null;
    /**
     * Stream chosen most recently; SD is preferred and LD is used when SD is null or empty.
     */
    private String playUrl = "";
    /**
     * startPlayTime is a pending seek target consumed in onPrepared, with -1 meaning no seek.
     * playStartMillis is the wall-clock start sent by reportPlay, and playEndTime is the player
     * position captured when leaving, sent as the reported duration.
     */
    private long startPlayTime = -1, playStartMillis, playEndTime;
    private long latestTime;
    /**
     * autoPlayFlag becomes 0 when the access check opened the login screen, which makes the next
     * detail load restart at episode 0. subsetId and bookMarkIndex hold -1 when no example or
     * bookmark entry is selected.
     */
    private int autoPlayFlag = -1, subsetId = -1, bookMarkIndex = -1;
    /**
     * currentProgramId is the series id of the last detail load and goes to the full-screen
     * player; episodeId is the id of the episode being played.
     */
    private int currentProgramId = 1, episodeId = 1;
    private String curTitle = "";
    private String product;
    private String playQuality = "SD";
    /**
     * reportType is 1 after completion, 2 after pause or destroy and 3 after an error; playIndex
     * is the position in episodes being played.
     */
    private int reportType, playIndex = 0;
    /**
     * Position in examples being played, or -1 when no example is current; playNextEpisode
     * advances it before moving to the next episode.
     */
    private int examplePlayIndex = -1;
    /**
     * seriesId comes from the intent extra "id" and is used for every series-level request;
     * lastPageIndex is set by buildPageList.
     */
    private int seriesId, lastPageIndex;
    /**
     * resumed is set at the end of onResume and cleared by playEpisode and playExample;
     * examplePlay says whether an example rather than an episode is current; playNext comes from
     * the intent.
     */
    private boolean resumed = false, examplePlay, playNext;
    private boolean inExample = false;
    /**
     * Set to the tapped position when a series recommendation opens another detail screen; once it
     * is no longer -1, onResume stops reloading this series.
     */
    private int recommendIndex = -1;
    /**
     * Episode id from the intent that selects the starting row in loadCartoonDetail; -1 means no
     * selection.
     */
    private int programId;
    /**
     * Parsed series detail; reportPlay, playEpisode and setupEffectBridge read its title, so they
     * rely on a finished detail load.
     */
    private CartoonDetailEntity cartoonDetail;
    /**
     * Copied from the series detail and set to "1" after a successful product payment; "1" makes
     * the ad click show a toast instead of opening payment.
     */
    private String buyer = "1";
    /**
     * from equal to "free" skips every access check; orderStatus is "1" when the series may be
     * played and "0" when not, and is passed to the episode adapter.
     */
    private String from, reportMessage = "", orderStatus = "0", code, genre;
    /**
     * Item view that last received the focus effect, so the next selection can shrink it back.
     */
    private View focusedView;
    /**
     * arg2 from focusFavoriteButton picks the target: 0 focuses the collect button, and any other
     * value focuses the collected button.
     */
    @SuppressLint("HandlerLeak")
    Handler collectFocusHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg2 == 0) {
                ivCartoonDetailCollect.requestFocus();
                ivCartoonDetailCollect.requestFocusFromTouch();
            } else {
                ivCartoonDetailCollected.requestFocus();
                ivCartoonDetailCollected.requestFocusFromTouch();
            }
        }
    };

    /**
     * Sets the keep-screen-on window flag as a side effect of supplying the layout id.
     */
    @Override
    protected int getLayoutId() {
        //保持常亮屏幕
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_cartoon_detail;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Builds the player and the four lists, wires focus effects and playback callbacks, and
     * creates the adapters that registerDataManager and the loaders use, so it has to run before
     * them.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void initData() {

        // The same decode check is repeated further down and in dispatchKeyEvent, so the player,
        // its view and the key-handling view always match.
        if (DeviceUtils.isHardwareDecodeSupported()) {
            player = new DefaultPlayerController();
            mPlayerView.setVisibility(View.VISIBLE);
        } else {
            player = new VideoPlayerImpl();
            mMediaPlayerView.setVisibility(View.VISIBLE);
        }
        setEffectParams(R.drawable.exit_focus,15,15,15,15);
        initRecyclerView(rvCartoonClassesList);

        // rvCartoonDiverse is a plain RecyclerView, so it gets its layout manager and adapter
        // directly, without the TV list settings applied in initRecyclerView.
        rvCartoonDiverse.setLayoutManager(createLayoutManager(rvCartoonDiverse));
        rvCartoonDiverse.setAdapter(createAdapter(rvCartoonDiverse));

        initRecyclerView(rvCartoonSplendid);
        initRecyclerView(rvCartoonRelevantClasses);

        setItemListener(rvCartoonClassesList);

        setItemListener(rvCartoonSplendid);
        //推荐列表没有焦点移动的变化效果
        rvCartoonRelevantClasses.setItemAnimator(null);
        rvCartoonRelevantClasses.setHasFixedSize(true);
        rvCartoonRelevantClasses.setNestedScrollingEnabled(false);

        // Clicking the inline video opens the full-screen player, or opens payment instead while
        // the buy layout is showing.
        videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupEffectBridge();
            }
        });

        //播放准备完成监听
        playerListener = new PlayerEventListener() {

            @Override
            public void onStartLoading(String source, String msg) {
                //显示正在加载
                if (video_loading != null) {
                    video_loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEndLoading(String source, String msg) {
                //正在加载结束
                if (video_loading != null) {
                    video_loading.setVisibility(View.INVISIBLE);
                }
            }

            // Stamps playStartMillis for reporting and applies any pending seek. A target at or
            // beyond the duration restarts at 0; for example, a saved 120000 on a stream whose
            // duration is 90000 seeks to 0. Resetting to -1 afterwards keeps a later prepare from
            // seeking again.
            @Override
            public void onPrepared(String source, String msg) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.INVISIBLE);
                }
                //设置开始播放的时间
                playStartMillis = System.currentTimeMillis();
                if (startPlayTime >= 0) {
                    long count = player.getDuration();
                    Log.i("CartoonDetailActivity", "onPrepared: count=======" + count);
                    if (startPlayTime >= count) {
                        startPlayTime = 0;
                    }
                    player.seekTo(startPlayTime);
                    Log.i("CartoonDetailActivity", "onPrepared: mStartPlayTime====" + startPlayTime);
                    startPlayTime = -1;
                }
            }

            // Reports type 1 only when a start was stamped and an end position was captured, and
            // then advances through playNextEpisode in every case.
            @Override
            public void OnCompletion(String source, String msg) {
                Log.i(tag, " OnCompletion   in. url=" + source + " msg= " + msg);

                if (CommonUtils.isListNotEmpty(episodes)) {
                    if (playStartMillis > 0 && playEndTime > 0) {
                        //上报播放日志
                        reportType = 1;
                        reportMessage = "";
                        reportPlay(reportType, reportMessage);
                    }
                }
                playNextEpisode(source);
            }

            // Reports type 3 with the player's message under the same conditions as completion,
            // but does not advance to another clip.
            @Override
            public void OnError(String source, String msg) {
                Log.i(tag, " OnError   in. url=" + source);
                if (CommonUtils.isListNotEmpty(episodes)) {
                    if (playStartMillis > 0 && playEndTime > 0) {
                        //上报播放日志
                        reportType = 3;
                        reportMessage = msg;
                        reportPlay(reportType, reportMessage);
                    }
                }
            }
        };

        // Raising the SurfaceView's Z order draws the video over the window, and the loading bar
        // is then brought in front of its siblings so it stays visible.
        if (DeviceUtils.isHardwareDecodeSupported()) {
            if (mPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
                ((SurfaceView) mPlayerView.getVideoSurfaceView()).setZOrderOnTop(true);
            }
            mPlayerView.hideController();
            player.init(this, mPlayerView, false, playerListener);
        } else {
            player.init(this, mMediaPlayerView, false, playerListener);
            mMediaPlayerView.init();
            mMediaPlayerView.bringToFront();
            //将SurfaceView提到最顶端
            if (mMediaPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
                mMediaPlayerView.getVideoSurfaceView().setZOrderOnTop(true);
            }
        }

        //将进度条提到最顶端
        if (video_loading != null) {
            video_loading.bringToFront();
        }

        // Initialize playing manager.
        CartoonPlayingManager.getInstance().init(this, getIntent(), player);

        // playUrl is still empty at this point; the stream that actually plays is set later by
        // prepareEpisodePlay, playEpisodeEntity or playExample.
        player.setUrl(playUrl);


    }

    /**
     * 播放完成自动播放下一集
     */
    private void playNextEpisode(String source) {
        // 先播放精华（如果存在精华），再播放下一集
        if (CommonUtils.isListNotEmpty(examples)) {
            // With examples loaded, examplePlayIndex walks through them first: starting from -1
            // with three examples, successive completions play 0, 1 and 2, then the next episode,
            // with the index reset to -1. On the last episode with no examples left, nothing
            // further plays.
            if (examplePlayIndex < examples.size() - 1) {
                // 当前精华还未播放完，则继续播放下一个精华（如果存在）；
                examplePlayIndex++;
                examplePlay = true;
                playExample(examplePlayIndex, startPlayTime);
            } else if (CommonUtils.isListNotEmpty(episodes) && playIndex < episodes.size() - 1) {
                // 当精华都播放完后，再播放下一集；
                playIndex++;
                examplePlayIndex = -1;
                examplePlay = false;
                playEpisode(playIndex);
            }
        } else {
            // 没有精华，则直接播放下一集；
            if (CommonUtils.isListNotEmpty(episodes) && playIndex < episodes.size() - 1) {
                playIndex++;
                examplePlay = false;
                playEpisode(playIndex);
            }
        }
    }

    /**
     * Posts a focus request to the video layout after time milliseconds, and skips it if
     * videolayout is null when the runnable fires.
     */
    private void requestVideoFocus(int time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videolayout != null) {
                    videolayout.requestFocus();
                    videolayout.requestFocusFromTouch();
                }
            }
        }, time);
    }

    /**
     * Sends one playback record for the episode at playIndex. The start is playStartMillis, the
     * end is the current time, both formatted as yyyyMMddHHmmss, and the duration is playEndTime.
     * Callers check that episodes is non-empty first, and the response is not used.
     */
    private void reportPlay(int reportType, String msg) {
        String userMobile = SpUtils.getString2(activity, "uid.cfg", "uid");
        String reportStartTime = CommonUtils.formatDateWithPattern(playStartMillis, "yyyyMMddHHmmss");
        String reportEndTime = CommonUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String duration = String.valueOf(playEndTime);
        Log.i("CartoonDetailActivity", "reportPlay: startTime===" + playStartMillis + "  endTime===" + (playStartMillis + playEndTime));
        Log.i("CartoonDetailActivity", "reportPlay: reportStartTime===" + reportStartTime + "  reportEndTime===" + reportEndTime);
        DataManager.getInstance().reportPlay(userMobile, episodes.get(playIndex).getTitle(), episodes.get(playIndex).getId() + "", cartoonDetail.getTitle(), seriesId + "", reportStartTime, reportEndTime, duration, reportType, msg, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFailure(JSONObject jsonObject, String error) {

            }
        });
    }

    /**
     * Reloads order state and detail on every resume unless a recommendation was opened from here.
     * The "free" source skips the order request and sets status "1" directly. Playback restarts
     * with the current playUrl unless the buy layout is visible, and resumed is set last, so
     * callbacks of the load started here see it as true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (recommendIndex == -1) {
            if (CommonUtils.isValidString(from)) {
                if (from.equals("free")) {
                    orderStatus = "1";
                    tvCartoonOrderStatus.setText("免费");
                    ivCartoonDetailOpenVip.setVisibility(View.GONE);
                    classesAdapter.setFocusTag(orderStatus);
                    loadCartoonDetail(seriesId);
                } else {
                    fetchOrderState(seriesId);
                    loadCartoonDetail(seriesId);
                }
            } else {
                fetchOrderState(seriesId);
                loadCartoonDetail(seriesId);
            }
        }

        // While the buy layout is shown the player stays stopped, so returning to the screen does
        // not play content that needs payment.
        if (ll_interaction_buy.getVisibility() != View.VISIBLE) {
            player.setUrl(playUrl);
            player.play();
        }
        resumed = true;
        // autoPlayFlag 0 was set before the login screen opened, so the first episode is flagged
        // as the current one.
        if (autoPlayFlag == 0) {
            if (CommonUtils.isListNotEmpty(episodes)) {
                markEpisodePlayed(0, true);
            }
        }
    }

    /**
     * Success and failure go to the same handler because either response may carry the body and
     * error fields it reads.
     */
    private void fetchOrderState(int id) {
        DataManager.getInstance().checkAccess(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleOrderResponse(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject, String error) {
                handleOrderResponse(jsonObject);
            }
        });
    }

    /**
     * Error "-2" with no stored user info shows the not-ordered state. Otherwise an orderMark in
     * the body maps to orderStatus: "0" gives status 0 and shows the open-VIP button, while "1",
     * "2" and "3" give status 1 and hide it, each with its own label. A missing or other mark
     * changes nothing.
     */
    private void handleOrderResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
            String error = JSONUtils.getString(jsonObject, "error", null);
            if (CommonUtils.isValidString(error) && error.equals("-2")) {
                String user_info = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
                if (!CommonUtils.isValidString(user_info)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCartoonOrderStatus.setText("未订购");
                            ivCartoonDetailOpenVip.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
            // orderMark is read here but applied on the main thread, where the labels and the
            // adapter's focus tag are updated together.
            if (body != null) {
                final String orderMark = JSONUtils.getString(body.toString(), "orderMark", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidString(orderMark)) {
                            orderStatus = "0";
                            if (orderMark.equals("0")) {
                                orderStatus = "0";
                                tvCartoonOrderStatus.setText("未订购");
                                ivCartoonDetailOpenVip.setVisibility(View.VISIBLE);
                            } else if (orderMark.equals("1")) {
                                orderStatus = "1";
                                tvCartoonOrderStatus.setText("已订购");
                                ivCartoonDetailOpenVip.setVisibility(View.GONE);
                            } else if (orderMark.equals("2")) {
                                orderStatus = "1";
                                tvCartoonOrderStatus.setText("待续费");
                                ivCartoonDetailOpenVip.setVisibility(View.GONE);
                            } else if (orderMark.equals("3")) {
                                orderStatus = "1";
                                tvCartoonOrderStatus.setText("免费");
                                ivCartoonDetailOpenVip.setVisibility(View.GONE);
                            }
                            classesAdapter.setFocusTag(orderStatus);
                            classesAdapter.notifyDataSetChanged();
                        }
                    }

                });
            }
        }
    }

    /**
     * The position is captured only while playing, so a paused or stopped player keeps the earlier
     * playEndTime. The player is then stopped, and a type 2 record is sent under the same
     * conditions as for completion.
     */
    @Override
    public void onPause() {
        super.onPause();
        // play state 1 means playing
        if (player.getPlayState() == 1) {
            playEndTime = player.getCurrentPosition();
        }

        Log.i("CartoonDetailActivity", "OnCompletion: endTime == " + playEndTime);

        player.stop();
        if (CommonUtils.isListNotEmpty(episodes)) {
            if (playStartMillis > 0 && playEndTime > 0) {
                //上报播放日志
                reportType = 2;
                reportMessage = "";
                reportPlay(reportType, reportMessage);
            }
        }
    }


    /**
     * Releases the player; onResume sets the URL and calls play again when the screen returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        player.release();
    }

    /**
     * Scales the selected item by 1.1 through effectBridge and remembers it in focusedView, so the
     * pre-select callback can restore the previous item. onReviseFocusFollow scales the item's
     * item_focus child instead of the whole row.
     */
    private void setItemListener(RecyclerViewTV recyclerViewTV) {
        // 设置每个条目获取焦点动画.
        recyclerViewTV.setOnItemListener(new RecyclerViewTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
                // 失去焦点时，恢复之前比例
                effectBridge.setUnFocusView(focusedView);
            }

            @Override
            public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
                // 视图获取焦点，变大
                effectBridge.setFocusView(itemView, 1.1f);
                focusedView = itemView;
                if (focusedView != null) {
                    // Bringing the scaled item to the front lets it draw over its neighbours in
                    // the row.
                    focusedView.bringToFront();
                }
            }

            @Override
            public void onReviseFocusFollow(RecyclerViewTV mRecyclerViewTV, View itemView, int position) {
                effectBridge.setFocusView(itemView.findViewById(R.id.item_focus), 1.1f);
                focusedView = itemView;
            }
        });
    }

    /**
     * The list itself is not focusable, so focus goes to its items, which carry the focus effect.
     */
    private void initRecyclerView(RecyclerViewTV recyclerViewTV) {
        recyclerViewTV.setLayoutManager(createLayoutManager(recyclerViewTV));
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.setSelectedItemAtCentered(true);
        recyclerViewTV.setAdapter(createAdapter(recyclerViewTV));
    }

    /**
     * Picks the adapter by view id and also stores it in the matching field, which the loaders and
     * listeners use later. Each adapter wraps one of the lists above. An unknown id returns null.
     */
    private RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = null;
        switch (recyclerView.getId()) {

            case R.id.rv_cartoon_classes_list:
                classesAdapter = new CartoonDetailListAdapter(this, episodes);
                adapter = classesAdapter;
                break;
            case R.id.rv_cartoon_diverse:
                diverseAdapter = new DiverseNumAdapter(this, pageTitles);
                adapter = diverseAdapter;
                break;

            case R.id.rv_cartoon_splendid_classes:
                splendidAdapter = new CartoonClassesSplendListAdapter(this, examples);
                adapter = splendidAdapter;
                break;
            case R.id.rv_cartoon_relevant_classes:

                relevantAdapter = new RecommendAdapter(this, recommends);
                relevantAdapter.setHasStableIds(true);
                adapter = relevantAdapter;
                break;
            default:
                break;
        }
        return adapter;
    }

    /**
     * Episode, page and example rows scroll horizontally, while recommendations use a vertical
     * grid of 4 columns. An unknown id returns null.
     */
    private RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = null;
        switch (recyclerView.getId()) {
            case R.id.rv_cartoon_classes_list:
            case R.id.rv_cartoon_diverse:
            case R.id.rv_cartoon_splendid_classes:
                manager = new LinearLayoutManagerTV(this);
                ((LinearLayoutManagerTV) manager).setOrientation(LinearLayoutManager.HORIZONTAL);
                break;
            case R.id.rv_cartoon_relevant_classes:
                manager = new GridLayoutManagerTV(this, 4);
                ((GridLayoutManagerTV) manager).setOrientation(GridLayoutManager.VERTICAL);
                break;
            default:
                break;
        }
        return manager;
    }

    /**
     * Keeps at most one episode flagged: the one at index is set and any other flagged one is
     * cleared. An index of -1 clears them all, as playExample uses. With rereshUi false only the
     * flags change, for callers that refresh the whole list afterwards.
     */
    private void markEpisodePlayed(int index, boolean rereshUi) {
        for (int i = 0; i < episodes.size(); i++) {
            if (i == index) {
                episodes.get(i).setPlayed(true);
                if (rereshUi) {
                    classesAdapter.notifyItemChanged(i);
                }
            } else {
                if (episodes.get(i).isPlayed()) {
                    episodes.get(i).setPlayed(false);
                    if (rereshUi) {
                        classesAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Same single-flag rule for examples; -1 clears every example, which an episode click uses so
     * no example stays highlighted.
     */
    private void markExamplePlayed(int pos, boolean rereshUi) {
        for (int i = 0; i < examples.size(); i++) {
            if (i == pos) {
                examples.get(i).setPlayed(true);
                if (rereshUi) {
                    splendidAdapter.notifyItemChanged(i);
                }
            } else {
                if (examples.get(i).isPlayed()) {
                    examples.get(i).setPlayed(false);
                    if (rereshUi) {
                        splendidAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Out-of-range positions are ignored. Otherwise pos becomes current, startPlayTime is reset to
     * 0 and resumed to false, playback starts directly for "free" content or through
     * playEpisodeOrLogin, the row is flagged, and that episode's examples are reloaded.
     */
    private void playEpisode(int pos) {
        if (pos >= episodes.size()) {
            return;
        } else {
            inExample = false;
            episodeId = episodes.get(pos).getId();
            curTitle = episodes.get(pos).getTitle();
            tvClips.setText(curTitle);
            playIndex = pos;
            programId = episodes.get(pos).getId();
            startPlayTime = 0;
            resumed = false;
            if (CommonUtils.isValidString(from) && from.equals("free")) {
                prepareEpisodePlay(episodeId, cartoonDetail.getTitle(), curTitle, episodes.get(pos).getNum(), cartoonDetail.getImage());
            } else {
                playEpisodeOrLogin(episodeId, cartoonDetail.getTitle(), curTitle, episodes.get(pos).getNum(), cartoonDetail.getImage());
            }
            markEpisodePlayed(pos, true);
            loadExamples(episodeId, curTitle, pos);
        }
    }

    /**
     * A pos of -1 or one past the list is ignored. A positive playTime becomes the seek target
     * that onPrepared applies; otherwise playback starts at 0. Episode flags are all cleared and
     * only this example is flagged.
     */
    private void playExample(int pos, long playTime) {
        if (pos >= examples.size() || pos == -1) {
            return;
        } else {
            inExample = true;
            subsetId = pos;
            examplePlayIndex = pos;
            // The example number comes from the id assigned in loadExamples: id 102, the third
            // clip, becomes number 3 after the parent episode's title.
            curTitle = episodes.get(examples.get(pos).getParentPosition()).getTitle() + "（例题" + (examples.get(pos).getId() - 100 + 1) + "）";
            Log.i("CartoonDetailActivity", "changeEpisodeList: mCurTitle=====" + curTitle);
            if (playTime > 0) {
                startPlayTime = playTime;
            } else {
                startPlayTime = 0;
            }
            resumed = false;
            // Free content picks SD over LD and plays at once, stopping a playing stream first;
            // otherwise playEpisodeEntity applies the access rule.
            if (CommonUtils.isValidString(from) && from.equals("free")) {
                String ld = examples.get(pos).getLD();
                String sd = examples.get(pos).getSD();
                if (sd != null && sd.length() > 0) {
                    playUrl = sd;
                    playQuality = "SD";
                } else {
                    playUrl = ld;
                    playQuality = "LD";
                }
                if (player.getPlayState() == 1) {
                    player.stop();
                }
                player.setUrl(playUrl);
                player.play();
            } else {
                playEpisodeEntity(episodeId, examples.get(pos));
            }
            markEpisodePlayed(-1, true);
            markExamplePlayed(pos, true);
        }
    }

    /**
     * Applies the same access rule as playEpisodeOrLogin, keyed on the episode's playIndex rather
     * than the example position.
     */
    private void playEpisodeEntity(int id, EpisodeEntityX entity) {
        // Index 0 plays the clip at once. A later index first asks checkAccess for the series: a
        // success response plays SD or LD, error "-1" stops and shows the buy layout, and "-2"
        // replays episode 0 when resumed is true or else opens the login screen.
        if (playIndex > 0) {
            DataManager.getInstance().checkAccess(seriesId, new ResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        String ld = entity.getLD();
                        String sd = entity.getSD();
                        if (sd != null && sd.length() > 0) {
                            playUrl = sd;
                            playQuality = "SD";
                        } else {
                            playUrl = ld;
                            playQuality = "LD";
                        }
                        player.setUrl(playUrl);
                        if (player.getPlayState() == 1) {
                            player.stop();
                        }
                        player.play();
                    }
                }

                @Override
                public void onFailure(JSONObject jsonObject, String error) {
                    if (jsonObject != null) {
                        JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                        String error2 = JSONUtils.getString(jsonObject, "error", null);
                        if (error2.equals("-1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    player.stop();
                                    if (ll_interaction_buy != null) {
                                        ll_interaction_buy.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else if (error2.equals("-2")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resumed) {
                                        playEpisode(0);
                                    } else {
                                        Intent intent = new Intent(CartoonDetailActivity.this, LoginActivity.class);
                                        intent.putExtra("source", "main");
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            String ld = entity.getLD();
            String sd = entity.getSD();
            if (sd != null && sd.length() > 0) {
                playUrl = sd;
                playQuality = "SD";
            } else {
                playUrl = ld;
                playQuality = "LD";
            }
            player.setUrl(playUrl);
            if (player.getPlayState() == 1) {
                player.stop();
            }
            player.play();
        }
    }

    /**
     * Reads series id, code, genre, source, playNext and programId from the intent, starts the
     * recommendation and ad requests, and wires click listeners on the adapters created in
     * initData.
     */
    @Override
    protected void registerDataManager() {
        getIntent().getIntExtra("valid", -1);
        seriesId = getIntent().getIntExtra("id", -1);
        code = getIntent().getStringExtra("code");
        genre = getIntent().getStringExtra("genral");
        from = getIntent().getStringExtra("from");
        playNext = getIntent().getBooleanExtra("playNext", false);
        programId = getIntent().getIntExtra("programId", -1);
        loadRecommends(seriesId);
        loadAd();

        classesAdapter.setOnEpisodeClickListener(new CartoonDetailListAdapter.OnEpisodeClickListener() {

            @Override
            public void onEpisodeClick(View view, int pos) {
                examplePlay = false; //与精华区分开来
                subsetId = -1; //与精华区分开来
                playEpisode(pos);
                // Runs after playEpisode, so once an episode is clicked no example stays flagged.
                markExamplePlayed(-1, true);
            }
        });


        splendidAdapter.setOnEpisodeClickListener(new CartoonDetailListAdapter.OnEpisodeClickListener() {
            @Override
            public void onEpisodeClick(View view, int pos) {
                examplePlay = true; //与精华区分开来
                playExample(pos, 0);
            }
        });

        diverseAdapter.setListener(new DiverseNumAdapter.OnDiverseClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                // Each page covers 10 episodes, matching buildPageList: page 2 scrolls to position
                // 20, which is the episode labelled 21.
                rvCartoonClassesList.scrollToPosition(pos * 10);
            }
        });

        rvCartoonRelevantClasses.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Type 4 opens the interaction detail screen. Type 2 opens another instance of
                // this screen and records recommendIndex, so this instance's onResume does not
                // reload when the user returns. Other types do nothing.
                RecommendEntityX recommendEntityX = recommends.get(position);
                if (recommendEntityX != null) {
                    int type = recommendEntityX.getType();
                    int valid = recommendEntityX.getValid();
                    if (type == 4) {
                        Intent intent = new Intent(activity, InteractionDetailActivity.class);
                        intent.putExtra("id", recommendEntityX.getId());
                        startActivity(intent);
                    } else if (type == 2) {
                        recommendIndex = position;

                        Intent intent = new Intent(activity, CartoonDetailActivity.class);
                        intent.putExtra("valid", valid);
                        intent.putExtra("id", recommendEntityX.getId());
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Reads the "activity-1" object from the portal body. Its product is kept for the ad click,
     * and its image is loaded into the ad view with a placeholder. On failure only the loading
     * dialog is dismissed.
     */
    private void loadAd() {
        DataManager.getInstance().requestPortal("activity", "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                    JSONObject adJson = JSONUtils.getJSONObject(body, "activity-1", null);
                    if (adJson != null) {
                        final AdEntity adEntity = JsonUtils.fromJson2(adJson.toString(), AdEntity.class);
                        if (adEntity != null) {
                            product = adEntity.getProduct();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageLoader.getInstance().loadImageWithPlaceholder(activity, adEntity.getImage(), R.mipmap.default_img, ivCartoonDetailAdv);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject, String error) {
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
     * The lesson count comes from episodes, so this runs after episodes has been refilled. After
     * 50 ms the row of the playing episode receives focus.
     */
    private void showDetail(CartoonDetailEntity detail) {
        if (detail != null) {
            tvCartoonClassName.setText("" + detail.getTitle());
            tvCartoonType.setText(detail.getTags());
            tvCartoonViewersNum.setText(detail.getPlayerNum() + "人观看");
            tvCartoonClassIntro.setText(detail.getDescription());
            tvCartoonDetailClassesNum.setText("课程列表（共" + episodes.size() + "课）");

            // A favorite value of 0 shows the collect button; any other value shows the collected
            // button instead.
            if (detail.getFavorite() == 0) {
                ivCartoonDetailCollect.setVisibility(View.VISIBLE);
                ivCartoonDetailCollected.setVisibility(View.GONE);
            } else {
                ivCartoonDetailCollect.setVisibility(View.GONE);
                ivCartoonDetailCollected.setVisibility(View.VISIBLE);
            }
        }
        // The view holder exists only if the row is laid out; otherwise just the list requests
        // focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rvCartoonClassesList != null) {
                    CartoonDetailListAdapter.EpisodeViewHolder viewHolder = (CartoonDetailListAdapter.EpisodeViewHolder) rvCartoonClassesList.findViewHolderForAdapterPosition(playIndex);
                    rvCartoonClassesList.requestFocusFromTouch();
                    if (viewHolder != null) {
                        viewHolder.focusItem.requestFocus();
                    }
                }
            }
        }, 50);
        // Posted after the list runnable with the same delay, so it runs later and the video
        // layout ends up holding the focus.
        requestVideoFocus(50);
    }

    /**
     * Hides the buy layout, then fetches the program detail. SD is preferred, and LD is used when
     * SD is null or empty. Playback starts on the main thread, then the bookmark is saved and a
     * "refresh" event is posted. On failure nothing changes and the current stream keeps playing.
     */
    private void prepareEpisodePlay(int id, String seriesTitle, String episodeTitle, int episodeNum, String imageUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ll_interaction_buy != null) {
                    ll_interaction_buy.setVisibility(View.INVISIBLE);
                }
            }
        });
        DataManager.getInstance().getProgramDetail(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                // The top-level "latest" value, 0 when absent, becomes the seek target, so
                // onPrepared resumes the episode there.
                latestTime = JSONUtils.getLong(jsonObject, "latest", 0);
                startPlayTime = latestTime;
                if (body != null) {
                    String ld = JSONUtils.getString(body.toString(), "LD", "");
                    String sd = JSONUtils.getString(body.toString(), "SD", "");

                    ExampleEntity entity = JsonUtils.fromJson2(body.toString(), ExampleEntity.class);
                    List<EpisodeEntityX> episodes = entity.getEpisode();
                    if (sd != null && sd.length() > 0) {
                        playUrl = sd;
                        playQuality = "SD";
                    } else {
                        playUrl = ld;
                        playQuality = "LD";
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            player.setUrl(playUrl);
                            if (player.getPlayState() == 1) {
                                player.stop();
                            }
                            player.play();
                        }
                    });
                    saveBookMark(id, seriesTitle, episodeTitle, episodeNum, imageUrl);
                    EventBus.getDefault().post(new StringHolder("refresh"));
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject, String error) {

            }
        });
    }

    /**
     * The first episode, playIndex 0, plays without a check, and any later index asks checkAccess
     * for the series first. On "-2", resumed is true when the check came from the detail load
     * started in onResume, which falls back to episode 0. When playEpisode started it, resumed is
     * false and the login screen opens.
     */
    private void playEpisodeOrLogin(int id, String seriesTitle, String episodeTitle, int episodeNum, String imageUrl) {
        if (playIndex > 0) {
            DataManager.getInstance().checkAccess(seriesId, new ResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        prepareEpisodePlay(id, seriesTitle, episodeTitle, episodeNum, imageUrl);
                    }
                }

                @Override
                public void onFailure(JSONObject jsonObject, String error) {
                    if (jsonObject != null) {
                        JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                        String error2 = JSONUtils.getString(jsonObject, "error", null);
                        if (error2.equals("-1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    player.stop();
                                    if (ll_interaction_buy != null) {
                                        ll_interaction_buy.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else if (error2.equals("-2")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resumed) {
                                        playEpisode(0);
                                    } else {
                                        // Makes the detail load after returning from login restart
                                        // at episode 0, and makes onResume flag that episode.
                                        autoPlayFlag = 0;
                                        Intent intent = new Intent(CartoonDetailActivity.this, LoginActivity.class);
                                        intent.putExtra("source", "main");
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            prepareEpisodePlay(id, seriesTitle, episodeTitle, episodeNum, imageUrl);
        }
    }

    /**
     * Runs only when no user info is stored, and keeps one entry per series. Example: stored
     * [A(series 1), B(series 2, program 5)] and saving series 2, program 6; B matches with a
     * different program, so bookMarkIndex becomes 1, B is removed, the new entry is appended to
     * give [A, new], and reversing writes [new, A]. A stored entry with the same program is
     * removed inside the loop before the append.
     */
    private void saveBookMark(int programId, String seriesTitle, String episodeTitle, int episodeNum, String imageUrl) {
        bookMarks.clear();
        String user_info = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
        if (TextUtils.isEmpty(user_info)) {
            ListEntity listEntity = new ListEntity(seriesId, programId, seriesTitle, episodeTitle, episodeNum, imageUrl);
            String booklist = SpUtils.getString2(activity, "book_mark_list.cfg", "bookMark");
            if (!TextUtils.isEmpty(booklist)) {
                List<ListEntity> list = JsonUtils.parseJsonArray(booklist, ListEntity.class);
                if (CommonUtils.isListNotEmpty(list)) {
                    bookMarkIndex = -1;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId() == seriesId) {
                            if (programId != list.get(i).getProgramId()) {
                                bookMarkIndex = i;
                            } else {
                                list.remove(i);
                            }
                        }
                    }
                    if (bookMarkIndex != -1) {
                        list.remove(bookMarkIndex);
                        list.add(listEntity);
                    } else {
                        list.add(listEntity);
                    }
                    bookMarks.addAll(list);
                } else {
                    bookMarks.add(listEntity);
                }
            } else {
                bookMarks.add(listEntity);
            }
            Collections.reverse(bookMarks);
            SpUtils.putString(activity, "book_mark_list.cfg", "bookMark", JsonUtils.toJsonSafe(bookMarks));
        }
    }

    /**
     * Shows the loading dialog, records id for the full-screen player and requests the series
     * detail. With a body it refills episodes, picks playIndex, starts playback, builds pages and
     * loads examples. The adapter refresh, the delayed scroll and showDetail run whenever the
     * detail parses, and the dialog is dismissed on every path.
     */
    private void loadCartoonDetail(int id) {
        showLoadingDialog();
        currentProgramId = id;
        DataManager.getInstance().getSeriesDetail(id, 1, 100, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                final JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (body != null) {
                            cartoonDetail = JsonUtils.fromJson2(body.toString(), CartoonDetailEntity.class);
                            if (cartoonDetail != null) {
                                buyer = cartoonDetail.getBuyer();
                                List<EpisodesEntity> entity = cartoonDetail.getEpisodes();
                                // Replaced here, where the list's adapter is told below.
                                episodes.clear();
                                if (CommonUtils.isListNotEmpty(entity)) {
                                    episodes.addAll(entity);
                                    // A programId selects its own episode, or the one after it
                                    // when playNext is set. For ids [11, 12, 13], programId 12
                                    // with playNext gives playIndex 2, and programId 13 stays at 2
                                    // because it is last. With no match, playIndex keeps its
                                    // earlier value.
                                    if (programId != -1) {
                                        for (int i = 0; i < episodes.size(); i++) {
                                            if (programId == episodes.get(i).getId()) {
                                                if (playNext) {
                                                    int nextPos = i + 1;
                                                    if (nextPos < episodes.size()) {
                                                        playIndex = nextPos;
                                                    } else {
                                                        playIndex = i;
                                                    }
                                                } else {
                                                    playIndex = i;
                                                }

                                            }
                                        }
                                    }
                                    // autoPlayFlag 0 overrides the choice with episode 0 and
                                    // refreshes those rows at once; otherwise only the flags
                                    // change, and notifyDataSetChanged below redraws the list.
                                    if (autoPlayFlag == 0) {
                                        playIndex = 0;
                                        markEpisodePlayed(playIndex, true);
                                    } else {
                                        markEpisodePlayed(playIndex, false);
                                    }
                                    Log.i("CartoonDetailActivity", "run: playPos====" + playIndex);
                                    episodeId = entity.get(playIndex).getId();
                                    curTitle = entity.get(playIndex).getTitle();
                                    tvClips.setText(curTitle);
                                    if (CommonUtils.isValidString(from) && from.equals("free")) {
                                        prepareEpisodePlay(entity.get(playIndex).getId(), cartoonDetail.getTitle(), entity.get(playIndex).getTitle(), entity.get(playIndex).getNum(), cartoonDetail.getImage());
                                    } else {
                                        playEpisodeOrLogin(entity.get(playIndex).getId(), cartoonDetail.getTitle(), entity.get(playIndex).getTitle(), entity.get(playIndex).getNum(), cartoonDetail.getImage());
                                    }
                                    buildPageList(episodes);
                                    loadExamples(entity.get(playIndex).getId(), curTitle, playIndex);
                                }
                                classesAdapter.notifyDataSetChanged();
                                // Runs 100 ms later, after the data change above, and skips if the
                                // list view is null by then.
                                rvCartoonClassesList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rvCartoonClassesList != null) {
                                            rvCartoonClassesList.scrollToPosition(playIndex);
                                        }
                                    }
                                }, 100);
                                showDetail(cartoonDetail);
                            }
                        }
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onFailure(JSONObject jsonObject, String error) {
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
     * Builds 10-episode range labels. For 25 episodes, the loop adds "1-10" and "11-20" and stops
     * at i = 16, where fewer than 10 remain, setting lastPageIndex to 16. range2 is then 21, so
     * "21-25" is added.
     */
    private void buildPageList(List<EpisodesEntity> episodes) {
        pageTitles.clear();
        int epoSize = episodes.size();
        for (int i = 0; i < epoSize; i++) {
            if (epoSize - i < 10) {
                lastPageIndex = i;
                break;
            }
            if (i % 10 == 0) {
                pageTitles.add((i + 1) + "-" + (i + 10));
            }
        }

        int lastCount = 10;
        // The tail label starts at range2. For 21 episodes it is the single label "21". For 20
        // episodes range2 is 21 and no tail is added. For 5 episodes the loop adds nothing and the
        // tail is "1-5".
        int range2 = epoSize / lastCount * lastCount + 1;
        if (epoSize > range2) {
            pageTitles.add(range2 + "-" + epoSize);
        } else if (epoSize == range2) {
            pageTitles.add(epoSize + "");
        }

        diverseAdapter.notifyDataSetChanged();
    }

    /**
     * On success, swaps the collect button for the collected one, moves focus to it and posts a
     * "refresh" event. On failure the buttons stay as they were.
     */
    private void addFavorite(int programId) {
        DataManager.getInstance().addFavorite(programId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivCartoonDetailCollect.setVisibility(View.GONE);
                        ivCartoonDetailCollected.setVisibility(View.VISIBLE);
                        focusFavoriteButton(10, 1);
                        EventBus.getDefault().post(new StringHolder("refresh"));
                    }
                });
            }

            @Override
            public void onFailure(JSONObject jsonObject, String error) {

            }
        });
    }

    /**
     * Sends a message to collectFocusHandler after time milliseconds, which runs after the
     * caller's visibility swap. position goes in arg2 and picks the button; lastPageIndex goes in
     * arg1.
     */
    public void focusFavoriteButton(int time, int position) {

        Message msg = collectFocusHandler.obtainMessage();
        msg.arg1 = lastPageIndex;
        msg.arg2 = position;
        collectFocusHandler.sendMessageDelayed(msg, time);

    }

    /**
     * Mirror of addFavorite: on success the collect button returns and takes the focus, and a
     * "refresh" event is posted.
     */
    private void removeFavorite(int programId) {
        DataManager.getInstance().removeFavorite(programId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivCartoonDetailCollect.setVisibility(View.VISIBLE);
                        ivCartoonDetailCollected.setVisibility(View.GONE);
                        focusFavoriteButton(10, 0);
                        EventBus.getDefault().post(new StringHolder("refresh"));
                    }
                });

            }

            @Override
            public void onFailure(JSONObject jsonObject, String error) {

            }
        });
    }

    /**
     * examples is cleared before the request, so it stays empty until the response arrives. Each
     * returned clip gets the parent id, the parent position, id 100 plus its index and the episode
     * title; for example, the second clip becomes id 101. An empty body, an empty list or a
     * failure hides the clip label.
     */
    private void loadExamples(int id, String currentKey, int parentPosition) {
        examples.clear();
        DataManager.getInstance().getProgramDetail(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (body == null) {
                            if (tvClips != null) {
                                tvClips.setVisibility(View.GONE);
                            }
                        } else {
                            ExampleEntity entity = JsonUtils.fromJson2(body.toString(), ExampleEntity.class);
                            if (entity != null) {
                                List<EpisodeEntityX> episode = entity.getEpisode();
                                if (CommonUtils.isListNotEmpty(episode)) {
                                    for (int i = 0; i < episode.size(); i++) {
                                        EpisodeEntityX entityX = episode.get(i);
                                        entityX.setParentId(id);
                                        entityX.setParentPosition(parentPosition);
                                        entityX.setId(100 + i);
                                        entityX.setTitle(currentKey);
                                        examples.add(entityX);
                                    }

                                    // When examplePlay is set, for example after the full-screen
                                    // player returned while an example was current, the clip at
                                    // examplePlayIndex continues from startPlayTime.
                                    if (examplePlay) {
                                        playExample(examplePlayIndex, startPlayTime);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rlExample.setVisibility(View.VISIBLE);
                                            splendidAdapter.setCurrentKey(currentKey);
                                            splendidAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rlExample.setVisibility(View.GONE);
                                            rvCartoonSplendid.setVisibility(View.GONE);
                                        }
                                    });
                                }
                                if (!CommonUtils.isListNotEmpty(examples)) {
                                    tvClips.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(JSONObject jsonObject, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvClips != null) {
                            tvClips.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests recommendations for the series and appends them to recommends, then refreshes the
     * grid and dismisses the loading dialog. A missing or empty list, or a failure, leaves the
     * grid unchanged.
     */
    private void loadRecommends(int id) {
        showLoadingDialog();
        DataManager.getInstance().getRecommends("program", id, 8, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                if (body != null) {
                    RecommendEntity entity = JsonUtils.fromJson2(body.toString(), RecommendEntity.class);
                    if (entity != null) {
                        List<RecommendEntityX> list = entity.getList();
                        if (list != null && list.size() > 0) {
                            recommends.addAll(list);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    relevantAdapter.notifyDataSetChanged();
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject, String error) {

            }
        });
    }

    /**
     * user_info is read once per click. Without it, both collect buttons open the login screen
     * with source "detail" instead of changing the favorite.
     */
    @OnClick({R.id.iv_cartoon_detail_full_screen, R.id.tv_cartoon_more,
            R.id.iv_cartoon_detail_collect, R.id.iv_cartoon_detail_collected,
            R.id.iv_cartoon_detail_open_vip, R.id.item_cartoon_detail_adv})
    public void click(View view) {
        String user_info = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
        switch (view.getId()) {
            case R.id.iv_cartoon_detail_full_screen:
                setupEffectBridge();
                break;
            case R.id.tv_cartoon_more:
                Intent intent = new Intent(this, ClassesDetailIntroActivity.class);
                intent.putExtra("program", JsonUtils.toJson2(cartoonDetail));
                startActivity(intent);
                break;
            case R.id.iv_cartoon_detail_collect:
                if (CommonUtils.isValidString(user_info)) {
                    addFavorite(seriesId);
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("source", "detail");
                    startActivity(intent1);
                }
                break;
            case R.id.iv_cartoon_detail_collected:
                if (CommonUtils.isValidString(user_info)) {
                    removeFavorite(seriesId);
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("source", "detail");
                    startActivity(intent1);
                }
                break;
            case R.id.iv_cartoon_detail_open_vip:
                openPayment(seriesId);
                break;
            case R.id.item_cartoon_detail_adv:
                // A buyer of "1", from the detail or from an earlier product payment, shows a
                // toast instead of opening payment.
                if (TextUtils.equals(buyer, "1")) {
                    Toast.makeText(activity, "您已参加此活动，有新活动再来吧", Toast.LENGTH_LONG).show();
                } else {
                    openProductPayment(product);
                }
                break;


        }
    }

    /**
     * Uses request code 10002; onActivityResult sets buyer to "1" when payresult is 1.
     */
    private void openProductPayment(String product) {
        Intent intent = new Intent(this, CartoonFeeActivity.class);
        intent.putExtra("product", product);
        startActivityForResult(intent, 10002);
    }

    /**
     * Uses request code 10001, passing the series id, code and genre from the intent; the result
     * decides in onActivityResult whether playback resumes or the buy layout shows.
     */
    private void openPayment(int id) {
        Intent intent = new Intent(this, CartoonFeeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", code);
        intent.putExtra("genral", genre);
        startActivityForResult(intent, 10001);
    }

    /**
     * With the buy layout visible, the click goes to payment instead. Otherwise the current
     * position becomes both the resume point and playEndTime, playback stops, and the full-screen
     * player starts with request code 10000, carrying ids, URL, title, quality, position and
     * example state. It reads the series title, so it needs a loaded detail.
     */
    @SuppressLint("LongLogTag")
    public void setupEffectBridge() {
        if (ll_interaction_buy != null && ll_interaction_buy.getVisibility() == View.VISIBLE) {
            openPayment(seriesId);
        } else {
            startPlayTime = player.getCurrentPosition();
            playEndTime = startPlayTime;
            player.stop();
            Intent intent = new Intent(this, CartoonPlayingFullScreenActivity.class);
            intent.putExtra("progamId", currentProgramId);
            intent.putExtra("episodeProgamId", episodeId);
            intent.putExtra("subsetProgamId", subsetId);
            intent.putExtra("curPlayUrl", playUrl);
            intent.putExtra("curTitle", curTitle);
            intent.putExtra("curPlaySouce", playQuality);
            intent.putExtra("startPlayTime", startPlayTime);
            intent.putExtra("seriesName", cartoonDetail.getTitle());
            intent.putExtra("seriesCode", seriesId);
            intent.putExtra("example", examplePlay);
            intent.putExtra("from", from);
            Log.i("CartoonDetailActivity", "entryFullVideo: episodeProgamId==="+ episodeId + "  subsetProgamId===="+ subsetId + "  curTitle===="+ curTitle);
            startActivityForResult(intent, 10000);
        }
    }

    /**
     * Sends a final type 2 record, under the same conditions as in onPause, before the activity is
     * torn down.
     */
    @Override
    protected void onDestroy() {
        if (CommonUtils.isListNotEmpty(episodes)) {
            if (playStartMillis > 0 && playEndTime > 0) {
                //上报播放日志
                reportType = 2;
                reportMessage = "";
                reportPlay(reportType, reportMessage);
            }
        }
        super.onDestroy();
    }

    /**
     * Only while the active player view holds focus, a centre or Enter key-down toggles pause and
     * resume by play state and is consumed. Other events go to player.handleKeyEvent first and
     * then to the default dispatch, and count as handled if either takes them. With focus
     * elsewhere, normal dispatch applies.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        FrameLayout playerView = null;
        if (DeviceUtils.isHardwareDecodeSupported()) {
            playerView = mPlayerView;
        } else {
            playerView = mMediaPlayerView;
        }
        if (playerView != null && getCurrentFocus() == playerView) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (player.getPlayState() == 1) {
                    player.pause();
                } else {
                    player.resume();
                }
                return true;
            }
            if (!player.handleKeyEvent(event) && !super.dispatchKeyEvent(event)) {
                return false;
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Request code 10000 restores playback state from the full-screen player. programId is set to
     * -1 so the detail reload in the following onResume keeps the returned playIndex instead of
     * searching by the intent's programId.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:
                if (data != null) {
                    episodeId = data.getIntExtra("episodeProgamId", -1);
                    subsetId = data.getIntExtra("subsetProgamId", -1);
                    playUrl = data.getStringExtra("curPlayUrl");
                    curTitle = data.getStringExtra("curTitle");
                    playQuality = data.getStringExtra("curPlaySouce");
                    startPlayTime = data.getLongExtra("startPlayTime", 0);
                    playIndex = data.getIntExtra("playIndex", 0);
                    examplePlayIndex = data.getIntExtra("examplePlayIndex", 0);
                    examplePlay = data.getBooleanExtra("example", false);
                    programId = -1;
                    Log.i("CartoonDetailActivity", " onActivityResult requestCode=" + requestCode + " mPlayIndex=" + playIndex + " examplePlayPos=" + examplePlayIndex + " mCurPlayUrl=" + playUrl + " isExamplePlay==" + examplePlay + " mStartPlayTime==" + startPlayTime);
                }
                break;
            case 10001:
                // A null data counts as -1, which takes the non-1 path: playback stops and the buy
                // layout shows.
                int result = data != null ? data.getIntExtra("payresult", -1) : -1;
                if (result != 1) {
                    player.stop();
                    if (ll_interaction_buy != null) {
                        ll_interaction_buy.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (player != null) {
                        player.setUrl(playUrl);
                        if (player.getPlayState() == 1) {
                            player.stop();
                        }
                        player.play();
                    }
                    if (ll_interaction_buy != null) {
                        ll_interaction_buy.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 10002:
                if (data != null) {
                    int payResult = data.getIntExtra("payresult", -1);
                    if (payResult == 1) {
                        // Any other payresult leaves buyer as it was, so the ad click still opens
                        // payment.
                        buyer = "1";
                    }
                }
                break;
            default:
                break;
        }
    }


}
