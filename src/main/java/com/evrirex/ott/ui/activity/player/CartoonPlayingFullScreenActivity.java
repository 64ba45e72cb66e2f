/*
 * Plays a cartoon episode full screen on a TV device, using either the PlayerView or the custom
 * video view depending on hardware decode support, and gates playback behind login and purchase
 * checks. initData builds a PlayerController and attaches position, load-state and time-bar
 * listeners to it. It then hands the controller to the CartoonPlayingManager singleton and
 * registers pay and index listeners that update the shared flags validFlag, isFree and
 * productState. Those flags steer what happens when an episode completes, whether the buy overlay
 * ll_buy is shown, how remote keys behave and what onResume does. Play records are reported
 * through DataManager on completion, error and pause, and an EventBus "refresh" event or a
 * successful purchase result re-queries access.
 */
package com.evrirex.ott.ui.activity.player;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.evrirex.ott.entity.fee.ProductListEntity;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.player.callback.OnTimeBarEndListener;
import com.evrirex.ott.ui.activity.player.callback.PayListener;
import com.evrirex.ott.ui.activity.player.callback.PlayIndexListener;
import com.evrirex.ott.ui.activity.player.callback.PlayerController;
import com.evrirex.ott.ui.activity.player.callback.PlayerEventListener;
import com.evrirex.ott.ui.activity.player.callback.PlayingListener;
import com.evrirex.ott.ui.activity.player.callback.PositionListener;
import com.evrirex.ott.ui.fragment.dialog.CartoonPlayingFullScreenDialogFragment;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.DeviceUtils;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.videoview.MychVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CartoonPlayingFullScreenActivity extends BaseActivity {

    @BindView(R.id.ll_latest)
    LinearLayout llLatest;

    @BindView(R.id.video_view)
    PlayerView mPlayerView;


    @BindView(R.id.media_videoview)
    MychVideoView mMediaPlayerView;

    @BindView(R.id.video_loading)
    ProgressBar video_loading;

    /**
     * Launch source from the "from" extra; "main" and "free" select different branches in the
     * position listener, completion handling and pay results.
     */
    private String from;
    private String seriesName;
    private int seriesCode;
    /**
     * Passed to the playlist dialog through setPlaying each time the controller dialog is shown.
     */
    private boolean isExample;
    private String curTitle = "";
    /**
     * Access flag taken from the "valid" extra and later overwritten by checkAccess results: "1"
     * lets episodes continue, "0" leads to the buy prompt.
     */
    private String validFlag;
    /**
     * Wall-clock millis set in onPrepared; it stays 0 until then, which keeps every play report
     * from firing.
     */
    private long playStartTime;
    /**
     * Watched position in seconds, sent as the play length by reportPlayRecord; it is set by the
     * time-bar listener and by onPause.
     */
    private long playPosition;
    private String reportMessage;
    /**
     * Report kind passed to reportPlayRecord: 1 on completion, 2 on pause, 3 on error.
     */
    private int reportType;
    /**
     * Set by onIndexChanged; setupEffectBridge only navigates when it is above 0.
     */
    private int detailId;
    private TextView titleView;
    /**
     * "1" means the current episode may be previewed without access; it comes from the episode
     * JSON and is overwritten by checkAccess.
     */
    private String isFree;
    /**
     * Index from the latest onIndexData call; showBuyPrompt copies it into productState.
     */
    private int selectedIndex;
    /**
     * Created lazily by showControllerFor and reused afterwards; hideControllerTask dismisses it.
     */
    private CartoonPlayingFullScreenDialogFragment playlistDialog;
    @BindView(R.id.ll_buy)
    LinearMainLayout ll_buy;
    private int programId;
    private int episodeProgramId;
    private int subsetProgramId;
    /**
     * Episode duration in milliseconds, compared with previewLimit to decide shortVideo.
     */
    private long previewDuration;
    /**
     * True when the whole episode fits inside the preview limit, which turns off the 300-second
     * cutoff. It is only computed for the "main" source.
     */
    private boolean shortVideo;
    private PlayerController playerController = null;
    private PlayerEventListener playerEventListener = null;
    /**
     * Created while the activity is constructed, so the tasks it posts run on the main thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Auto-hide task for the playlist dialog. It is rescheduled on key presses and user actions,
     * and any exception from dismiss is swallowed.
     */
    private Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (playlistDialog != null) {
                    playlistDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * -1 means no purchase is pending. Any value of 0 or more blocks the controller keys and makes
     * the center key open the fee screen. onResume only calls playOrPay when the value is above 0.
     */
    private int productState = -1;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // The player backend is chosen once per launch. Every later view call branches on the same
        // isHardwareDecodeSupported check to reach the matching view.
        if (DeviceUtils.isHardwareDecodeSupported()) {
            playerController = new DefaultPlayerController();
            mPlayerView.setVisibility(View.VISIBLE);
        } else {
            playerController = new VideoPlayerImpl();
            mMediaPlayerView.setVisibility(View.VISIBLE);
        }

        EventBus.getDefault().register(this);
        setEffectParams(R.color.transparent, 15, 15, 15, 15);
        titleView = (TextView) findViewById(R.id.video_title);
        curTitle = getIntent().getStringExtra("curTitle");
        // Replaces the "0" default with the "single" extra, which may be null when the extra is
        // missing.
        singleMode = getIntent().getStringExtra("single");
        // The extra keys are spelled "progamId", "episodeProgamId" and "subsetProgamId", so
        // callers must put them under exactly these names.
        programId = getIntent().getIntExtra("progamId", -1);
        episodeProgramId = getIntent().getIntExtra("episodeProgamId", -1);
        subsetProgramId = getIntent().getIntExtra("subsetProgamId", -1);
        Log.i("CartoonPlayingFullScree", "initView: getIntent():   mProgramId==" + programId + "   mEpisodeProgamId==" + episodeProgramId + "  mSubsetProgamId==" + subsetProgramId + "  mCurTitle==" + curTitle);

        seriesCode = getIntent().getIntExtra("seriesCode", -1);
        seriesName = getIntent().getStringExtra("seriesName");
        isExample = getIntent().getBooleanExtra("example", false);
        from = getIntent().getStringExtra("from");
        validFlag = getIntent().getStringExtra("valid");
        titleView.setText(curTitle);
        // Runs on each position update from the controller. View changes are posted with
        // runOnUiThread, so the listener may be called off the UI thread.
        playerController.setPositionListener(new PositionListener() {
            @Override
            public void onPositionChanged(long position) {
                if (TextUtils.equals(from, "main")) {
                    // No stored userInfo means the viewer is a guest, and the free-preview label
                    // is shown.
                    if (!CommonUtils.isValidString(SpUtils.getString2(activity, "user_info.cfg","userInfo"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (DeviceUtils.isHardwareDecodeSupported()) {
                                    mPlayerView.updateFreeViewVisibility(View.VISIBLE);
                                } else {
                                    mMediaPlayerView.setFreeViewVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // For a guest on a paid episode, the first update opens the login screen
                        // and sets loginPrompted. Any later update, for example after coming back
                        // from login still logged out, finishes the activity.
                        if (!TextUtils.equals(isFree, "1")) {
                            if(loginPrompted){
                                finish();
                                return;
                            }
                            gotoLogin();
                            loginPrompted= true;
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (DeviceUtils.isHardwareDecodeSupported()) {
                                    mPlayerView.updateFreeViewVisibility(View.VISIBLE);
                                } else {
                                    mMediaPlayerView.setFreeViewVisibility(View.VISIBLE);
                                }
                            }
                        });
                        if (!shortVideo) {
                            // previewLimit / 1000 is 300. For a long video, a guest whose position
                            // reaches 300 or more is sent to login.
                            if (playerController.getCurrentPosition() >= previewLimit / 1000) {
                                gotoLogin();
                                return;
                            }
                        }

                    } else {
                        // A logged-in viewer without access may preview free episodes up to
                        // position 300. On a paid episode the buy prompt fires on each position
                        // update.
                        if (!TextUtils.equals(validFlag, "1")) {
                            if (TextUtils.equals(isFree, "1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (DeviceUtils.isHardwareDecodeSupported()) {
                                            mPlayerView.updateFreeViewVisibility(View.VISIBLE);
                                        } else {
                                            mMediaPlayerView.setFreeViewVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                if (!shortVideo) {
                                    if (playerController.getCurrentPosition() >= previewLimit / 1000) {
                                        showBuyPrompt();
                                        return;
                                    }
                                }
                            } else {
                                showBuyPrompt();
                            }
                        }
                    }
                } else if (TextUtils.equals(from, "free")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (DeviceUtils.isHardwareDecodeSupported()) {
                                mPlayerView.updateFreeViewVisibility(View.GONE);
                            } else {
                                mMediaPlayerView.setFreeViewVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
        playerEventListener = new PlayerEventListener() {
            @Override
            public void onStartLoading(String url, String openReason) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.VISIBLE);
                }
                Log.i("CartoonPlayingFullScree", " onStartLoading   in. url=" + url);
            }

            @Override
            public void onEndLoading(String url, String openReason) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.INVISIBLE);
                }
                // Five seconds after loading ends, the "latest" hint appears once per activity,
                // and only for a logged-in viewer past position 5. It hides itself after another
                // five seconds. Clearing showLatestHint stops it from appearing again.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (CommonUtils.isValidString(SpUtils.getString2(activity, "user_info.cfg", "userInfo")) && playerController.getCurrentPosition() > 5 && llLatest != null
                                        && showLatestHint) {
                                    showLatestHint = false;
                                    llLatest.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (llLatest != null) {
                                                llLatest.setVisibility(View.GONE);
                                            }
                                        }
                                    }, 5000);
                                } else {
                                    if (llLatest != null) {
                                        llLatest.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }, 5000);

                Log.i("CartoonPlayingFullScree", " onEndLoading   in. url=" + url);
            }

            @Override
            public void onPrepared(String url, String openReason) {
                playStartTime = System.currentTimeMillis();
                // Scales the duration to milliseconds for comparison with previewLimit. For
                // example, 240 becomes 240000, which is ≤ 300000, so shortVideo becomes true and
                // no preview cutoff applies.
                previewDuration = playerController.getDuration() * 1000;
                if (TextUtils.equals("main", from)) {
                    shortVideo = previewDuration <= previewLimit;
                }

                // Seeks 50 ms after prepare. The manager's start time is used once and then reset
                // to -1, so episodes prepared later start from their beginning.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long startPlayTime = CartoonPlayingManager.getInstance().getStartPlayTime();
                        if (startPlayTime >= 0) {
                            playerController.seekTo(startPlayTime);
                            CartoonPlayingManager.getInstance().setStartPlayTime(-1);
                        }
                    }
                }, 50);
            }

            @Override
            public void OnCompletion(String url, String closeReason) {
                Log.i("CartoonPlayingFullScree", " OnCompletion   in. url=" + url);
                // A guest is sent to login, and nothing else happens for that completion.
                if (redirectIfNotLogin()) {
                    return;
                }
                // A short video only stops when validFlag is exactly "0", so a null flag
                // continues. A long video needs exactly "1", so null leads to the buy prompt.
                if(shortVideo){

                    Log.i("CartoonPlayingFullScree", "onVideoTimeReached: valid==" + validFlag);
                    if (TextUtils.equals(validFlag, "0")) {
                        showBuyPrompt();
                        return;
                    }else{
                        // A single-episode launch from "free" goes back to the detail page instead
                        // of playing the next episode.
                        if (TextUtils.equals(singleMode, "1") && TextUtils.equals(from, "free")) {
                            setupEffectBridge();
                        } else {
                            CartoonPlayingManager.getInstance().playNext();
                        }
                    }
                }else {
                    if (TextUtils.equals(validFlag, "1")) {
                        if (TextUtils.equals(singleMode, "1") && TextUtils.equals(from, "free")) {
                            setupEffectBridge();
                        } else {
                            CartoonPlayingManager.getInstance().playNext();
                        }
                    } else {
                        showBuyPrompt();
                    }
                }

                // Reports only after a prepare has set playStartTime, with a positive position and
                // with series name, title and codes all present.
                if (playStartTime > 0 && playPosition > 0 &&
                        CommonUtils.isValidString(seriesName) && CommonUtils.isValidString(curTitle)
                        && seriesCode != -1 && episodeProgramId != -1) {
                    reportType = 1;
                    reportMessage = "";
                    reportPlayRecord(reportType, reportMessage);
                }

            }

            @Override
            public void OnError(String url, String errorMsg) {
                Log.i("CartoonPlayingFullScree", " OnError   in. url=" + url + " msg=" + errorMsg);
                // Uses the same guard as completion and reports type 3 with the player's error
                // text.
                if (playStartTime > 0 && playPosition > 0 &&
                        CommonUtils.isValidString(seriesName) && CommonUtils.isValidString(curTitle) && seriesCode != -1
                        && episodeProgramId != -1) {
                    reportType = 3;
                    reportMessage = errorMsg;
                    reportPlayRecord(reportType, reportMessage);
                }
            }
        };
        // Initializes the controller with whichever view matches the chosen backend. The custom
        // view is raised to the front, and the spinner is raised above it.
        if (DeviceUtils.isHardwareDecodeSupported()) {
            playerController.init(this, mPlayerView, false, playerEventListener);
        } else {
            playerController.init(this, mMediaPlayerView, false, playerEventListener);
            mMediaPlayerView.setFullScreen(true);
            mMediaPlayerView.bringToFront();
            if(video_loading != null){
                video_loading.bringToFront();
            }
        }
        // Gives the manager the launch intent and the controller, which it later drives through
        // playNext, playOrPay and saveExitState.
        CartoonPlayingManager.getInstance().init(this, getIntent(), playerController);
        CartoonPlayingManager.getInstance().setPayListener(new PayListener() {
            @Override
            public void onPayResult(final int product) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.equals(from, "free")) {
                            //需要付费
                            productState = product;
                            if (ll_buy != null && ll_buy.getVisibility() != View.VISIBLE) {
                                ll_buy.setVisibility(View.VISIBLE);
                            }
                            if (playlistDialog != null) {
                                playlistDialog.dismiss();
                            }
                        } else {
                            playerController.play();
                        }
                    }
                });
            }

            @Override
            public void onCanPlay() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //无需付费
                        productState = -1;
                        if (ll_buy != null && ll_buy.getVisibility() != View.INVISIBLE) {
                            ll_buy.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });

        CartoonPlayingManager.getInstance().setIndexListener(new PlayIndexListener() {
            @Override
            public void onIndexData(JSONObject videoData, int index) {
                isFree = JSONUtils.getString(videoData, "isFree", null);
                selectedIndex = index;
                DataManager.getInstance().checkAccess(programId, new ResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        validFlag = "1";
                        isFree = "1";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (DeviceUtils.isHardwareDecodeSupported()) {
                                    mPlayerView.updateFreeViewVisibility(View.GONE);
                                } else {
                                    mMediaPlayerView.setFreeViewVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(JSONObject returnMsg, String method) {
                        if (returnMsg != null) {
                            JSONObject jsonObject = JSONUtils.getJSONObject(returnMsg, "body", null);
                            String error = JSONUtils.getString(returnMsg, "error", null);
                            if (error.equals("-1")) {
                                JsonUtils.fromJson2(jsonObject.toString(), ProductListEntity.class).getList();
                                validFlag = "0";
                                isFree = "0";
                            }
                        }
                    }
                });
            }

            // Keeps the detail id that setupEffectBridge passes on to the detail screen.
            @Override
            public void onIndexChanged(int detailId) {
                CartoonPlayingFullScreenActivity.this.detailId = detailId;
            }
        });
        // When the time bar reaches its end, a guest is sent to login, and a viewer whose
        // validFlag is "0" gets the buy prompt.
        playerController.setOnTimeBarEndListener(new OnTimeBarEndListener() {
            @Override
            public void onTimeBarEnd(boolean isEnded, long time) {
                if (isEnded) {
                    if (redirectIfNotLogin()) {
                        return;
                    }

                    Log.i("CartoonPlayingFullScree", "onVideoTimeReached: valid==" + validFlag);
                    if (TextUtils.equals(validFlag, "0")) {
                        showBuyPrompt();
                        return;
                    }
                }
            }
        });
        // Shows the playlist dialog at startup and schedules it to hide after five seconds.
        showControllerFor(5000);

        // This listener only stores the time-bar position (ms) in playPosition, in seconds like the
        // player's positions. That value is what reportPlayRecord sends as the watched length.
        playerController.setOnTimeBarEndListener(new OnTimeBarEndListener() {
            @Override
            public void onTimeBarEnd(boolean isEnded, long time) {
                playPosition = time / 1000;
            }
        });
    }

    /**
     * Opens the detail screen with playNext set and closes the player. It does nothing while
     * detailId is still 0 or negative.
     */
    private void setupEffectBridge() {
        if (detailId > 0) {
            Intent intent = new Intent(activity, CartoonDetailActivity.class);
            intent.putExtra("id", detailId);
            intent.putExtra("programId", programId);
            intent.putExtra("playNext", true);
            intent.putExtra("from", from);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Stops and releases the player before showing the overlay. The UI part is posted because
     * callers include listener callbacks. Setting productState to selectedIndex makes the center
     * key open the fee screen and blocks the controller keys.
     */
    private void showBuyPrompt() {
        playerController.stop();
        playerController.release();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                productState = selectedIndex;
                if (ll_buy != null && ll_buy.getVisibility() != View.VISIBLE) {
                    ll_buy.setVisibility(View.VISIBLE);
                }
                if (playlistDialog != null) {
                    playlistDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns true after starting the login screen, so callers can skip the rest of their handling
     * for guests.
     */
    private boolean redirectIfNotLogin() {
        if (!CommonUtils.isValidString(SpUtils.getString2(activity, "user_info.cfg", "userInfo"))) {
            gotoLogin();
            return true;
        }
        return false;
    }

    /**
     * Set after the first login redirect in the position listener; the next guest position update
     * finishes the activity instead.
     */
    private boolean loginPrompted;

    /**
     * Dismisses the playlist dialog first so that it does not remain open behind the login screen.
     */
    private void gotoLogin() {
        if (playlistDialog != null) {
            playlistDialog.dismiss();
        }

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("source", "sync");
        startActivity(intent);
    }

    /**
     * Preview limit in milliseconds (5 × 60 × 1000 = 300000); it is divided by 1000 when compared
     * with player positions.
     */
    private long previewLimit = 5 * 60 * 1000;
    private boolean showLatestHint = true;
    private String singleMode = "0";

    /**
     * Delivered on the main thread; only the text "refresh" triggers an access re-check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringHolder stringHolder) {
        if (stringHolder != null && !TextUtils.isEmpty(stringHolder.getText())) {
            if(stringHolder.getText().equals("refresh")){
                refreshData();
            }
        }
    }

    /**
     * Re-reads isFree from the series detail body, then re-checks access. Unlike onIndexData,
     * success here sets only validFlag, and a failed detail request leaves all flags unchanged.
     */
    private void refreshData(){
        DataManager.getInstance().getSeriesDetail(programId, 0, 100, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                JSONObject jsonObject = JSONUtils.getJSONObject(object, "body", null);
                isFree = JSONUtils.getString(jsonObject, "isFree", null);
                DataManager.getInstance().checkAccess(programId, new ResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        validFlag = "1";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (DeviceUtils.isHardwareDecodeSupported()) {
                                    if(mPlayerView!= null){
                                        mPlayerView.updateFreeViewVisibility(View.GONE);
                                    }
                                } else {
                                    if(mMediaPlayerView != null){
                                        mMediaPlayerView.setFreeViewVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(JSONObject returnMsg, String method) {
                        if (returnMsg != null) {
                            JSONObject jsonObject = JSONUtils.getJSONObject(returnMsg, "body", null);
                            String error = JSONUtils.getString(returnMsg, "error", null);
                            if (error.equals("-1")) {
                                JsonUtils.fromJson2(jsonObject.toString(), ProductListEntity.class).getList();
                                validFlag = "0";
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(JSONObject returnMsg, String method) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cartoon_fullscreen;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * With a pending product, asks the manager to play or pay for it with the episode flag true
     * and then false; otherwise resumes playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        initHelper();
        if (productState > 0) {
            if (episodeProgramId >= -1) {
                CartoonPlayingManager.getInstance().playOrPay(productState, true, true);
            }
            if (subsetProgramId >= -1) {
                CartoonPlayingManager.getInstance().playOrPay(productState, true, false);
            }
        } else {
            playerController.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //1: 播放中
        if (playerController.getPlayState() == 1) {
            playPosition = playerController.getCurrentPosition();
        }
        playerController.pause();

        // Reports type 2 with the same guard used on completion and error.
        if (playStartTime > 0 && playPosition > 0 &&
                CommonUtils.isValidString(seriesName) && CommonUtils.isValidString(curTitle) && seriesCode != -1
                && episodeProgramId != -1) {
            reportType = 2;
            reportMessage = "";
            reportPlayRecord(reportType, reportMessage);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the player whenever the activity leaves the screen; onResume calls play again
        // on return.
        playerController.release();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the playlist dialog is visible, each key pushes its auto-hide back to ten seconds
        // and goes to normal dispatch.
        if (playlistDialog != null && playlistDialog.isVisible()) {
            uiHandler.removeCallbacks(hideControllerTask);
            uiHandler.postDelayed(hideControllerTask, 10000);
            return super.dispatchKeyEvent(event);
        } else {
            Log.i("TAG", "xyz add dispatchKeyEvent event=" + event.getKeyCode());
            // D-pad down is always consumed; it opens the controller only on key down when no
            // purchase is pending.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && productState < 0) {
                    showControllerFor(5000);
                }
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU
                    && productState < 0) {
                showControllerFor(5000);
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                     event.getKeyCode() == KeyEvent.KEYCODE_I)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (llLatest.getVisibility() == View.VISIBLE) {
                        playerController.seekTo(0);
                        llLatest.setVisibility(View.GONE);
                    }
                }
                if (DeviceUtils.isHardwareDecodeSupported()) {
                    mPlayerView.showController();
                } else {
                    mMediaPlayerView.showController();
                }
                playerController.rewind();
                return true;

            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_K)) {

                if (DeviceUtils.isHardwareDecodeSupported()) {
                    mPlayerView.showController();
                } else {
                    mMediaPlayerView.showController();
                }
                playerController.fastForward();
                return true;
            }
            // Center or Enter toggles pause and resume, or opens the fee screen when a purchase is
            // pending. The fee screen uses request code 10001, which onActivityResult checks.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (productState < 0) {
                    if (playerController.getPlayState() == 1) {
                        playerController.pause();
                    } else {
                        playerController.resume();
                    }
                } else {
                    //购买
                    Intent intent = new Intent(activity, CartoonFeeActivity.class);
                    intent.putExtra("id", programId);
                    intent.putExtra("fromAiqiyi", false);
                    activity.startActivityForResult(intent, 10001);
                }

                return true;
            }
            // Remaining keys go to the controller first and reach the default dispatch only if it
            // does not handle them.
            return  playerController.handleKeyEvent(event) || super.dispatchKeyEvent(event);
        }
    }

    /**
     * Creates the dialog once and restarts its auto-hide timer. It sets a fresh listener on each
     * call, and that listener keeps curTitle, which is also used in reports, in step with the
     * episode chosen in the dialog.
     */
    private void showControllerFor(int timeout) {
        if (playlistDialog == null) {
            playlistDialog = CartoonPlayingFullScreenDialogFragment.newInstance();
        }
        uiHandler.removeCallbacks(hideControllerTask);
        uiHandler.postDelayed(hideControllerTask, timeout);
        playlistDialog.setListener(new PlayingListener() {
            @Override
            public void onEpisodeChanged(final String videoName) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        curTitle = videoName;
                        titleView.setText(videoName);
                    }
                });
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                uiHandler.removeCallbacks(hideControllerTask);
            }

            // Any interaction inside the dialog restarts the five-second auto-hide.
            @Override
            public void onUserAction() {
                uiHandler.removeCallbacks(hideControllerTask);
                uiHandler.postDelayed(hideControllerTask, 5000);
            }
        });
        playlistDialog.setPlaying(isExample);
        playlistDialog.show(getSupportFragmentManager(), "redeemCode");
    }

    /**
     * Sends the start time and current time as yyyyMMddHHmmss strings together with playPosition
     * in seconds. curTitle is passed for both title arguments, and both callbacks do nothing.
     */
    private void reportPlayRecord(int type, String msg) {
        String userId = SpUtils.getString2(activity, "uid.cfg", "uid");
        String startTime = CommonUtils.formatDateWithPattern(playStartTime, "yyyyMMddHHmmss");
        String endTime = CommonUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String timeLong = String.valueOf(playPosition);
        DataManager.getInstance().reportPlay(userId, curTitle, episodeProgramId + "", curTitle, seriesCode + "", startTime, endTime, timeLong, type, msg, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject returnMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onFailure(JSONObject returnMsg, String method) {

            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A purchase result from the fee screen with payresult 1 re-checks access through
        // refreshData.
        if(requestCode == 10001){
            if(data != null){
                int payresult = data.getIntExtra("payresult", -1);
                if(payresult == 1){
                    refreshData();
                }
            }
        }
    }

    /**
     * Clicking the buy overlay opens the fee screen with the same request code as the center key.
     */
    @OnClick({R.id.ll_buy})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_buy:
                //购买
                Intent intent = new Intent(this, CartoonFeeActivity.class);
                intent.putExtra("id", programId);
                startActivityForResult(intent, 10001);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The manager writes its exit state into the result intent, which is returned with
        // RESULT_OK before the activity closes.
        CartoonPlayingManager.getInstance().saveExitState(intent);
        setResult(RESULT_OK, intent);
        Log.i("CartoonPlayingFullScree", "onBackPressed in...");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Matches the EventBus registration in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    
    
    @Override
    protected void registerDataManager() {
    }
    
    @SuppressLint("InlinedApi")
    private void initHelper() {
    }
    

}
