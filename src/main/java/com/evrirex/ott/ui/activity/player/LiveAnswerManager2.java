/*
 * Drives the in-video quiz for one program. init loads the program's questions, then the user's
 * past answers, from the server. It also loads the user profile from local storage or the server,
 * and starts a Timer that ticks once a second. On each tick the player position is checked against
 * each item's start and length window, and clover cards, key points and choice questions are shown
 * or hidden through the bound AnswerView. submitAnswer records the user's pick for the current
 * choice question, credits a clover when it is right, and sends it to the server. One shared
 * instance holds all this state, so init must run before submitAnswer, and stop ends the ticking.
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

public class LiveAnswerManager2
{
  private QuestionManager dataStore = null;//服务器返回的数据
  private Context context = null;
  private int pollInterval = 10;
  private Timer timer = null;
  private AnswerView answerView = null;//绑定的View
  private PlayerController playbackClock = null;//传入的时间控件
  /**
   * Index in the question store of the choice question last found in its window. It is -1 until
   * one is found and keeps its value after the window closes, so the end-of-question step can
   * still look it up.
   */
  private int currentQuestionIndex = -1;//当前显示的问题
  /**
   * Start and length of that question's window, copied from its sSec and eSec entries and used for
   * the countdown and the answer time.
   */
  private int questionStartSec = 0;
  private int questionDuration = 0;
  private int optionsNum = 4;
  /**
   * 1 while a choice question is on screen, 0 otherwise; the tick uses the change from 1 to 0 to
   * run the end-of-question step once.
   */
  private int answerState = 0;
  private int programId = -1;
  /**
   * 0 selects the full per-tick check; any other value makes the timer track only type 4 items.
   */
  private int lookBack = 1;
  /**
   * Tick counter for refetching social info, which happens when it passes 10, that is on every
   * eleventh tick.
   */
  private int tickCount = 0;
  private String imageUrl = "";
  private String logTag= "LiveAnswerManager";
  //用户信息
  private int fourLeafCloverCount = 0;

  protected LiveAnswerManager2(){
    dataStore = new QuestionManager();
  }

  //特殊单例
  private static LiveAnswerManager2 sInstance;
  /**
   * Creation is synchronized on the class so concurrent first calls get one instance; that
   * instance is reused, which is why init cancels any earlier timer.
   */
  public static LiveAnswerManager2 getInstance(){
    synchronized(LiveAnswerManager2.class){
      if(sInstance==null){
        sInstance = new LiveAnswerManager2();
      }
    }
    return sInstance;
  }

  //检查卡牌或推迟题目是否在显示时间内，并切换其显示状态
  private boolean checkQuestionTime(Map< String, Object > qmap){
    // The window is half-open: with sSec 100 and eSec 20 the item is in time for positions 100 up
    // to but not including 120, so eSec acts as a length. The isshow flag makes the show and hide
    // actions run once per entry and exit rather than on every tick.
    boolean inTime = false;
    if(qmap != null){
      int type = (int)qmap.get("type");
      if(qmap.containsKey("sSec") && qmap.containsKey("eSec")){
        int ss0 = (int)qmap.get("sSec");
        int ds0 = (int)qmap.get("eSec");
        int isShow = (int)qmap.get("isshow");
        long sc = playbackClock.getCurrentPosition();
        if(sc >= ss0 && sc < ss0+ds0){
          if(isShow == 0){
            qmap.put("isshow", 1);
            if(answerView != null){
              Map< String, Object > am = dataStore.findLastByType(type);
              // A missing answer record counts as 2, the same as an unanswered one, so such a
              // clover card is still submitted and shown, but no clover is credited.
              int ok = am != null ? (int)am.get("ok") : 2;
              if(type == 3 && ok == 2){
                if(am != null){
                  // Setting ok to 1 means a later entry into the window, for example after seeking
                  // back, does not award the clover again.
                  am.put("ok", 1);
                  am.put("fourLeafClover", 1);
                  addFourLeafClover(1);
                }
                // The card is always submitted with answer "1", not with any user input.
                DataManager.getInstance().submitAnswer( programId, (int)qmap.get("questionId"), "1", null );
                answerView.setCloverQuestionVisible(true, 1);
              }else if(type == 4){
                answerView.setKeyPointVisible(true);
              }
            }
          }
          inTime = true;
        }else if(isShow == 1){
          qmap.put("isshow", 0);
          if(answerView != null){
            if(type == 3){
              answerView.setCloverQuestionVisible(false, 1);
            }else if(type == 4){
              answerView.setKeyPointVisible(false);
            }
          }
        }
      }
    }
    return inTime;
  }

  public void init(Context ctx, Intent intent, PlayerController clock, AnswerView view){
    this.context = ctx;
    this.answerView = view;
    this.playbackClock = clock;
    // Missing extras default to program 1 and lookBack 1, which takes the reduced timer branch
    // below.
    programId = intent.getIntExtra( "progamid", 1 );
    lookBack = intent.getIntExtra( "lookBack", 1 );
    //初始化XesDataManager
    DataManager.getInstance().init( ctx );

    // Answers are requested only after the questions arrive, because mergeAnswers combines the
    // answer body with the questions already stored; if the question request fails, nothing is
    // merged.
    DataManager.getInstance().getCourseQuestions( programId, new ResponseHandler( ){
      @Override
      public void onSuccess( JSONObject response ){
        // 请求课程信息，保存到datastroe中
        JSONObject body = JSONUtils.getJSONObject( response, "body", null );
        dataStore.initCourseQuestion( body );
        // 请求用户信息，保存到datastroe中
        DataManager.getInstance().getCourseAnswers( programId, new ResponseHandler( ){

          @Override
          public void onSuccess( JSONObject response ){
            //	获取用户作答记录
            JSONObject body = JSONUtils.getJSONObject( response, "body", null );
            Map< Integer, Map< String, Object > > userQuestions = dataStore.mergeAnswers( body );
            if(answerView != null)
            {
              answerView.updateCorrectRate( dataStore.getCorrectRate() );
              answerView.onAnswersLoaded( userQuestions );
            }

          }

          @Override
          public void onFailure( JSONObject response, String code ){
            // On failure the merge still runs, with no answer body, so the view is still notified
            // of the question list.
            Map< Integer, Map< String, Object > > userQuestions = dataStore.mergeAnswers( null );
            answerView.onAnswersLoaded( userQuestions );
          }
        } );

      }

      @Override
      public void onFailure( JSONObject response, String code ){
      }
    } );


    // This request runs independently of the question chain, so its response may arrive before or
    // after the questions.
    DataManager.getInstance().getCourseSocial( programId, new ResponseHandler( )
    {

      @Override
      public void onSuccess( JSONObject response ){

        Log.i(logTag, "xyz add getCourseSocial onSuccess="+response);
        JSONObject socialInfo = JSONUtils.getJSONObject(response , "body" , null);
        if(socialInfo!=null)
        {
          SocialEntity socialEntity = JsonUtils.fromJson2(socialInfo.toString() ,SocialEntity.class);

          int arg1 = JSONUtils.getInt(socialInfo,"total",0);
          answerView.showSocial( arg1+0 ,socialEntity);
        }
      }

      @Override
      public void onFailure( JSONObject response, String code ){
        answerView.showSocial(0,null);
        Log.i(logTag, "xyz add getCourseSocial onError="+response);

      }
    } );
    // Cancels the task left by an earlier init on the shared instance before a new one is
    // scheduled.
    if(timer != null){
      timer.cancel();
    }

    if(tickTask != null){
      tickTask.cancel();
    }

    //重置答题状态
    currentQuestionIndex = -1;
    questionStartSec = 0;
    questionDuration = 0;
    answerState = 0;
    //先从本地取数据，没有再请求服务器

    String userInfoStr = SpUtils.getString2(context, "user_info.cfg", "userInfo");
    // A cached profile skips the server. The server path below caches its body under the same file
    // and key, and addFourLeafClover rewrites that same entry.
    if(userInfoStr!=null && userInfoStr.length()>0){
      Map< String, Map< String, Object > > userInfo = null;
      try{
        userInfo = dataStore.parseUserInfo(new JSONObject(userInfoStr));
      }catch(JSONException e){
        // A parse failure leaves userInfo null, so no user info is shown and the server is not
        // asked either.
        e.printStackTrace();
      }
      if(userInfo!=null){
        Map< String, Object > userMap = userInfo.get("user");
        Map< String, Object > profile = userInfo.get("profile");
        String HeadImgUrl = (String)userMap.get("headimgurl");
        String nickname = (String)userMap.get("nickname");
        if(profile.containsKey("fourLeafClover")){
          //幸运四叶草数量
          fourLeafCloverCount = (int)profile.get("fourLeafClover");
        }
        if(answerView!=null){
          answerView.showUserInfo(nickname, HeadImgUrl, fourLeafCloverCount);
        }
      }
    }else{
      //未取到数据则向服务器请求，如果还未取到则返回，不继续
      DataManager.getInstance().getUserInfo( new ResponseHandler( ){
        @Override
        public void onSuccess( JSONObject response ){
          try{
            JSONObject body = JSONUtils.getJSONObject(response,"body",null);
            if(body!=null){
              Map< String, Map< String, Object > > userInfo = null;
              userInfo = dataStore.parseUserInfo(body);
              if(userInfo != null){
                Map< String, Object > userMap = userInfo.get("user");
                Map< String, Object > profile = userInfo.get("profile");
                String HeadImgUrl = (String)userMap.get("headimgurl");
                String nickname = (String)userMap.get("nickname");
                if(profile.containsKey("fourLeafClover")){
                  //幸运四叶草数量
                  fourLeafCloverCount = (int)profile.get("fourLeafClover");
                }
                if(answerView!=null){
                  answerView.showUserInfo(nickname, HeadImgUrl, fourLeafCloverCount);
                }
                //缓存userInfo
                SpUtils.putString(context, "user_info.cfg", "userInfo", body.toString());
              }
            }

          }catch(Exception e){
            e.printStackTrace();
          }
        }
        @Override
        public void onFailure( JSONObject failMsg, String failMsgTxt ){
        }
      } );
    }
    //判断直播回放还是直播
    if ( 0 == lookBack )
    {
      android.util.Log.i(logTag, "init: mLookBack==" + lookBack);
      // Runs on the Timer's own thread, first after 100 ms and then every 1000 ms, so view calls
      // happen off the thread that called init.
      tickTask = new TimerTask( ){
        @Override
        public void run()
        {
          //遍历非选择题，检查卡牌和推迟题目的显示时间
          if ( dataStore == null || answerView == null )
            return;
          int iqsize = dataStore.getQuestionCount();
          for(int i=0; i<iqsize; i++){
            Map< String, Object > qmap = dataStore.getQuestion(i);
            if(qmap != null)
            {
              Object t = qmap.get("type");
              // Type 1 items are choice questions handled by findQuestionAt below; every other
              // type goes through the show/hide window check.
              if((int)t != 1){
                checkQuestionTime(qmap);
              }
            }
          }

          //检查当前时间是否有选择题
          int cqidx0 = currentQuestionIndex;
          boolean q1 = findQuestionAt(playbackClock.getCurrentPosition());
          if ( q1 )
          {
            answerState = 1;
            if(cqidx0 != currentQuestionIndex){
              //开启新题，设置选项数
              answerView.showQuestion(optionsNum);
            }
            // Time left is the duration minus the time since the start: with start 100, duration
            // 30 and position 110 the view gets 20.
            answerView.updateCountdown((int)(questionDuration - (playbackClock.getCurrentPosition() - questionStartSec)), imageUrl);
          }else{
            // Answering moves the answer's ok away from 2, so findQuestionAt stops matching that
            // question. The question is then hidden on the next tick, as it is when its window
            // ends.
            if(answerState == 1){
              //题目结束
              answerState = 0;
              //结束题目
              answerView.hideQuestion();

              //显示正确答案
              int currQType = dataStore.getAnswerState(currentQuestionIndex);
              if(currQType == 2){
                answerView.onQuestionUnanswered();
              }
            }
          }
          tickCount++;
          if(tickCount > 10){
            tickCount = 0;
            //定时刷新课程社交信息
            DataManager.getInstance().getCourseSocial( programId, new ResponseHandler( )
            {

              @Override
              public void onSuccess( JSONObject response ){

                Log.i(logTag, "xyz add getCourseSocial onSuccess="+response);
                JSONObject socialInfo = JSONUtils.getJSONObject(response , "body" , null);
                if(socialInfo!=null)
                {
                  SocialEntity socialEntity = JsonUtils.fromJson2(socialInfo.toString() ,SocialEntity.class);

                  int arg1 = JSONUtils.getInt(socialInfo,"total",0);
                  answerView.showSocial( arg1+0 ,socialEntity);
                }
              }

              @Override
              public void onFailure( JSONObject response, String code ){
                answerView.showSocial(0,null);
                Log.i(logTag, "xyz add getCourseSocial onError="+response);

              }
            } );
          }
        }
      };

      //计时器
      timer = new Timer();
      timer.schedule(tickTask, 100, 1000);
    }
    else
    {
      // With lookBack other than 0 only type 4 items are tracked; choice questions and clover
      // cards are not shown by this timer.
      tickTask = new TimerTask( ){
        @Override
        public void run()
        {
          //遍历所有需要推迟的题目
          if ( dataStore == null || answerView == null )
            return;
          int iqsize = dataStore.getQuestionCount();
          for(int i=0; i<iqsize; i++){
            Map< String, Object > qmap = dataStore.getQuestion(i);
            if(qmap != null)
            {
              Object t = qmap.get("type");
              if( (int)t == 4){
                checkQuestionTime(qmap);
              }
            }
          }
        }
      };
      //计时器
      timer = new Timer();
      timer.schedule(tickTask, 100, 1000);
    }

  }

  /**
   * Kept so that init and stop can cancel the running task along with its timer.
   */
  private TimerTask tickTask = null;

  //无问题返回false
  public boolean findQuestionAt(long sc){
    // Scans in store order and stops at the first choice question whose answer ok is still 2 and
    // whose window holds sc; its fields become the current question. Any exception, such as one
    // from a missing key, is printed and the result is false.
    if(dataStore!=null){
      int iqsize = dataStore.getQuestionCount();
      try{
        for(int i=0; i<iqsize; i++){
          Map< String, Object > qm = dataStore.getQuestion(i);
          Map< String, Object > am = dataStore.getAnswer(i);
          //作答状态为2的选择题
          if(qm != null && (int)qm.get("type") == 1 && am != null && (int)am.get("ok") == 2){
            int ss0 = (int)qm.get("sSec");
            int ds0 = (int)qm.get("eSec");
            if(sc >= ss0 && sc < ss0+ds0){
              currentQuestionIndex = i;
              questionStartSec = ss0;
              questionDuration = ds0;
              optionsNum = (int)qm.get("optionsNum");
              imageUrl = (String)qm.get("image");
              return true;
            }
          }
        }
      }catch(Exception e){
        e.printStackTrace();
      }
    }
    return false;
  }

  public int getAnswerState(){
    return answerState;
  }
  //设置UserInfo里的fourLeafClover属性值
  private void addFourLeafClover(int count){
    // A count of 0, as submitAnswer passes for a wrong answer, still rewrites the profile, saves
    // it and refreshes the view.
    fourLeafCloverCount += count;
    Map< String, Map< String, Object > > userInfo = null;
    userInfo = dataStore.getUserInfo();
    Map< String, Object > profile = userInfo.get("profile");
    if(profile != null){
      profile.put("fourLeafClover", fourLeafCloverCount);
    }
    //另存入本地
    JSONObject userInfoJson = JSONUtils.getJSONFromMapMapObject(userInfo);
    if(userInfoJson != null){
      SpUtils.putString(context, "user_info.cfg", "userInfo", userInfoJson.toString());
    }
    answerView.updateCloverCount(fourLeafCloverCount);
  }

  public void submitAnswer(int userAnswer, boolean submitToNet){
    try
    {

      // Uses the index set by findQuestionAt. It is not cleared when a question ends, so a late
      // call targets the last matched question.
      Map< String, Object > questionMap = dataStore.getQuestion(currentQuestionIndex);
      if(questionMap != null){
        int qId = (int)questionMap.get( "questionId" );
        // The correct option is stored as a string and is compared as a number with the user's
        // pick.
        int trueAnwser = Integer.valueOf( ( String ) questionMap.get( "okNo" ) );
        Object question = questionMap.get( "type" );// 卷子类型
        //通知界面答对或答错
        if(trueAnwser == userAnswer){
          answerView.onAnswerCorrect(currentQuestionIndex);
        }else{
          answerView.onAnswerWrong(currentQuestionIndex);
        }
        //掉落信息
        Random rand = new Random();
        int giftId = 0;
        int isGift = 1;
        int isFourLeaf = 0;
        if(trueAnwser == userAnswer){
          isFourLeaf = 1;
        }
        addFourLeafClover(isFourLeaf);
        Map< String, Object > answerMap = new HashMap< String, Object >();
        answerMap.put( "questionId", qId );
        answerMap.put( "type", question );
        // A wrong answer stores 0 through giftId and a right one stores 1. Neither is 2, so the
        // question is not offered again.
        answerMap.put( "ok", trueAnwser == userAnswer ? 1 : giftId );
        answerMap.put( "gift", isGift );
        answerMap.put( "fourLeafClover", isFourLeaf );
        // Response time is the position minus the window start, for example 112 - 100 = 12.
        answerMap.put( "time", (playbackClock.getCurrentPosition() - questionStartSec) );
        dataStore.putAnswer( currentQuestionIndex, answerMap );

        answerView.updateCorrectRate( dataStore.getCorrectRate() );

        // Sent without a response handler, after the local state has already been updated.
        DataManager.getInstance().submitAnswer( programId, qId, "" + userAnswer, null );
      }


    }
    catch( Exception e )
    {
      // Any failure, such as a non-numeric okNo, is printed and the remaining steps are skipped,
      // including the server submit.
      e.printStackTrace();
    }
  }

  //获取总问题数
  public int getQuestionCount(){
    // Both counts return 0 when there is no store.
    return dataStore == null ? 0 : dataStore.countChoiceQuestions();
  }

  //获取已回答问题数
  public int getAnsweredCount(){
    return dataStore == null ? 0 : dataStore.sumFourLeafClover();
  }

  /**
   * Cancels the timer and task but keeps the loaded data; a later init cancels again and schedules
   * new ones.
   */
  public void stop(){
    if(timer != null){
      timer.cancel();
    }

    if(tickTask != null){
      tickTask.cancel();
    }

    answerState = 0;
  }

}
