/*
 * Full-screen TV player for an interactive lesson video with two modes, chosen by the "lookBack"
 * extra: live answering (0) and lookback (1, the default). initData first picks a player
 * controller based on hardware decode support, reads the intent extras, builds both lists and
 * starts playback through initPlayer. It then gives the controller and an AnswerView callback to
 * LiveAnswerManager, which pushes question, countdown, result, social and award updates back;
 * callbacks that touch views switch to the UI thread first. Key presses go through
 * dispatchKeyEvent to submit the focused answer or to toggle the top view and the lookback panels,
 * and focusedAnswer is shared by the focus listeners, the key path and the timer path. Lifecycle
 * methods pause or stop the player and the manager, and play outcomes are reported through
 * DataManager with code 1 from completion, 2 from onDestroy and 3 from an error.
 */
package com.evrirex.ott.ui.activity.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.open.androidtvwidget.view.FrameMainLayout;
import com.evrirex.ott.entity.interaction.ListEntity;
import com.evrirex.ott.entity.interaction.QuestionsListEntity;
import com.evrirex.ott.entity.interaction.QustionsEntity;
import com.evrirex.ott.entity.interaction.SocialEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.player.adapter.LookbackQuestionsAdapter;
import com.evrirex.ott.ui.activity.player.adapter.QuestionProgressAdapter;
import com.evrirex.ott.ui.activity.player.callback.AnswerView;
import com.evrirex.ott.ui.activity.player.callback.OnTimeBarEndListener;
import com.evrirex.ott.ui.activity.player.callback.PlayerController;
import com.evrirex.ott.ui.activity.player.callback.PlayerEventListener;
import com.evrirex.ott.ui.fragment.dialog.AnswerCorrectlyDialogFragment;
import com.evrirex.ott.ui.fragment.dialog.OperationTipDialogFragment;
import com.evrirex.ott.ui.fragment.dialog.RecieveAwardDialogFragment;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.DeviceUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.CircleImageView;
import com.evrirex.ott.view.PileAvertView;
import com.evrirex.ott.view.videoview.MychVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InteractionPlayingFullScreenActivity extends BaseActivity {

    @BindView(R.id.fm01)
    FrameMainLayout fm01;
    @BindView(R.id.fm02)
    FrameMainLayout fm02;
    @BindView(R.id.fm03)
    FrameMainLayout fm03;
    @BindView(R.id.fm04)
    FrameMainLayout fm04;
    @BindView(R.id.answerid1)
    ImageView answerid1;
    @BindView(R.id.answerid2)
    ImageView answerid2;
    @BindView(R.id.answerid3)
    ImageView answerid3;
    @BindView(R.id.answerid4)
    ImageView answerid4;
    @BindView(R.id.answerid1Result)
    ImageView answerid1Result;
    @BindView(R.id.answerid2Result)
    ImageView answerid2Result;
    @BindView(R.id.answerid3Result)
    ImageView answerid3Result;
    @BindView(R.id.answerid4Result)
    ImageView answerid4Result;
    @BindView(R.id.video_view1)
    PlayerView mVideo_view1;
    @BindView(R.id.video_view2)
    PlayerView mVideo_view2;
    @BindView(R.id.media_videoview1)
    MychVideoView mMediaPlayerView1;
    @BindView(R.id.media_videoview2)
    MychVideoView mMediaPlayerView2;
    @BindView(R.id.questionid)
    ImageView questionid;
    @BindView(R.id.answertimerid)
    TextView answertimerid;
    @BindView(R.id.liveanswerid)
    FrameLayout liveanswerid;
    @BindView(R.id.liveanswerlayout)
    LinearLayout liveanswerlayout;
    @BindView(R.id.liveanswerResultlayout)
    LinearLayout liveanswerResultlayout;
    @BindView(R.id.video_loading)
    ProgressBar video_loading;
    @BindView(R.id.topview)
    LinearLayout mTopview;
    @BindView(R.id.rv_questions)
    RecyclerViewTV rvQuestions;
    @BindView(R.id.tv_interaction_question_progress)
    RecyclerViewTV recyclerViewTV;
    @BindView(R.id.tv_learning_users_num)
    TextView tvLearningUsersNum;
    @BindView(R.id.tv_interaction_user_name)
    TextView tvInteractionUserName;
    @BindView(R.id.iv_interaction_user)
    CircleImageView ivInteractionUser;
    @BindView(R.id.pile_heads)
    PileAvertView pileHeads;
    @BindView(R.id.ll_lookBack1)
    LinearLayout llLookBack1;
    @BindView(R.id.ll_latest)
    LinearLayout llLatest;
    @BindView(R.id.tv_interaction_accuracy)
    TextView tvInteractionAccuracy;
    @BindView(R.id.tv_interaction_user_leaf_num)
    TextView tvInteractionUserLeafNum;
    /**
     * Created in setupEffectBridge over questionList. initData registers its click listener
     * afterwards, so setupEffectBridge must run first.
     */
    private LookbackQuestionsAdapter questionsAdapter;
    /**
     * Gates the confirm key. It is cleared when a correct or wrong result arrives and set again
     * only when showLiveAnswer reopens the hidden answer panel for the next question.
     */
    private boolean answerEnabled = true;
    /**
     * Per-question flag. A result sets it, and updateCountdown clears it when a different question
     * URL arrives; it blocks the auto-submit at the last countdown tick.
     */
    private boolean answerSubmitted = false;

    @Override
    protected void initViews() {

    }

    /**
     * Assigned once in initData. onResume, onPause, onStop and the key handlers call it without a
     * null check.
     */
    private PlayerController playerController = null;
    private PlayerEventListener playerListener = null;
    /**
     * initPlayer sets exactly one of these two views, following the same hardware decode check
     * that chose the controller type.
     */
    private PlayerView currentPlayerView = null;
    private MychVideoView currentMediaView = null;
    private String curPlayUrl = "";
    /**
     * Starting position taken from the intent. -1 means onPrepared does not seek. A question
     * click, onPause and the back key overwrite it.
     */
    private long curPlayStartTime = -1;
    private String tag = "InteractionPlayingFullScreenActivity";
    private Context mContext = this;
    private long savedTime = 0;

    private AnswerCorrectlyDialogFragment correctDialog;
    private AnswerCorrectlyDialogFragment wrongDialog;
    private RecieveAwardDialogFragment awardDialog;
    /**
     * Wall-clock milliseconds taken at onPrepared. A value above 0 is one of the four conditions
     * for any play report, and it becomes the reported start time.
     */
    private long prepareTime;
    /**
     * Answer slot 1 to 4 that last gained focus. It stays 0 until any answer button gets focus,
     * and losing focus never resets it.
     */
    private int focusedAnswer;
    /**
     * Play position that is reported as playTime. The time bar end listener and onPause set it,
     * and it must be above 0 before a report is sent.
     */
    private long endPlayTime;
    private int playResult;
    private String errorMessage;
    private String seriesName;
    private int seriesCode;
    private String answerKey;
    private int programId;

    /**
     * Per-question "ok" values rebuilt by buildAnswerAdapter. The same list instance is passed to
     * each QuestionProgressAdapter it creates.
     */
    private List<Integer> statusList = new ArrayList<>();
    /**
     * Reused buffer for learner head image URLs. showSocial clears it on every call that carries
     * learner data.
     */
    private List<String> headImages = new ArrayList<>();
    /**
     * Backing list of questionsAdapter. It is changed only on the UI thread, by onQuestionsLoaded
     * and by the question click handler.
     */
    private List<QuestionsListEntity> questionList = new ArrayList<>();

    private String videoTitle = "";
    /**
     * Latest percentage from updateCorrectRate. It is written before the UI post so OnCompletion
     * can forward the newest value to the study report.
     */
    private int accuracy = 0;
    /**
     * 0 selects live answering and 1 selects lookback. 1 is also the default when the extra is
     * missing.
     */
    private int lookBackType = 1;
    /**
     * True while the countdown is above 1. While it holds, the back key goes through
     * handleBackExit and needs a second press.
     */
    private boolean hasTimeLeft;
    private long lastSelectTime;
    /**
     * Makes the "latest" panel logic in onEndLoading run once per activity instance.
     */
    private boolean firstLatestShow = true;
    private QuestionProgressAdapter statusAdapter;
    private OperationTipDialogFragment operationTipDialog;
    private AnswerView answerView;
    private boolean canShowTopView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interaction_fullscreen;
    }

    @Override
    protected void initData() {
        // The same DeviceUtils check is repeated in initPlayer to pick the matching view, so both
        // places must agree or the controller is initialised with the wrong kind of view.
        if (DeviceUtils.isHardwareDecodeSupported()) {
            playerController = new DefaultPlayerController();
        } else {
            playerController = new VideoPlayerImpl();
        }
        // updateCountdown compares each question URL with this key. A different URL resets
        // answerSubmitted and becomes the new key.
        answerKey = "111";
        videoTitle = getIntent().getStringExtra("title");
        seriesName = getIntent().getStringExtra("seriesName");
        videoTitle = getIntent().getStringExtra("title");
        // A missing program id or series code leaves the value at 0, and 0 disables every play
        // report in OnCompletion, OnError and onDestroy.
        programId = getIntent().getIntExtra("progamid", 0);
        seriesCode = getIntent().getIntExtra("seriesCode", 0);
        curPlayUrl = getIntent().getStringExtra("curPlayUrl");
        curPlayStartTime = getIntent().getLongExtra("curPlayStartTime", -1);
        Log.i(tag, "initView: mCurPlayStartTime===" + curPlayStartTime);
        // Read before initPlayer because it decides which player view and which panels initPlayer
        // shows.
        lookBackType = getIntent().getIntExtra("lookBack", 1);
        // The top view is allowed only in live mode (0). In live mode, updateCountdown and
        // hideQuestion switch it off and on again while a question is shown.
        if (lookBackType == 0) {
            canShowTopView = true;
        } else {
            canShowTopView = false;
        }
        Log.i(tag, "abc add InteractionPlayingFullScreenActivity  mVideoTitle=" + videoTitle + " mCurPlayUrl=" + curPlayUrl + " mCurPlayStartTime=" + curPlayStartTime);
        // The layout managers are attached before setupEffectBridge sets the question adapter on
        // rvQuestions.
        setEffectParams(R.color.transparent, 15, 15, 15, 15);
        setupRecyclerView(recyclerViewTV);
        setupRecyclerView(rvQuestions);
        setupEffectBridge();

        // Playback starts before LiveAnswerManager is initialised with the same controller further
        // down.
        initPlayer();
        // Each answer button writes its slot number into focusedAnswer when it gains focus. A
        // timer submission relies on this value because it does not re-read focus.
        answerid1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(tag, "onFocusChange: v.getid==========" + answerid1.getId() + "   hasFocus=========" + hasFocus);
                if (hasFocus) {
                    focusedAnswer = 1;
                }
            }
        });
        answerid2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(tag, "onFocusChange: v.getid==========" + answerid2.getId() + "   hasFocus=========" + hasFocus);
                if (hasFocus) {
                    focusedAnswer = 2;
                }
            }
        });
        answerid3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(tag, "onFocusChange: v.getid==========" + answerid3.getId() + "   hasFocus=========" + hasFocus);
                if (hasFocus) {
                    focusedAnswer = 3;
                }
            }
        });
        answerid4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(tag, "onFocusChange: v.getid==========" + answerid4.getId() + "   hasFocus=========" + hasFocus);
                if (hasFocus) {
                    focusedAnswer = 4;
                }
            }
        });

        // Callbacks that change views post to runOnUiThread, so the manager may call them from any
        // thread. Plain field writes such as hasTimeLeft and answerEnabled happen on the caller's
        // thread before the post.
        answerView = new AnswerView() {

            @Override
            public void updateCountdown(final int timer, final String qurl) {
                Log.i("abctest", "abc add showAnswerView timer=" + timer);
                // For example, timer 5 sets hasTimeLeft true, and timer 1 sets it false so that
                // back exits without the double press.
                if (timer > 1) {
                    hasTimeLeft = true;
                } else {
                    hasTimeLeft = false;
                }
                canShowTopView = false;
                // TextUtils.equals tolerates null on either side, so a null URL after a real one
                // also counts as a new question.
                if (!TextUtils.equals(qurl, answerKey)) {
                    answerSubmitted = false;
                    answerKey = qurl;
                }
                // The top view and both lookback panels are hidden before the answer panel is
                // drawn, so they do not cover it during a question.
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTopview != null) {
                            mTopview.setVisibility(View.GONE);
                            if (llLookBack1 != null) {
                                llLookBack1.setVisibility(View.GONE);
                            }
                            if (llLatest != null) {
                                llLatest.setVisibility(View.GONE);
                            }
                        }
                        showLiveAnswer(timer, qurl);
                    }
                });
            }

            @Override
            public void onAnswersLoaded(final Map<Integer, Map<String, Object>> map) {
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every load replaces the progress adapter with a new one built from the
                        // map. A null map reuses the previous adapter, which may be null.
                        if (recyclerViewTV != null) {
                            recyclerViewTV.setAdapter(buildAnswerAdapter(map));
                        }
                    }
                });
            }

            @Override
            public void hideQuestion() {
                // This only lets the right key show the top view again. It does not make the top
                // view visible by itself.
                canShowTopView = true;
                Log.i("abctest", "abc add hideAnswerView ....");
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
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
                // Both flags are set before the UI post, so a confirm key pressed in between is
                // already swallowed by dispatchKeyEvent.
                answerEnabled = false;
                answerSubmitted = true;
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is shown only after the progress adapter exists, which
                        // happens after the first onAnswersLoaded. A result arriving before
                        // that leaves the answer slots unchanged.
                        if (statusAdapter != null) {
                            // Progress state 1 marks the question correct. onAnswerWrong uses 0
                            // for the same index.
                            statusAdapter.setProgressState(index, 1);
                            statusAdapter.notifyDataSetChanged();
                            showAnswerResult(true);
                            showCorrectDialog("right");
                        }
                    }
                });

            }

            @Override
            public void onAnswerWrong(final int index) {
                answerEnabled = false;
                answerSubmitted = true;
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (statusAdapter != null) {
                            statusAdapter.setProgressState(index, 0);
                            statusAdapter.notifyDataSetChanged();
                            showAnswerResult(false);
                            showCorrectDialog("wrong");
                        }
                    }
                });

            }

            @Override
            public void setCloverQuestionVisible(final boolean awardAvailable, final int awardType) {
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An unavailable award closes any open award dialog. An available one
                        // opens the dialog only in live mode and is ignored in lookback.
                        if (!awardAvailable) {
                            if (awardDialog != null) {
                                awardDialog.dismiss();
                            }
                        } else {
                            if (lookBackType == 0) {
                                showAwardDialog(awardType);
                            }
                        }
                    }
                });

            }

            @Override
            public void showQuestion(final int count) {
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // count 2 hides slots 3 and 4, and count 3 hides slot 4. Any other value,
                        // including 4 or values below 2, shows all four. Focus moves to slot 1
                        // first so that a slot is focused.
                        if (fm03 != null && fm04 != null) {
                            answerid1.requestFocus();
                            answerid1.setFocusable(true);
                            answerid1.setFocusableInTouchMode(true);
                            if (count == 2) {
                                fm03.setVisibility(View.GONE);
                                fm04.setVisibility(View.GONE);
                            } else if (count == 3) {
                                fm03.setVisibility(View.VISIBLE);
                                fm04.setVisibility(View.GONE);
                            } else {
                                fm03.setVisibility(View.VISIBLE);
                                fm04.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

            }

            @Override
            public void updateCorrectRate(final int accuracyPct) {
                accuracy = accuracyPct;
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvInteractionAccuracy != null) {
                            tvInteractionAccuracy.setText("正确率：" + accuracy +"%");
                        }
                    }
                });


            }

            @Override
            public void showSocial(final int count, final SocialEntity learnerBean) {
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvLearningUsersNum != null) {
                            // Learner count shown with a fixed suffix.
                            tvLearningUsersNum.setText(count + "人在学");
                        }
                        //头像
                        if (learnerBean != null) {
                            if (pileHeads != null) {
                                // Learner URLs are rebuilt on every call. An empty learner list
                                // leaves pileHeads with its previous images because setAvertImages
                                // is skipped.
                                headImages.clear();
                                List<ListEntity> list = learnerBean.getList();
                                if (CommonUtils.isListNotEmpty(list)) {
                                    for (ListEntity entity : list) {
                                        headImages.add(entity.getHeadimgurl());
                                    }
                                }
                                int size = headImages.size();
                                if (size > 0) {
                                    // At most six heads are passed. For example, 9 learners become
                                    // subList(0, 6), and 4 learners pass all 4.
                                    if (size > 6) {
                                        size = 6;
                                    }
                                    pileHeads.setAvertImages(headImages.subList(0, size));
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void showUserInfo(final String nickname, final String headImg, final int learningLeaf) {
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvInteractionUserName != null && ivInteractionUser != null) {
                            //用户信息
                            tvInteractionUserName.setText(nickname);
                            ImageLoader.getInstance().loadCircleImage(mContext, headImg, R.mipmap.default_img, ivInteractionUser);
                            // The "" + prefix turns the number into text. TextView.setText(int)
                            // would treat a bare int as a string resource id.
                            tvInteractionUserLeafNum.setText("" + learningLeaf);
                        }
                    }
                });
            }

            @Override
            public void updateCloverCount(final int count) {
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvInteractionUserLeafNum != null) {
                            // Same string conversion as in showUserInfo, so the count is not read
                            // as a resource id.
                            tvInteractionUserLeafNum.setText("" + count);
                        }
                    }
                });

            }

            @Override
            public void onQuestionUnanswered() {
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Submission with the timer flag, so the last focusedAnswer from the focus
                        // listeners is sent without checking current focus.
                        submitAnswer(true);
                    }
                });

            }

            @Override
            public void setKeyPointVisible(final boolean visible) {
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches only hide the top view. false hides it in lookback mode
                        // only, and true hides it in either mode.
                        if (!visible) {
                            if (lookBackType == 1) {
                                mTopview.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            mTopview.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onQuestionsLoaded(final JSONObject data) {
                // The list is cleared and refilled on the UI thread. Empty or unparsable data
                // leaves it empty, and the adapter is notified in every case.
                InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        questionList.clear();
                        if (data != null) {
                            QustionsEntity questionsEntity = JsonUtils.fromJson2(data.toString(), QustionsEntity.class);
                            if (questionsEntity != null) {
                                List<QuestionsListEntity> list = questionsEntity.getList();
                                if (CommonUtils.isListNotEmpty(list)) {
                                    questionList.addAll(list);
                                }
                            }
                        }
                        questionsAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        LiveAnswerManager.getInstance().init(this, getIntent(), playerController, answerView);
        // Marks the clicked row selected and clears any other selected row, notifying only rows
        // that changed. It then seeks 5 before the question's getSSec value: 30 seeks to 25, while
        // 3 gives -2, so no seek happens and only the selection changes.
        questionsAdapter.setItemListener(new LookbackQuestionsAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(int position) {
                if (CommonUtils.isListNotEmpty(questionList)) {
                    for (int i = 0; i < questionList.size(); i++) {
                        if (i == position) {
                            questionList.get(i).setSelected(true);
                            questionsAdapter.notifyItemChanged(i);
                        } else {
                            if (questionList.get(i).isSelected()) {
                                questionList.get(i).setSelected(false);
                                questionsAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                    long sec = questionList.get(position).getSSec();
                    curPlayStartTime = sec - 5;
                    if (curPlayStartTime >= 0) {
                        playerController.seekTo(curPlayStartTime);
                    }
                }
            }
        });
    }

    private void setupEffectBridge() {
        // The adapter is built over the shared questionList, so later clears and refills only need
        // a notify.
        questionsAdapter = new LookbackQuestionsAdapter(this, questionList);
        questionsAdapter.setHasStableIds(true);
        rvQuestions.setAdapter(questionsAdapter);
        llLookBack1.setVisibility(View.VISIBLE);
        // The 200 ms delay gives the RecyclerView time to lay out; before layout
        // findViewHolderForAdapterPosition returns null. If the holder is still null, only the
        // list itself gets focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LookbackQuestionsAdapter.LookbackQuestionViewHolder viewHolder = (LookbackQuestionsAdapter.LookbackQuestionViewHolder)
                        rvQuestions.findViewHolderForAdapterPosition(0);
                rvQuestions.requestFocusFromTouch();
                if (viewHolder != null)
                    viewHolder.itemView.requestFocus();
            }
        }, 200);

        // Selection timing starts at setup. A selection within 2000 ms of the previous timestamp
        // re-shows the lookback panel and advances the timestamp. The timestamp advances only
        // inside that branch, so after one gap of 2000 ms or more no later selection passes the
        // check.
        lastSelectTime = System.currentTimeMillis();
        rvQuestions.setOnChildViewHolderSelectedListener(new RecyclerViewTV.OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position) {
                Log.i(tag, "onChildViewHolderSelected: ");
                if (System.currentTimeMillis()-lastSelectTime<2000){
                    lastSelectTime = System.currentTimeMillis();
                    if (llLookBack1 != null) {
                        llLookBack1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * The focused slot's button is replaced by its result image, whose selected state carries
     * right (true) or wrong (false). The other three buttons lose focusability until
     * showLiveAnswer restores them. With focusedAnswer 0 nothing changes.
     */
    private void showAnswerResult(boolean isRight) {
        switch (focusedAnswer) {
            case 1:
                answerid1Result.setVisibility(View.VISIBLE);
                answerid1.setVisibility(View.GONE);
                answerid1Result.setSelected(isRight);
                answerid2.setFocusable(false);
                answerid3.setFocusable(false);
                answerid4.setFocusable(false);
                break;
            case 2:
                answerid2Result.setVisibility(View.VISIBLE);
                answerid2.setVisibility(View.GONE);
                answerid2Result.setSelected(isRight);
                answerid1.setFocusable(false);
                answerid3.setFocusable(false);
                answerid4.setFocusable(false);
                break;
            case 3:
                answerid3Result.setVisibility(View.VISIBLE);
                answerid3.setVisibility(View.GONE);
                answerid3Result.setSelected(isRight);
                answerid2.setFocusable(false);
                answerid1.setFocusable(false);
                answerid4.setFocusable(false);
                break;
            case 4:
                answerid4Result.setVisibility(View.VISIBLE);
                answerid4.setVisibility(View.GONE);
                answerid4Result.setSelected(isRight);
                answerid2.setFocusable(false);
                answerid3.setFocusable(false);
                answerid1.setFocusable(false);
                break;
            default:
                break;
        }
    }

    /**
     * 显示直播答题
     */
    private void showLiveAnswer(int timer, String questionUrl) {
        // The reset runs only while the panel is not visible. Later ticks of the same question
        // therefore update only the timer text and do not steal focus or reload the question
        // image.
        if (liveanswerid != null && (liveanswerid.getVisibility() != View.VISIBLE)) {
            answerEnabled = true;
            liveanswerid.setVisibility(View.VISIBLE);
            answerid1.setVisibility(View.VISIBLE);
            answerid2.setVisibility(View.VISIBLE);
            answerid3.setVisibility(View.VISIBLE);
            answerid4.setVisibility(View.VISIBLE);
            // Focus is requested after the buttons are made focusable again.
            answerid1.setFocusable(true);
            answerid2.setFocusable(true);
            answerid3.setFocusable(true);
            answerid4.setFocusable(true);
            answerid1.requestFocus();
            answerid1Result.setVisibility(View.GONE);
            answerid2Result.setVisibility(View.GONE);
            answerid3Result.setVisibility(View.GONE);
            answerid4Result.setVisibility(View.GONE);
            ImageLoader.getInstance().loadImage(mContext, questionUrl, questionid);
        }

        if (answertimerid != null) {
            // Converted to text so the tick count is not read as a resource id.
            answertimerid.setText("" + timer);
        }

        // Auto-submit happens once, at the last tick (timer == 1), and only when nothing was
        // submitted for this question. answerSubmitted is reset only when a new question URL
        // arrives in updateCountdown, so repeated ticks of the same question do not submit twice.
        if (timer == 1 && !answerSubmitted) {
            if (liveanswerid != null) {
                liveanswerid.setVisibility(View.INVISIBLE);
            }
            submitAnswer(true);

        }
    }

    private void initPlayer() {
        // Stored first-run flag. "1" shows the top view and the operation tip, and showFirstTip
        // writes "2" so the tip does not return. A missing or different value keeps the top view
        // hidden.
        String firstInteract = SpUtils.getString2(mContext, "first_interact_progress.cfg", "firstInteract");
        // Lookback plays in the second player view and live plays in the first. Each mode chooses
        // between the decoder-backed PlayerView and MychVideoView by the same hardware check as
        // initData.
        if (lookBackType == 1) {
            if (DeviceUtils.isHardwareDecodeSupported()) {
                currentPlayerView = mVideo_view2;
                mVideo_view2.setVisibility(View.VISIBLE);
            } else {
                currentMediaView = mMediaPlayerView2;
                mMediaPlayerView2.setVisibility(View.VISIBLE);
            }
            mTopview.setVisibility(View.GONE);
            llLookBack1.setVisibility(View.VISIBLE);
        } else {
            if (DeviceUtils.isHardwareDecodeSupported()) {
                currentPlayerView = mVideo_view1;
                mVideo_view1.setVisibility(View.VISIBLE);
            } else {
                currentMediaView = mMediaPlayerView1;
                mMediaPlayerView1.setVisibility(View.VISIBLE);
            }
            llLookBack1.setVisibility(View.GONE);
            if (CommonUtils.isValidString(firstInteract)) {
                if (firstInteract.equals("1")) {
                    mTopview.setVisibility(View.VISIBLE);
                    showFirstTip();
                } else {
                    mTopview.setVisibility(View.GONE);
                }
            } else {
                mTopview.setVisibility(View.GONE);
            }
        }

        // If these views share a parent, bringToFront moves each one to the end of its parent's
        // drawing order. Calling it on mTopview last keeps the top view above the answer panel.
        mTopview.setTop(1000);
        liveanswerid.bringToFront();
        mTopview.bringToFront();
        // The controller reports player events back through this listener.
        playerListener = new PlayerEventListener() {
            @Override
            public void onStartLoading(String playStr, String errStr) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.VISIBLE);
                }
                Log.i(tag, " onStartLoading   in. url=" + playStr);
            }

            @Override
            public void onEndLoading(String playStr, String errStr) {
                if (video_loading != null) {
                    video_loading.setVisibility(View.INVISIBLE);
                }
                Log.i(tag, " onEndLoading   in. url=" + playStr);
                // Five seconds after loading ends, the lookback panel is hidden. On the first end
                // of loading only, lookback mode also shows the "latest" panel and hides it five
                // seconds later. For example, loading ends at t, the panel hides at t+5 s and
                // "latest" hides at t+10 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (llLookBack1 != null) {
                            llLookBack1.setVisibility(View.GONE);
                        }
                        if (llLatest != null && firstLatestShow) {
                            firstLatestShow = false;
                            if (lookBackType == 1) {
                                llLatest.setVisibility(View.VISIBLE);
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (llLatest != null) {
                                        llLatest.setVisibility(View.GONE);
                                    }
                                }
                            }, 5000);

                        }
                    }
                }, 5000);

            }

            @Override
            public void onPrepared(String playStr, String errStr) {
                Log.i(tag, " onPrepared   in. url=" + playStr);
                prepareTime = System.currentTimeMillis();
                // Lookback clamps a start at or past the duration back to 0, while live seeks
                // unclamped. For example, duration 600000 and start 700000 restarts at 0, and a
                // start of -1 skips the seek entirely.
                if (curPlayStartTime >= 0) {
                    long totalDuration = playerController.getDuration();
                    if (lookBackType == 1) {
                        if (curPlayStartTime >= totalDuration) {
                            curPlayStartTime = 0;
                        }
                    }
                    Log.i(tag, "onPrepared: mCurPlayStartTime===" + curPlayStartTime);
                    playerController.seekTo(curPlayStartTime);
                }

            }

            @Override
            public void OnCompletion(String playStr, String errStr) {
                Log.i(tag, " OnCompletion   in. url=" + playStr);
                // A completion report is sent only after prepare, with a known end position and
                // both catalogue ids present.
                if (prepareTime > 0 && endPlayTime > 0 && programId != 0 && seriesCode != 0) {
                    playResult = 1;
                    errorMessage = "";
                    reportPlay(videoTitle, programId, seriesName, seriesCode,
                            playResult, errorMessage);
                }
                // Live completion opens the study report with request code 10000. onActivityResult
                // then ends this screen with complete = 1.
                if (lookBackType == 0) {
                    canShowTopView = true;
                    Intent studyReportIntent = new Intent(InteractionPlayingFullScreenActivity.this, StudyReportActivity.class);
                    studyReportIntent.putExtra("title", videoTitle);
                    studyReportIntent.putExtra("rate", accuracy);
                    studyReportIntent.putExtra("interactionCount", LiveAnswerManager.getInstance().getQuestionCount());
                    studyReportIntent.putExtra("fourLeafClover", LiveAnswerManager.getInstance().getAnsweredCount());
                    startActivityForResult(studyReportIntent, 10000);
                }
            }

            @Override
            public void OnError(String playStr, String errStr) {
                Log.i(tag, " OnError   in. url=" + playStr);
                if (prepareTime > 0 && endPlayTime > 0 && programId != 0 && seriesCode != 0) {
                    playResult = 3;
                    errorMessage = errStr;
                    reportPlay(videoTitle, programId, seriesName, seriesCode,
                            playResult, errorMessage);
                }
            }
        };

        if (DeviceUtils.isHardwareDecodeSupported()) {
            // With setZOrderOnTop(false), the video surface stays behind the window, so the
            // loading bar, answer panel and top view drawn over it remain visible.
            if (currentPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
                ((SurfaceView) currentPlayerView.getVideoSurfaceView()).setZOrderOnTop(false);
            }
            playerController.init(this, currentPlayerView, false, playerListener);
            currentPlayerView.hideController();
        } else {
            playerController.init(this, currentMediaView, false, playerListener);
            currentMediaView.init();
            currentMediaView.setFullScreen(true);
            if (video_loading != null) {
                video_loading.bringToFront();
            }
        }
        // The URL is set and play starts only after init has bound the controller to a view and to
        // playerListener.
        playerController.setUrl(curPlayUrl);
        playerController.play();


        // Registered after play(). Each end-of-bar event stores its position as endPlayTime for
        // the play report.
        playerController.setOnTimeBarEndListener(new OnTimeBarEndListener() {
            @Override
            public void onTimeBarEnd(boolean loop, long position) {
                endPlayTime = position;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes whatever onPause paused. onResume is not guarded against a missing controller.
        playerController.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the study report request is handled. Whatever that screen returns, this one
        // finishes with RESULT_OK and complete = 1 so its caller can tell a finished lesson from a
        // back exit, which sends complete = 0.
        if (requestCode == 10000) {
            Intent intent = new Intent();
            intent.putExtra("complete", 1);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the controller reports 0 or less, the fallback is curPlayStartTime * 1000. For
        // example, a start of 25 with position 0 gives endPlayTime 25000. The position is then
        // saved as the next start.
        endPlayTime = playerController.getCurrentPosition();
        if (endPlayTime <= 0) {
            endPlayTime = curPlayStartTime * 1000;

        }
        Log.i(tag, "onPause: endTime==" + endPlayTime);
        curPlayStartTime = playerController.getCurrentPosition();
        playerController.pause();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops playback when the activity is no longer visible, before the answer manager is
        // stopped.
        playerController.stop();
        // Stopping the answer manager here means it does not keep issuing questions while the
        // activity is in the background; onRestart starts it again.
        LiveAnswerManager.getInstance().stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-initialises the manager with the original intent and the same callback, undoing the
        // stop in onStop.
        LiveAnswerManager.getInstance().init(this, getIntent(), playerController, answerView);
    }

    /**
     * Each list uses the layout manager chosen by its id and does not take focus itself, so focus
     * goes to its items.
     */
    private void setupRecyclerView(RecyclerViewTV rv) {
        rv.setLayoutManager(createLayoutManager(rv));
        rv.setFocusable(false);
        rv.setSelectedItemAtCentered(true);//item居中
        rv.setFocusableInTouchMode(false);//防止recyclerView获取焦点
        rv.setItemAnimator(null);//取消局部刷新时闪烁
    }

    /**
     * Keys 0 to size-1 are looked up, and only entries with type 1 become numbered labels. For
     * example, {0: type 1 ok 1, 1: type 2, 2: type 1 ok 0} gives labels "1", "2" and states [1,
     * 0]. A missing "type" value fails when unboxed.
     */
    private RecyclerView.Adapter buildAnswerAdapter(Map<Integer, Map<String, Object>> map) {
        if (map != null) {
            Log.i(tag, "getAdapter: questions====" + map.size());
            // statusList is cleared and refilled in place. Any earlier progress adapter holding
            // the same list sees the new values too.
            statusList.clear();
            int size = map.size();
            List<String> list = new ArrayList<>();
            int num = 0;
            for (int i = 0; i < size; i++) {
                Map<String, Object> map1 = map.get(i);
                if (map1 != null) {
                    int type = (int) map1.get("type");
                    if (type == 1) {
                        num++;
                        list.add(num + "");
                        statusList.add((Integer) map1.get("ok"));
                    }
                }
            }
            Log.i(tag, "getAdapter: mStatusList.size==" + statusList.size());
            statusAdapter = new QuestionProgressAdapter(this, list, statusList);
        }
        return statusAdapter;
    }


    /**
     * Returns null for any RecyclerViewTV other than the two known ids.
     */
    private RecyclerView.LayoutManager createLayoutManager(RecyclerViewTV rv) {
        int id = rv.getId();
        RecyclerView.LayoutManager LayoutManager = null;
        if (id == R.id.rv_questions) {
            LayoutManager = new LinearLayoutManager(this);
            ((LinearLayoutManager) LayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        } else if (id == R.id.tv_interaction_question_progress) {
            LayoutManager = new GridLayoutManager(this, 6);
            ((GridLayoutManager) LayoutManager).setOrientation(GridLayoutManager.VERTICAL);
        }
        return LayoutManager;
    }

    /**
     * Synchronized because both the key handler and the timer path (onQuestionUnanswered and the countdown
     * reaching 1) call this. Only a key press re-reads focus; a timer submission keeps the last
     * focusedAnswer from the focus listeners, which may be 0 if no answer button ever had focus.
     */
    private synchronized boolean submitAnswer(boolean isTimerTask) {
        if (!isTimerTask) {
            if (answerid1.isFocused()) {
                focusedAnswer = 1;
            } else if (answerid2.isFocused()) {
                focusedAnswer = 2;
            } else if (answerid3.isFocused()) {
                focusedAnswer = 3;
            } else if (answerid4.isFocused()) {
                focusedAnswer = 4;
            }
        }
        LiveAnswerManager.getInstance().submitAnswer(focusedAnswer, isTimerTask);
        return true;
    }

    /**
     * The report runs from prepareTime to now, both formatted as yyyyMMddHHmmss, with endPlayTime
     * as the play time. The index argument carries seriesName, and both response handlers ignore
     * the outcome.
     */
    private void reportPlay(String title, int id, String index, int code, int result, String message) {
        String uid = SpUtils.getString2(mContext, "uid.cfg", "uid");
        String startTime = CommonUtils.formatDateWithPattern(prepareTime, "yyyyMMddHHmmss");
        String endTime = CommonUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");
        Log.i(tag, "reportPlay: startTime===" + startTime);
        Log.i(tag, "reportPlay: endTime===" + endTime);
        String playTime = String.valueOf(endPlayTime);
        DataManager.getInstance().reportPlay(uid, title, "" + id, index, "" + code, startTime, endTime,
                playTime, result, message, new ResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        InteractionPlayingFullScreenActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }

                    @Override
                    public void onFailure(JSONObject response, String message) {
                    }
                });

    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (lookBackType == 0) {
            // Live mode: DPAD_CENTER, ENTER and BUTTON_START are swallowed after an answer. In
            // state 1 they submit the focused answer. Left (DPAD_LEFT or 37) hides the top view,
            // and right (DPAD_RIGHT or 39) shows it only when canShowTopView allows.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                Log.i(tag, "dispatchKeyEvent: LiveAnswerManager.getInstance().getAnswerStatus()===========" + LiveAnswerManager.getInstance().getState());
                if (!answerEnabled) {
                    return true;
                }
                if (LiveAnswerManager.getInstance().getState() == 1) {//提交答案
                    submitAnswer(false);
                    return true;
                }
            } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == 37)) {
                mTopview.setVisibility(View.GONE);
            } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == 39)) {
                if (canShowTopView) {
                    mTopview.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Lookback mode: left or back first closes an open lookback panel and consumes the
            // key. Left with the panel closed and "latest" showing seeks to 0 and hides it. Other
            // cases fall through, so back reaches onKeyDown.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == 37 || event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                if (llLookBack1.getVisibility() == View.VISIBLE) {
                    llLookBack1.setVisibility(View.GONE);
                    return true;
                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    if (llLatest.getVisibility() == View.VISIBLE) {
                        playerController.seekTo(0);
                        llLatest.setVisibility(View.GONE);
                    }
                }
            } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == 39)) {
                if (liveanswerid.getVisibility() != View.VISIBLE) {
                    llLookBack1.setVisibility(View.VISIBLE);
                    rvQuestions.requestFocus();
                    return true;
                }
            } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // After an answer, confirm is swallowed unless the lookback list is open, so a
                // list item can still be clicked.
                if (!answerEnabled) {
                    if (llLookBack1.getVisibility() != View.VISIBLE) {
                        return true;
                    }
                }
                if (LiveAnswerManager.getInstance().getState() == 1) {//提交答案
                    submitAnswer(false);
                    return true;
                }
            }
        }

        // Keys not consumed above, including live left/right and lookback back with the panel
        // closed, go on to normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always records the current position, mode and complete = 0 as the result before any
        // exit. While a countdown still has time, super is skipped and handleBackExit decides
        // whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playerController != null) {
                Intent intent = new Intent();
                curPlayStartTime = playerController.getCurrentPosition();
                intent.putExtra("complete", 0);
                intent.putExtra("curPlayStartTime", curPlayStartTime);
                Log.i(tag, "onBackPressed: mCurPlayStartTime==" + curPlayStartTime);
                intent.putExtra("lookBack", lookBackType);
                setResult(Activity.RESULT_OK, intent);
            }
            if (hasTimeLeft) {
                handleBackExit();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so the flag is shared by every instance of this activity. exitHandler clears it one
     * second after being armed.
     */
    private static boolean exitPending;

    /**
     * The Handler binds to the looper of the thread that creates the activity. Its only job is to
     * clear exitPending when the delayed message arrives.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    };

    /**
     * The first back press hides the top view and opens a one-second window. A second press within
     * it hides the answer panel and finishes. For example, presses at 0 ms and 600 ms exit, while
     * presses at 0 ms and 1200 ms only re-arm the window.
     */
    private void handleBackExit() {
        if (!exitPending) {
            exitPending = true;//启动定时器，恢复标志
            if (mTopview != null && mTopview.getVisibility() == View.VISIBLE) {
                mTopview.setVisibility(View.GONE);
            }
            exitHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            if (liveanswerid != null && liveanswerid.getVisibility() == View.VISIBLE) {
                liveanswerid.setVisibility(View.GONE);
            }
            finish();
        }
    }

    @Override
    protected void registerDataManager() {
        onLoadDataDone();
    }

    /**
     * 弹出领奖框
     */
    private void showAwardDialog(int awardsample) {
        // Any shown award dialog is dismissed, and the same instance is shown again with the new
        // count. A new instance is created only the first time.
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
        awardDialog.setAwardCount(awardsample);
        awardDialog.show(getSupportFragmentManager(), "redeemCode");

    }

    /**
     * Writes "2" right after showing, so initPlayer will not show the tip again. Closing the tip
     * also hides the top view it came with.
     */
    private void showFirstTip() {
        if (operationTipDialog == null) {
            operationTipDialog = OperationTipDialogFragment.newInstance();
        }
        operationTipDialog.show(getSupportFragmentManager(), "redeemCode");
        SpUtils.putString(mContext, "first_interact_progress.cfg", "firstInteract", "2");
        operationTipDialog.setDismissListener(new OperationTipDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                if (mTopview != null) {
                    mTopview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 显示正误对话框
     */
    private void showCorrectDialog(String result) {
        // One cached dialog per outcome. "right" selects the correct dialog, and any other string
        // selects the wrong one. Each is created on first use and shown again on later answers.
        if (result.equals("right")) {
            if (correctDialog == null) {
                AnswerCorrectlyDialogFragment fragment = correctDialog;
                correctDialog = AnswerCorrectlyDialogFragment.newInstance(result);
            }
            correctDialog.show(getSupportFragmentManager(), "redeemCode");
        } else {
            if (wrongDialog == null) {
                AnswerCorrectlyDialogFragment fragment = correctDialog;
                wrongDialog = AnswerCorrectlyDialogFragment.newInstance(result);
            }
            wrongDialog.show(getSupportFragmentManager(), "redeemCode");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Leaving after prepare, with a known end position and both ids present, sends result code
        // 2 before the activity is torn down.
        if (prepareTime > 0 && endPlayTime > 0 && programId != 0 && seriesCode != 0) {
            playResult = 2;
            errorMessage = "";
            reportPlay(videoTitle, programId, seriesName, seriesCode,
                    playResult, errorMessage);
        }
        super.onDestroy();
    }

    private void onLoadDataDone() {
    }
}
