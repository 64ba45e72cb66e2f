/*
 * Plays one program full screen and overlays a live quiz on it. The player implementation is
 * picked by hardware decode support, and the start data comes from the launching intent. lookBack
 * selects one of two view pairs and the key handling. The player and an AnswerView callback are
 * handed to LiveAnswerManager2, which drives the question panel, countdown, per-question results,
 * clover rewards and social info through UI-thread updates. Completion, errors and teardown send a
 * play record through DataManager, and setResult returns the resume position, lookBack and a
 * completion flag to the caller.
 */
package com.evrirex.ott.ui.activity.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.evrirex.ott.entity.interaction.ListEntity;
import com.evrirex.ott.entity.interaction.SocialEntity;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.DeviceUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.player.adapter.QuestionProgressAdapter;
import com.evrirex.ott.ui.activity.player.callback.AnswerView;
import com.evrirex.ott.ui.activity.player.callback.PlayerController;
import com.evrirex.ott.ui.activity.player.callback.PlayerEventListener;
import com.evrirex.ott.ui.fragment.dialog.AnswerCorrectlyDialogFragment;
import com.evrirex.ott.ui.fragment.dialog.RecieveAwardDialogFragment;
import com.evrirex.ott.view.CircleImageView;
import com.evrirex.ott.view.PileAvertView;
import com.evrirex.ott.view.videoview.MychVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OldInteractionPlayingFullScreenActivity extends BaseActivity {

    /**
     * Assigned once in initData to one of two implementations. Every lifecycle, listener and key
     * method calls it without a null check except the back handlers, so they depend on initData
     * having run.
     */
    private PlayerController playerController = null;
    private PlayerEventListener playerListener = null;
    private PlayerView exoPlayerView = null;
    private MychVideoView mychPlayerView = null;
    private String curPlayUrl = "";
    /**
     * Resume position from the intent. -1 means onPrepared does no seek. It is overwritten in
     * onPause and on back so the latest position goes back to the caller.
     */
    private long curPlayStartTime = -1;
    /**
     * Wall-clock millis set in onPrepared. It stays 0 until the stream is prepared, and the report
     * guards use "> 0" to skip reporting playback that never started.
     */
    private long playStartTime;
    private String logTag = "InteractionPlayingFullScreenActivity";
    private long lastTime = 0L;
    /**
     * One entry per type-1 question, holding that question's "ok" value. It is cleared and
     * refilled in createAdapter, and the same list instance is handed to the adapter.
     */
    private List<Integer> statusList = new ArrayList<Integer>();
    private QuestionProgressAdapter answerAdapter;
    /**
     * Reusable buffer, cleared on each showSocial call before being refilled.
     */
    private List<String> headImageUrls = new ArrayList<>();
    /**
     * True while the latest countdown value is above 1. onKeyDown then needs two back presses
     * within a second to leave.
     */
    private boolean hasMoreAnswers;
    private String videoTitle = "";
    private String seriesName;
    private int programId;
    private int seriesCode;
    /**
     * 1 on completion, 3 on error, 2 on destroy. The value is passed unchanged to
     * reportPlayRecord.
     */
    private int reportStatus;
    private String errorInfo;
    /**
     * Position captured in onPause and sent as lastSeekTime. It stays 0 if that branch never ran.
     */
    private long lastPauseTime;
    /**
     * Latest rate pushed by updateCorrectRate. It is forwarded to the study report when a
     * live-mode video completes.
     */
    private int accuracyRate = 0;
    /**
     * From the intent, default 1. 0 enables the answer panel and answer keys. 1 selects the second
     * view pair and seek/pause keys. Any other value uses the first view pair with seek/pause
     * keys.
     */
    private int lookBack = 1;
    /**
     * Kept as a field so onRestart can pass the same callback to the answer manager again.
     */
    private AnswerView answerView;

    /**
     * Views whose names end in 2 are used when lookBack is 1. Those ending in 1 are used
     * otherwise. Of each pair, the PlayerView serves hardware decoding and the MychVideoView
     * serves the software path.
     */
    @BindView(R.id.media_videoview1)
    MychVideoView mMediaPlayerView1;

    @BindView(R.id.media_videoview2)
    MychVideoView mMediaPlayerView2;

    @BindView(R.id.video_view1)
    PlayerView mVideo_view1;

    @BindView(R.id.video_view2)
    PlayerView mVideo_view2;

    @BindView(R.id.topview)
    LinearLayout mTopview;

    @BindView(R.id.liveanswerid)
    FrameLayout liveanswerid;

    @BindView(R.id.tv_learning_users_num)
    TextView tvLearningUsersNum;

    @BindView(R.id.pile_heads)
    PileAvertView pileHeads;

    @BindView(R.id.tv_interaction_question_progress)
    RecyclerViewTV recyclerViewTV;

    @BindView(R.id.iv_interaction_user)
    CircleImageView ivInteractionUser;
    @BindView(R.id.tv_interaction_user_name)
    TextView tvInteractionUserName;
    @BindView(R.id.tv_interaction_user_leaf_num)
    TextView tvInteractionUserLeafNum;
    @BindView(R.id.tv_interaction_accuracy)
    TextView tvInteractionAccuracy;

    @BindView(R.id.answertimerid)
    TextView answertimerid;
    @BindView(R.id.video_loading)
    ProgressBar video_loading;

    @BindView(R.id.answerid1)
    ImageView answerid1;

    @BindView(R.id.answerid2)
    ImageView answerid2;

    @BindView(R.id.answerid3)
    ImageView answerid3;
    
    @BindView(R.id.answerid4)
    ImageView answerid4;
    
    @BindView(R.id.questionid)
    ImageView questionid;

    private RecieveAwardDialogFragment awardDialog;
    private AnswerCorrectlyDialogFragment rightAnswerDialog;
    private AnswerCorrectlyDialogFragment wrongAnswerDialog;

    /**
     * Static, so its value is shared by every instance of this activity. It is armed by the first
     * back press and cleared by exitHandler one second later.
     */
    private static boolean backPressPending = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_old_interaction_fullscreen;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // The same DeviceUtils check is repeated in setupEffectBridge. That keeps the controller
        // type and the view type (PlayerView versus MychVideoView) matched.
        if (DeviceUtils.isHardwareDecodeSupported()) {
            playerController = new DefaultPlayerController();
        } else {
            playerController = new VideoPlayerImpl();
        }
        videoTitle = getIntent().getStringExtra("title");
        seriesName = getIntent().getStringExtra("seriesName");
        videoTitle = getIntent().getStringExtra("title");
        programId = getIntent().getIntExtra("progamid", 0);
        seriesCode = getIntent().getIntExtra("seriesCode", 0);
        curPlayUrl = getIntent().getStringExtra("curPlayUrl");
        // Without this extra, -1 is used, so playback starts wherever the player begins and no
        // seek happens.
        curPlayStartTime = getIntent().getLongExtra("curPlayStartTime", -1);
        lookBack = getIntent().getIntExtra("lookBack", 1);
        Log.i(logTag, "dev add InteractionPlayingFullScreenActivity  mVideoTitle=" + videoTitle + " mCurPlayUrl=" + curPlayUrl + " mCurPlayStartTime=" + curPlayStartTime);
        setEffectParams(R.color.transparent, 15, 15, 15, 15);
        // The layout manager must be in place before onAnswersLoaded sets an adapter.
        // setupEffectBridge then starts playback, and the answer manager is initialised last with
        // the already-configured controller.
        initRecyclerView();
        setupEffectBridge();
        // The manager may call these methods from a non-UI thread. Each view change is therefore
        // posted with runOnUiThread, and the views are null-checked before use.
        answerView = new AnswerView() {
            @Override
            public void updateCountdown(final int duration, final String img) {
                // Set on the calling thread before posting, so the back-key logic sees the new
                // value without waiting for the UI runnable.
                hasMoreAnswers = duration > 1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Countdown ticks are ignored on screen unless in live mode.
                        if (lookBack == 0) {
                            showAnswerPanel(duration, img);
                        }
                    }
                });
            }

            @Override
            public void onAnswersLoaded(final Map<Integer, Map<String, Object>> questions) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerViewTV != null) {
                            // A whole new adapter is built from the full question map on every
                            // load rather than updating the existing one.
                            recyclerViewTV.setAdapter(createAdapter(questions));
                        }
                    }
                });
            }

            @Override
            public void hideQuestion() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (liveanswerid != null) {
                            liveanswerid.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onAnswerCorrect(final int index) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (answerAdapter != null) {
                            // State 1 marks the question at index as answered correctly.
                            // onAnswerWrong uses 0 for the same index.
                            answerAdapter.setProgressState(index, 1);
                            answerAdapter.notifyDataSetChanged();
                            showAnswerDialog("right");
                        }
                    }
                });
            }

            @Override
            public void onAnswerWrong(final int index) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (answerAdapter != null) {
                            answerAdapter.setProgressState(index, 0);
                            answerAdapter.notifyDataSetChanged();
                            showAnswerDialog("wrong");
                        }
                    }
                });
            }

            @Override
            public void setCloverQuestionVisible(final boolean isLuck, final int luckValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // false dismisses any award dialog already created. true shows it with
                        // luckValue as the award count.
                        if (!isLuck) {
                            if (awardDialog != null) {
                                awardDialog.dismiss();
                            }
                        } else {
                            showAwardDialog(luckValue);
                        }
                    }
                });
            }

            @Override
            public void showQuestion(final int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (answerid3 != null && answerid4!=null) {
                            // Option count decides visible buttons: 2 hides options 3 and 4, 3
                            // hides only 4, and any other value (for example 4 or 5) shows all
                            // four.
                            if (count == 2) {
                                answerid3.setVisibility(View.GONE);
                                answerid4.setVisibility(View.GONE);
                            } else if (count == 3) {
                                answerid3.setVisibility(View.VISIBLE);
                                answerid4.setVisibility(View.GONE);
                            } else {
                                answerid3.setVisibility(View.VISIBLE);
                                answerid4.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

            @Override
            public void updateCorrectRate(final int accuracyRate) {
                // The field is stored before posting so OnCompletion reads the newest rate even if
                // the label runnable has not run yet.
                OldInteractionPlayingFullScreenActivity.this.accuracyRate = accuracyRate;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvInteractionAccuracy != null) {
                            tvInteractionAccuracy.setText("正确率：" + accuracyRate + "%");
                        }
                    }
                });
            }

            @Override
            public void showSocial(final int online, final SocialEntity social) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvLearningUsersNum != null) {
                            tvLearningUsersNum.setText(online + "人在学");
                        }
                        if (social != null && pileHeads != null) {
                            headImageUrls.clear();
                            List<ListEntity> list = social.getList();
                            if (CommonUtils.isListNotEmpty(list)) {
                                for (ListEntity listEntity : list) {
                                    headImageUrls.add(listEntity.getHeadimgurl());
                                }
                            }
                            // At most six avatars are shown. With 9 URLs the pile gets the first
                            // 6. With 0 URLs setAvertImages is not called and the previous avatars
                            // stay.
                            int realSize = headImageUrls.size();
                            if (realSize > 0) {
                                int size = realSize > 6 ? 6 : realSize;
                                pileHeads.setAvertImages(headImageUrls.subList(0, size));
                            }
                        }
                    }
                });
            }

            @Override
            public void showUserInfo(final String username, final String headImgUrl, final int leaves) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvInteractionUserName != null && ivInteractionUser != null) {
                            tvInteractionUserName.setText(username);
                            ImageLoader.getInstance().loadCircleImage(activity, headImgUrl, R.mipmap.default_img, ivInteractionUser);
                            tvInteractionUserLeafNum.setText(leaves + "");
                        }
                    }
                });
            }

            @Override
            public void onQuestionsLoaded(final JSONObject extraData) {
            }

            @Override
            public void updateCloverCount(final int leaves) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvInteractionUserLeafNum != null) {
                            tvInteractionUserLeafNum.setText(leaves + "");
                        }
                    }
                });
            }

            @Override
            public void onQuestionUnanswered() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Time ran out, so the answer is submitted as automatic. submitAnswer
                        // still takes whichever option has focus, or 0 if none.
                        submitAnswer(true);
                    }
                });
            }

            @Override
            public void setKeyPointVisible(final boolean show) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is inverted: show=true hides the top bar and show=false makes
                        // it visible.
                        if (!show) {
                            mTopview.setVisibility(View.VISIBLE);
                        } else {
                            mTopview.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        };
        LiveAnswerManager2.getInstance().init(this, getIntent(), playerController, answerView);
    }

    /**
     * On the first tick after the panel was hidden, it is revealed, option 1 gets focus and the
     * question image is loaded. Later ticks only refresh the countdown text, so the image is
     * loaded once per appearance.
     */
    private void showAnswerPanel(final int duration, final String img) {
        if (liveanswerid != null) {
            if (liveanswerid.getVisibility() != View.VISIBLE) {
                liveanswerid.setVisibility(View.VISIBLE);
                answerid1.requestFocus();
                ImageLoader.getInstance().loadImage(activity, img, questionid);
            }
        }
        if (answertimerid != null) {
            answertimerid.setText(duration + "");
        }
    }

    private void setupEffectBridge() {

        // Chooses which of the four bound player views is used and makes only that one visible.
        if (lookBack == 1) {
            if (DeviceUtils.isHardwareDecodeSupported()) {
                exoPlayerView = mVideo_view2;
                mVideo_view2.setVisibility(View.VISIBLE);
            } else {
                mychPlayerView = mMediaPlayerView2;
                mMediaPlayerView2.setVisibility(View.VISIBLE);
            }
        } else {
            if (DeviceUtils.isHardwareDecodeSupported()) {
                exoPlayerView = mVideo_view1;
                mVideo_view1.setVisibility(View.VISIBLE);
            } else {
                mychPlayerView = mMediaPlayerView1;
                mMediaPlayerView1.setVisibility(View.VISIBLE);
            }
        }

        // 设置绘制层置于surface之上，达到正确显示浮层效果
        mTopview.setTop(1000);
        // Answer panel first, top bar second, so the top bar ends up above the panel as well as
        // above the video.
        liveanswerid.bringToFront();
        mTopview.bringToFront();
        // Playback callbacks drive the loading spinner, the resume seek, play reporting and the
        // switch to the study report.
        playerListener = new PlayerEventListener() {
            @Override
            public void onStartLoading(String url, String msg) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.VISIBLE);
                }
                Log.i(logTag, " onStartLoading   in. url=" + url);
            }

            @Override
            public void onEndLoading(String url, String msg) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.INVISIBLE);
                }
                Log.i(logTag, " onEndLoading   in. url=" + url);
            }

            @Override
            public void onPrepared(String url, String msg) {
                Log.i(logTag, " onPrepared   in. url=" + url);
                // In replay mode a resume point at or past the end restarts from 0. For example,
                // with duration 600000 and curPlayStartTime 600000, playback seeks to 0. In live
                // mode the stored position is used as is.
                if (curPlayStartTime >= 0) {
                    long duration = playerController.getDuration();
                    if (lookBack == 1 && curPlayStartTime >= duration) {
                        curPlayStartTime = 0;
                    }
                    // curPlayStartTime is in the units seekTo takes. playStartTime records the
                    // wall clock at which playback starts, whatever the resume point.
                    playStartTime = System.currentTimeMillis();
                    playerController.seekTo(curPlayStartTime);
                } else {
                    playStartTime = System.currentTimeMillis();
                }
            }

            @Override
            public void OnCompletion(String url, String msg) {
                Log.i(logTag, " OnCompletion   in. url=" + url);

                // Reports only when playback was prepared and both ids are non-zero. OnError and
                // onDestroy use the same guard.
                if (playStartTime > 0 && programId != 0 && seriesCode != 0) {
                    reportStatus = 1;
                    errorInfo = "";
                    reportPlayRecord(videoTitle, programId, seriesName, seriesCode, reportStatus, errorInfo);
                }

                // A completed live video opens the study report with request code 10000.
                // onActivityResult then closes this activity with complete=1.
                if(lookBack==0){//直播
                    Intent intent = new Intent(OldInteractionPlayingFullScreenActivity.this,StudyReportActivity.class);
                    intent.putExtra("title",videoTitle);
                    intent.putExtra("rate",accuracyRate);
                    // Both counts are read from the answer manager at completion time, so they
                    // reflect questions handled up to that point.
                    intent.putExtra("interactionCount", LiveAnswerManager2.getInstance().getQuestionCount());
                    intent.putExtra("fourLeafClover", LiveAnswerManager2.getInstance().getAnsweredCount());
                    startActivityForResult(intent,10000);
                }
            }

            @Override
            public void OnError(String url, String msg) {
                Log.i(logTag, " OnError   in. url=" + url);
                if (playStartTime > 0 && programId != 0 && seriesCode != 0) {
                    reportStatus = 3;
                    errorInfo = msg;
                    reportPlayRecord(videoTitle, programId, seriesName, seriesCode, reportStatus, errorInfo);
                }
            }
        };

        if (DeviceUtils.isHardwareDecodeSupported()) {
            // The controller is bound to the chosen view and listener before any URL is set. Live
            // mode hides the transport controls, and replay shows them in the view's parent.
            playerController.init(this, exoPlayerView, false, playerListener);
            if (lookBack == 0) {
                exoPlayerView.hideController();
            } else {
                exoPlayerView.showControllerEx((ViewGroup) exoPlayerView.getParent());
            }
            // 视频 surface 不置于窗口最顶层
            if (exoPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
                ((SurfaceView) exoPlayerView.getVideoSurfaceView()).setZOrderOnTop(false);
            }
        } else {
            playerController.init(this, mychPlayerView, false, playerListener);
            if (lookBack == 0) {
                mychPlayerView.hideController();
            } else {
                mychPlayerView.showController((ViewGroup) mychPlayerView.getParent());
            }
            // Only the software view is switched to full screen and has the spinner raised above
            // it here.
            mychPlayerView.setFullScreen(true);
            if (video_loading != null) {
                video_loading.bringToFront();
            }
        }

        // URL and play come last, once the controller is initialised with its view and listener.
        playerController.setUrl(curPlayUrl);
        playerController.play();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerController.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Whatever result the study report returns, this activity passes complete=1 to its own
       // caller and finishes.
       if(requestCode == 10000){
           Intent result = new Intent();
           result.putExtra("complete",1);
           setResult(RESULT_OK,result);
           finish();
       }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so the latest playback point is kept.
        curPlayStartTime = playerController.getCurrentPosition();
        playerController.pause();
        // lastPauseTime is updated only when the controller still reports state 1 after pause
        // returns.
        if (playerController.getPlayState() == 1) {
            lastPauseTime = playerController.getCurrentPosition();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player and the answer manager are stopped on every onStop, not only when finishing;
        // onRestart starts the answer manager again.
        playerController.release();
        LiveAnswerManager2.getInstance().stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The same intent, controller and callback are passed again, since onStop stopped the
        // answer manager.
        LiveAnswerManager2.getInstance().init(this, getIntent(), playerController, answerView);
    }

    private void initRecyclerView() {
        recyclerViewTV.setLayoutManager(createLayoutManager());
        // The progress grid is kept out of focus so D-pad navigation stays on the answer buttons.
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.setSelectedItemAtCentered(true);
        recyclerViewTV.setFocusableInTouchMode(false);

    }

    /**
     * 根据数据更新RecyclerView
     */
    private RecyclerView.Adapter createAdapter(Map<Integer, Map<String, Object>> questions) {
        if (questions != null) {
            Log.i(logTag, "getAdapter: questions====" + questions.size());
            statusList.clear();
            int size = questions.size();
            List mInfos = new ArrayList();
            int mQuestionNum = 0;
            //获取有哪些题目需要展示，并加入视图中
            for (int i = 0; i < size; i++) {
                Map<String, Object> info = questions.get(i);
                if (info != null && (int) info.get("type") == 1) {
                    mQuestionNum++;//有效题目编号累加
                    mInfos.add("" + mQuestionNum);
                    Log.i(logTag, "getAdapter: (int) info.get(\"ok\")" + (int) info.get("ok"));
                    statusList.add((int) info.get("ok"));//题目状态：答题正确or答题错误
                }
            }
            Log.i(logTag, "getAdapter: mStatusList.size==" + statusList.size());
            //一道有效题对应一个队列框
            answerAdapter = new QuestionProgressAdapter(this, mInfos, statusList);
        }
        return answerAdapter;
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        // Six progress cells per row, wrapping downward.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * Only acts in live mode and returns whether it did. The focused view is mapped to option 1–4,
     * and 0 is sent when focus is on none of them. It is synchronized because both the key path
     * and the timeout path call it.
     */
    private synchronized boolean submitAnswer(boolean auto) {
        if (lookBack == 0) {
            int answer = 0;
            if (getCurrentFocus() == answerid1) {
                answer = 1;
            } else if (getCurrentFocus() == answerid2) {
                answer = 2;
            } else if (getCurrentFocus() == answerid3) {
                answer = 3;
            } else if (getCurrentFocus() == answerid4) {
                answer = 4;
            }
            LiveAnswerManager2.getInstance().submitAnswer(answer, auto);
            return true;
        }
        return false;
    }

    /**
     * 调用DataManager上报播放数据
     */
    private void reportPlayRecord(String videoTitle, int programId, String seriesName, int seriesCode, int reportStatus, String errorInfo) {
        // The user id is read from local preferences at report time.
        String uid = SpUtils.getString2(activity, "uid.cfg", "uid");
        String plyStartTime = playStartTime + "";
        // The end time is when the report is sent, not when playback stopped.
        String plyEndTime = System.currentTimeMillis() + "";
        String lastSeekTime = String.valueOf(lastPauseTime);
        // The server response is not used: the success runnable and the failure handler do
        // nothing.
        DataManager.getInstance().reportPlay(uid, videoTitle, programId + "", seriesName, seriesCode + "", plyStartTime, plyEndTime, lastSeekTime, reportStatus, errorInfo, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                OldInteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onFailure(JSONObject error, String msg) {
            }
        });
    }

    /*
        *事件传递分发
        */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In live mode, confirm keys submit an answer only while the manager reports answer state
        // 1. All other keys, and confirm keys in other states, take normal dispatch so focus can
        // move between options.
        if (lookBack == 0) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    && LiveAnswerManager2.getInstance().getAnswerState() == 1) {
                submitAnswer(false);
                return true;
            }
            return super.dispatchKeyEvent(event);
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_I)) {
                playerController.rewind();
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_K)) {
                playerController.fastForward();
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (playerController.getPlayState() == 1) {
                    playerController.pause();
                } else {
                    playerController.resume();
                }
                return true;
            }
            return playerController.handleKeyEvent(event) || super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before deciding whether to leave, so the caller gets the position
        // whichever branch runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playerController != null) {
                Intent mIntent = new Intent();
                curPlayStartTime = playerController.getCurrentPosition();
                mIntent.putExtra("complete", 0);
                mIntent.putExtra("curPlayStartTime", curPlayStartTime);
                Log.i(logTag, "onBackPressed: mCurPlayStartTime==" + curPlayStartTime);
                mIntent.putExtra("lookBack", lookBack);
                setResult(RESULT_OK, mIntent);
            }
            if (!hasMoreAnswers) {
                return super.onKeyDown(keyCode, event);
            } else {
                // Returning false without calling super skips the default back handling.
                // handleBackPress alone decides whether to finish.
                handleBackPress();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press arms the flag for 1000 ms. A second press inside that window hides a visible
     * answer panel and finishes. A press after the window re-arms it.
     */
    private void handleBackPress() {
        if (!backPressPending) {
            backPressPending = true;
            exitHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            if (liveanswerid != null && liveanswerid.getVisibility() == View.VISIBLE) {
                liveanswerid.setVisibility(View.GONE);
            }
            finish();
        }
    }

    /**
     * Built during construction on the main thread, so the delayed reset runs on the UI thread.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backPressPending = false;
        }
    };

    @Override
    protected void registerDataManager() {
        // Only calls onStartHook, which has an empty body.
        onStartHook();
    }

    /**
     * Any existing award dialog is dismissed and the same instance is reused. It is only created
     * when none exists, then updated with the new count and shown under the given tag.
     */
    private void showAwardDialog(int leaf) {
        try {
            if (awardDialog != null) {
                awardDialog.dismiss();
            }
            if (awardDialog == null) {
                awardDialog = RecieveAwardDialogFragment.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        awardDialog.setAwardCount(leaf);
        awardDialog.show(getSupportFragmentManager(), "redeemCode");
    }

    /**
     * Two dialogs are created lazily and reused on later answers: one for "right" and one for any
     * other state string.
     */
    private void showAnswerDialog(String state) {
        if (state.equals("right")) {
            if (rightAnswerDialog == null) {
                if (rightAnswerDialog != null) {
                    rightAnswerDialog = null;
                }
                rightAnswerDialog = AnswerCorrectlyDialogFragment.newInstance(state);
            }
            rightAnswerDialog.show(getSupportFragmentManager(), "redeemCode");
        } else {
            if (wrongAnswerDialog == null) {
                if (rightAnswerDialog != null) {
                    wrongAnswerDialog = null;
                }
                wrongAnswerDialog = AnswerCorrectlyDialogFragment.newInstance(state);
            }
            wrongAnswerDialog.show(getSupportFragmentManager(), "redeemCode");
        }
    }

    @Override
    public void onBackPressed() {
        // The same result extras as the back branch of onKeyDown are set before the default back
        // handling finishes the activity.
        if (playerController != null) {
            Intent mIntent = new Intent();
            curPlayStartTime = playerController.getCurrentPosition();
            mIntent.putExtra("complete", 0);
            mIntent.putExtra("curPlayStartTime", curPlayStartTime);
            mIntent.putExtra("lookBack", lookBack);
            setResult(RESULT_OK, mIntent);
        }
        Log.i(logTag, "onBackPressed in...");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Sends a final record with status 2 on teardown, under the same guard as completion and
        // error.
        if (playStartTime > 0 && programId != 0 && seriesCode != 0) {
            reportStatus = 2;
            errorInfo = "";
            reportPlayRecord(videoTitle, programId, seriesName, seriesCode, reportStatus, errorInfo);
        }
        super.onDestroy();
    }

    private void onStartHook() {
    }
}
