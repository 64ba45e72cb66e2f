/*
 * Drives the in-video quiz for one program as a single shared instance. init loads the course
 * questions (then the saved answers, chained after them), the social data and the user profile,
 * from the "user_info.cfg" cache or the network. It then starts a Timer that runs once per second
 * and compares the player position with each question's window, taken from the sSec start and eSec
 * length. It shows or hides the matching AnswerView parts from that. findQuestionAt records the
 * active choice question in fields that the countdown and submitAnswer read later, so init must
 * run first. stop cancels the polling.
 */
package com.evrirex.ott.ui.activity.player;

import android.content.Context;
import android.content.Intent;

import com.google.android.exoplayer2.util.Log;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.evrirex.ott.data.QuestionManager;
import com.evrirex.ott.entity.interaction.SocialEntity;
import com.evrirex.ott.ui.activity.player.callback.AnswerView;
import com.evrirex.ott.ui.activity.player.callback.PlayerController;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveAnswerManager {
    private static LiveAnswerManager instance;
    private QuestionManager answerStore;
    private Context context ;
    private int retryLimit = 10;
    private Timer timer;
    private AnswerView answerView ;
    private PlayerController playerControl ;
    /**
     * Index of the choice question whose window was last matched by findQuestionAt, or -1 before
     * any match. A failed search leaves it unchanged, so the hide step and submitAnswer still
     * refer to the last matched question after its window ends.
     */
    private int answerIndex;
    /**
     * startTime and duration copy that question's sSec and eSec; the countdown and the recorded
     * answer time are computed from them.
     */
    private int startTime;
    private int duration;
    private int optionsNum;
    /**
     * 0 means no choice question is on screen, 1 means one is inside its window and 2 means
     * submitAnswer just ran. init, stop and leaving a window reset it to 0.
     */
    private int state;
    private int programId;
    /**
     * Read from the intent in init. 0 or 1 selects full polling; any other value polls only type 4
     * questions.
     */
    private int lookBack;
    /**
     * Timer ticks since the last social refresh; it is reset to 0 on each refresh.
     */
    private int pollCount;
    private String image;

    private String logTag = "LiveAnswerManager";

    // 本地总四叶草数量
    private int cloverCount = 0;
    private final int zeroValue = 0;
    // 定时器
    private TimerTask timerTask;

    /**
     * The constructor is protected so that callers go through getInstance. It creates the
     * QuestionManager that every other method reads, so answerStore is never null after
     * construction.
     */
    protected LiveAnswerManager() {
        answerStore = null;
        context = null;
        retryLimit = 10;
        timer = null;
        answerView = null;
        playerControl = null;
        answerIndex = -1;
        startTime = 0;
        duration = 0;
        optionsNum = 4;
        state = 0;
        programId = -1;
        lookBack = 1;
        pollCount = 0;
        image = "";
        cloverCount = 0;
        timerTask = null;
        answerStore = new QuestionManager();
    }

    /**
     * Creation happens under the class lock, so concurrent first calls still build a single
     * instance. Every later init reuses that object along with whatever count and store data it
     * holds.
     */
    public static LiveAnswerManager getInstance() {
        synchronized (LiveAnswerManager.class) {
            if (instance == null) {
                instance = new LiveAnswerManager();
            }
        }
        return instance;
    }

    /**
     * 判断题目需不需要显示
     * 1. 没到显示时间，不显示，同时如果界面上显示了则隐藏
     * 2. 到时间了，没有显示则显示
     */
    private boolean updateQuestionState(Map<String, Object> question) {
        // A question is in time while sSec <= position < sSec + eSec. For example, sSec 30 and
        // eSec 15 cover positions 30 through 44 when positions are whole seconds. The isshow flag
        // makes showing and hiding happen once per entry and once per exit, not on every tick.
        boolean isInTime = false;
        if (question != null) {
            int type = (Integer) question.get("type");
            int showSec = (Integer) question.get("sSec");
            int lastSec = (Integer) question.get("eSec");
            int isShow = (Integer) question.get("isshow");
            long position = this.playerControl.getCurrentPosition();
            if (position >= (long) showSec && position < (long) (showSec + lastSec)) {
                if (isShow == 0) {
                    question.put("isshow", 1);
                    if (this.answerView != null) {
                        Map<String, Object> lastAnswer = this.answerStore.findLastByType(type);
                        // okState defaults to 2 when no earlier answer of this type exists, so a
                        // clover question with no record still goes through the award branch.
                        int okState = lastAnswer != null ? (Integer) lastAnswer.get("ok") : 2;

                        // A clover question not yet settled (ok 2) has its last answer marked
                        // correct and gets one clover added, but only when that record exists. "1"
                        // is then submitted for this questionId whether or not the record exists.
                        if (type == 3 && okState == 2) {
                            if (lastAnswer != null) {
                                lastAnswer.put("ok", 1);
                                lastAnswer.put("fourLeafClover", 1);
                                this.addCloverCount(1);
                            }

                            DataManager.getInstance().submitAnswer(this.programId, (Integer) question.get("questionId"), "1",null);
                            this.answerView.setCloverQuestionVisible(true, 1);
                        } else if (type == 4) {
                            this.answerView.setKeyPointVisible(true);
                        }
                    }
                }

                isInTime = true;
            } else if (isShow == 1) {
                question.put("isshow", 0);
                if (this.answerView != null) {
                    if (type == 3) {
                        this.answerView.setCloverQuestionVisible(false, 1);
                    } else if (type == 4) {
                        this.answerView.setKeyPointVisible(false);
                    }
                }
            }
        }
        return isInTime;
    }
    /**
     * 初始化
     * 3. 加载弹题（选择题、划重点）
     * 3.1 成功就显示题目
     * 3.1 失败就不显示题目的网络请求
     * 4. 加载答题数据（答案）
     * 4.1 成功就显示题目状态（显示用户的答案、显示正确）
     * 4.2 失败就不显示题目状态
     * 5. 读取答案并保存（读取用户信息）
     * 5.1 读取成功就保存到自己的map里
     * 5.2 读取失败，本地没读取过的话就进行网络请求，成功就保存到自己的map里
     * 5.3 定时通知，答题状态
     */
    public void init(Context appContext, Intent intent, PlayerController controller, AnswerView view) {
        // These collaborators are stored first because the network callbacks and the timer thread
        // read them later. The intent extra key is read as "progamid"; both extras default to 1.
        this.context = appContext;
        this.answerView = view;
        this.playerControl = controller;
        this.programId = intent.getIntExtra("progamid", 1);
        this.lookBack = intent.getIntExtra("lookBack", 1);
        DataManager.getInstance().init(appContext);
        // 直播、回看都要加载
        DataManager.getInstance().getCourseQuestions(this.programId,  new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject body = JSONUtils.getJSONObject(response, "body", null);
                answerStore.initCourseQuestion(body);
                if (answerView != null) {
                    answerView.updateCorrectRate(answerStore.getCorrectRate());
                    answerView.onQuestionsLoaded(body);
                }

                // Answers are requested only after questions load successfully, so mergeAnswers
                // runs against a populated store. If the question request fails, no answers are
                // requested at all.
                DataManager.getInstance().getCourseAnswers(programId, new ResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject answerResponse) {
                        JSONObject answerBody = JSONUtils.getJSONObject(answerResponse, "body", null);
                        Map answers = answerStore.mergeAnswers(answerBody);
                        if (answerView != null) {
                            answerView.updateCorrectRate(answerStore.getCorrectRate());
                            answerView.onAnswersLoaded(answers);
                        }

                    }

                    @Override
                    public void onFailure(final JSONObject e, String msg) {
                        // mergeAnswers(null) still returns a map, so the view receives
                        // onAnswersLoaded even when the answer request fails.
                        Map answers = answerStore.mergeAnswers(null);
                        answerView.onAnswersLoaded(answers);
                    }
                });
            }

            @Override
            public void onFailure(JSONObject e, String msg) {
            }
        });
        DataManager.getInstance().getCourseSocial(this.programId,  new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.i(logTag, "dev add getCourseSocial onSuccess=" + response);
                JSONObject body = JSONUtils.getJSONObject(response, "body", null);
                if (body != null) {
                    SocialEntity socialEntity = JsonUtils.fromJson2(body.toString(), SocialEntity.class);
                    int total = JSONUtils.getInt(body, "total", 0);
                    answerView.showSocial(total + 0, socialEntity);
                }
            }

            @Override
            public void onFailure(JSONObject response, String msg)
            {
                answerView.showSocial(0, null);
                Log.i(logTag, "dev add getCourseSocial onError=" + response);
            }
        });

        // Because the instance is shared, init can run again for another program, so the earlier
        // polling is cancelled. A cancelled Timer cannot take new tasks, which is why a fresh
        // Timer is created below.
        if (this.timer != null) {

            this.timer.cancel();
        }

        if (this.timerTask != null) {
            this.timerTask.cancel();
        }

        // Resetting answerIndex to -1 makes the first question matched after this init trigger
        // showQuestion.
        this.answerIndex = -1;
        this.startTime = 0;
        this.duration = 0;
        this.state = 0;
        // A non-empty cached profile is parsed locally and the network is skipped. If parsing
        // throws, userInfoMap stays null, nothing is shown and no network fetch follows.
        String userInfo = SpUtils.getString2(this.context, "user_info.cfg", "userInfo");
        if (userInfo != null && userInfo.length() > 0) {
            Map<String, Map<String, Object>> userInfoMap = null;

            try {
                userInfoMap = this.answerStore.parseUserInfo(new JSONObject(userInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map userInfoObj;
            String headimgurl;
            String nickname;
            if (userInfoMap != null) {
                userInfoObj = userInfoMap.get("user");
                Map profile = userInfoMap.get("profile");
                headimgurl = (String) userInfoObj.get("headimgurl");
                nickname = (String) userInfoObj.get("nickname");
                // The count is replaced only when the profile has the key; otherwise the value
                // left from earlier use of this instance stays.
                if (profile.containsKey("fourLeafClover")) {
                    this.cloverCount = (Integer) profile.get("fourLeafClover");
                }

                if (this.answerView != null) {
                    this.answerView.showUserInfo(nickname, headimgurl, this.cloverCount);
                }
            }
        } else {
            DataManager.getInstance().getUserInfo(new ResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        JSONObject body = JSONUtils.getJSONObject(response, "body", null);
                        Map<String, Map<String, Object>> parsedInfo;
                        Map<String, Object> user;
                        String headUrl;
                        String nickName;
                        if (body != null) {
                            parsedInfo = answerStore.parseUserInfo(body);
                            if (parsedInfo != null) {
                                user = parsedInfo.get("user");
                                Map<String, Object> profile = parsedInfo.get("profile");
                                headUrl = (String) user.get("headimgurl");
                                nickName = (String) user.get("nickname");
                                if (profile.containsKey("fourLeafClover")) {
                                    cloverCount = (Integer) profile.get("fourLeafClover");
                                }

                                if (answerView != null) {
                                    answerView.showUserInfo(nickName, headUrl, cloverCount);
                                }

                                // The body is cached only after it parsed successfully, so the
                                // next init takes the local branch.
                                SpUtils.putString(context, "user_info.cfg", "userInfo", body.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(JSONObject response, String msg) {
                }
            });
        }
        // Any lookBack other than 0 or 1 gives a task that only updates type 4 questions, with no
        // choice-question handling and no social refresh.
        if (this.lookBack != 0 && this.lookBack != 1) {
            this.timerTask = new TimerTask() {
                public void run() {
                    if (answerStore != null && answerView != null) {
                        int questionCount = answerStore.getQuestionCount();

                        for (int index = 0; index < questionCount; ++index) {
                            Map question = answerStore.getQuestion(index);
                            if (question != null && (Integer) question.get("type") == 4) {
                                updateQuestionState(question);
                            }
                        }


                    }
                }
            };
            this.timer = new Timer();
            // The task first runs after 100 ms and then every 1000 ms on the Timer's own thread,
            // so every AnswerView call made from it happens off the main thread.
            this.timer.schedule(timerTask, 100L, 1000L);
        } else {
            this.timerTask = new TimerTask() {
                public void run() {
                    if (answerStore != null && answerView != null) {
                        int questionCount = answerStore.getQuestionCount();

                        for (int index = 0; index < questionCount; ++index) {
                            Map question = answerStore.getQuestion(index);
                            // Every type except 1 goes through updateQuestionState; choice
                            // questions (type 1) are handled by findQuestionAt below.
                            if (question != null && (Integer) question.get("type") != 1) {
                                updateQuestionState(question);
                            }
                        }

                        // The previous index is captured before findQuestionAt overwrites it, so
                        // showQuestion fires once per newly entered question and not on every
                        // tick.
                        int previousIndex = answerIndex;
                        if (findQuestionAt(playerControl.getCurrentPosition())) {
                            state = 1;
                            if (previousIndex != answerIndex) {
                                answerView.showQuestion(optionsNum);
                            }

                            // Remaining time is the window length minus the time elapsed since the
                            // window start. For example, startTime 30, duration 15 and position 40
                            // give 15 - 10 = 5.
                            int remaining = (int) (((long) duration) - (playerControl.getCurrentPosition() - (long) startTime));
                            answerView.updateCountdown(remaining, image);
                        } else if (state == 1) {
                            state = 0;
                            answerView.hideQuestion();
                            if (answerStore.getAnswerState(answerIndex) == 2) {
                                answerView.onQuestionUnanswered();
                            }
                        }

                        // pollCount runs 1 through 11; on reaching 11 it is reset and the social
                        // data is requested again, about every 11 seconds.
                        ++pollCount;
                        if (pollCount > 10) {
                            pollCount = 0;
                            DataManager.getInstance().getCourseSocial(programId, new ResponseHandler() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    Log.i(logTag, "dev add getCourseSocial onSuccess=" + response);
                                    JSONObject body = JSONUtils.getJSONObject(response, "body", null);
                                    if (body != null) {
                                        SocialEntity socialEntity = JsonUtils.fromJson2(body.toString(), SocialEntity.class);
                                        int total = JSONUtils.getInt(body, "total", 0);
                                        answerView.showSocial(total + 0, socialEntity);
                                    }

                                }

                                @Override
                                public void onFailure(JSONObject response, String msg) {
                                    answerView.showSocial(0, null);
                                    Log.i(logTag, "dev add getCourseSocial onError=" + response);
                                }
                            });
                        }
                    }

                }
            };
            this.timer = new Timer();
            this.timer.schedule(timerTask, 100L, 1000L);
        }

    }

    /**
     * Only type 1 questions that have an answer entry are considered, and the first whose window
     * contains the position wins, copying its timing, option count and image into the fields. It
     * returns false when nothing matches, or when reading an entry throws; in that case the scan
     * stops at that entry.
     */
    public boolean findQuestionAt(long position) {
        boolean found = false;
        if (this.answerStore != null) {
            int questionCount = this.answerStore.getQuestionCount();

            for (int index = 0; index < questionCount; ++index) {
                try {
                    Map question = this.answerStore.getQuestion(index);
                    Map answer = this.answerStore.getAnswer(index);
                    if (question != null && (Integer) question.get("type") == 1 && answer != null) {
                        int showSec = (Integer) question.get("sSec");
                        int lastSec = (Integer) question.get("eSec");
                        if (position >= (long) showSec && position < (long) (showSec + lastSec)) {
                            this.answerIndex = index;
                            this.startTime = showSec;
                            this.duration = lastSec;
                            this.optionsNum = (Integer) question.get("optionsNum");
                            this.image = (String) question.get("image");
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return found;
                }
            }
        }
        return found;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Any count, including 0, is added; the result is then written into the store's profile map
     * and the whole user info is saved to "user_info.cfg", so the next cached init sees it. The
     * view is refreshed last, so context and answerView from init must be set.
     */
    private void addCloverCount(int count) {
        this.cloverCount += count;
        Map userInfoMap = this.answerStore.getUserInfo();
        Map profileMap = (Map) userInfoMap.get("profile");
        if (profileMap != null) {
            profileMap.put("fourLeafClover", this.cloverCount);
        }

        JSONObject userInfoObj = JSONUtils.getJSONFromMapMapObject(userInfoMap);
        if (userInfoObj != null) {
            SpUtils.putString(this.context, "user_info.cfg", "userInfo", userInfoObj.toString());
        }

        this.answerView.updateCloverCount(this.cloverCount);
    }

    /**
     * 提交答案
     * 1. 根据用户选择，修改本地四叶草和答案
     * 2. 推送给后端
     */
    public void submitAnswer(int chooseAnswer, boolean isOpen) {
        // Uses the question chosen by the latest findQuestionAt. okNo is parsed as an int and
        // compared with chooseAnswer: okNo "2" with choice 2 records ok 1 and 1 clover, while
        // choice 3 records ok 0 and 0 clovers. Any exception, such as a missing key or a
        // non-numeric okNo, is printed and the rest of the method is skipped.
        try {
            Map question = this.answerStore.getQuestion(this.answerIndex);
            if (question != null) {
                int questionId = (Integer) question.get("questionId");
                int answer = Integer.valueOf((String) question.get("okNo"));
                int earnedClovers;
                if (answer == chooseAnswer) {
                    // State becomes 2 either way. If the window is still open, the next tick sets
                    // it back to 1.
                    this.state = 2;
                    this.answerView.onAnswerCorrect(this.answerIndex);
                } else {
                    this.state = 2;
                    this.answerView.onAnswerWrong(this.answerIndex);
                }

                Random random = new Random();
                earnedClovers = zeroValue;
                if (answer == chooseAnswer) {
                    earnedClovers = 1;
                }

                this.addCloverCount(earnedClovers);
                Object type = question.get("type");
                HashMap answerMap = new HashMap();
                answerMap.put("questionId", questionId);
                answerMap.put("type", type);
                answerMap.put("ok", answer == chooseAnswer ? 1 : zeroValue);
                answerMap.put("gift", 1);
                answerMap.put("fourLeafClover", earnedClovers);
                // Answer time is measured from the start of the question window, in player
                // position units.
                answerMap.put("time", (playerControl.getCurrentPosition() - (long) startTime));
                // The answer is stored before the correct rate is read, so the rate shown includes
                // it.
                this.answerStore.putAnswer(this.answerIndex, answerMap);
                this.answerView.updateCorrectRate(this.answerStore.getCorrectRate());
                DataManager.getInstance().submitAnswer(this.programId, questionId, "" + chooseAnswer,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getQuestionCount() {
        // Counts only choice questions, as reported by the store.
        return this.answerStore == null ? 0 : this.answerStore.countChoiceQuestions();
    }

    public int getAnsweredCount() {
        // Returns the store's sum of fourLeafClover values across answers.
        return this.answerStore == null ? 0 : this.answerStore.sumFourLeafClover();
    }

    /**
     * Only the polling and state are reset; questions, answerIndex and the clover count are kept,
     * and polling restarts only through init.
     */
    public void stop() {
        if (this.timer != null) {
            this.timer.cancel();
        }

        if (this.timerTask != null) {
            this.timerTask.cancel();
        }

        this.state = 0;
    }

}
