/*
 * Drives playback of a series and its example questions for one player screen, kept as a
 * process-wide singleton. init reads the launch Intent and binds the player and PlaylistManager,
 * so it must run before any other method. requestClasses and requestRelevant load the episode and
 * question lists into PlaylistManager and pass them to the listeners. play and playNext choose an
 * episode or question id, update curTitle and the playing mark, then hand off to playOrPay.
 * playOrPay may check access, then fetches the program detail, parses the quality URLs and starts
 * the player through playVideo. episodeProgramId, subsetProgramId, playIndex and startPlayTime are
 * shared by all these steps, and saveExitState writes them back under init's keys.
 */
package com.evrirex.ott.ui.activity.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.evrirex.ott.data.PlaylistManager;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.player.callback.ClassesListener;
import com.evrirex.ott.ui.activity.player.callback.PayListener;
import com.evrirex.ott.ui.activity.player.callback.PlayIndexListener;
import com.evrirex.ott.ui.activity.player.callback.PlayerController;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CartoonPlayingManager {

    /**
     * Created lazily and then reused, so fields left over from an earlier session stay in place
     * until init or another method overwrites them.
     */
    private static CartoonPlayingManager instance = null;

    /**
     * 主列表的id 分集列表在主列表的基础上加1000
     */
    private int programId = 1;
    /**
     * Id of the selected episode; init sets it to -1 when the extra is absent.
     */
    private int episodeProgramId = 0;
    /**
     * Id of the selected example question; -1 means none is selected, and playNext also resets it
     * to -1 when it moves to a new episode.
     */
    private int subsetProgramId = 0;
    private String curTitle = "";
    private String curPlayUrl="";

    private PlaylistManager dataSource = null;
    private PlayerController player = null;
    private ClassesListener playlistView = null;
    private PayListener payListener = null;
    private PlayIndexListener indexListener = null;
    private Context context = null;
    /**
     * Index into dataSource.qualities of the chosen quality; saveExitState and playVideo use it to
     * look up the quality name.
     */
    private int playIndex = 0;
    /**
     * Resume position, in the units of player.getCurrentPosition; -1 until a value is known.
     */
    private long startPlayTime = -1;//开始播放的时间
    private String sourceFrom = "";
    private int playId = 0;
    private boolean example=false;//是否是例题

    public static CartoonPlayingManager getInstance() {
        // Creation happens inside a class-level lock, so two threads cannot each build an
        // instance.
        synchronized (CartoonPlayingManager.class) {
            if (instance == null) {
                instance = new CartoonPlayingManager();
            }
        }
        return instance;
    }

    @SuppressLint("LongLogTag")
    public void init(Context context, Intent intent,
                     PlayerController player) {
        // The extra keys are spelled "progamId", "episodeProgamId" and "subsetProgamId", and a
        // sender must use exactly those; each missing key gives -1.
        programId =  intent.getIntExtra("progamId", -1);
        episodeProgramId= intent.getIntExtra("episodeProgamId",-1);
        subsetProgramId = intent.getIntExtra("subsetProgamId",-1);

        // A question id below the episode's id plus 1000 is taken as an offset and shifted into
        // that range: with episode 5 and subset 3, 3 < 1005, so the id becomes 3 + 1005 = 1008.
        if(subsetProgramId!=-1 && subsetProgramId<episodeProgramId+1000){
            subsetProgramId=subsetProgramId+(episodeProgramId+1000);
        }

        Log.i("CartoonPlayingManager+VideoPlay","init: mSubsetProgamId=="+subsetProgramId);
        curPlayUrl=intent.getStringExtra("curPlayUrl");
        curTitle=intent.getStringExtra("curTitle");
        Log.i("CartoonPlayingManager+VideoPlay","init: mCurTitle==="+curTitle);
        String souse = intent.getStringExtra("curPlaySouce");
        startPlayTime=intent.getLongExtra("startPlayTime",-1);
        Log.i("CartoonPlayingManager+VideoPlay","init: mStartPlayTime==="+startPlayTime);
        sourceFrom=intent.getStringExtra("from");
        // 例题
        example=intent.getBooleanExtra("example",false);

        this.player = player;
        this.context = context;
        dataSource = PlaylistManager.getInstance();
        // The player gets the URL passed in at once, before any detail request answers.
        this.player.setUrl(curPlayUrl);
        // Maps the saved quality name back to its index; if the name is null, empty or not found,
        // playIndex keeps its previous value.
        if (souse != null && souse.length() > 0) {
            for (int i = 0; i < dataSource.qualities.length; i++) {
                if (dataSource.qualities[i].equals(souse)) {
                    playIndex = i;
                    break;
                }
            }
        }
        // DataManager is given the context before the request methods below use it.
        DataManager.getInstance().init(context);
    }

    public void setClassesListener(ClassesListener playlistView) {
        this.playlistView = playlistView;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void setIndexListener(PlayIndexListener indexListener) {
        this.indexListener = indexListener;
    }

    public void requestClasses() {
        // 获取播放列表数据
        DataManager.getInstance().getSeriesDetail(programId, 0, 100, new ResponseHandler() {

            @Override
            public void onSuccess(JSONObject responseObj) {
                // The "body" object goes to parseEpisodes; indexListener receives it even when no
                // episodes are parsed, while playlistView only hears of a non-empty list, and
                // failures are ignored.
                JSONObject jsonObj = JSONUtils.getJSONObject(responseObj, "body", null);
                List<Map<String, Object>> episodes = dataSource.parseEpisodes(jsonObj);

                if (indexListener != null) {
                    indexListener.onIndexData(jsonObj, programId);
                }

                // ui
                if (episodes != null && episodes.size() != 0) {
                    if (playlistView != null) {
                        playlistView.onClassesLoaded(episodes);
                    }
                }
            }

            @Override
            public void onFailure(JSONObject responseObj, String errorMsg) {

            }
        });
    }

    public void requestRelevant(final int programId, final String title) {
        // A positive id replaces the stored episode id; zero or a negative id keeps asking for the
        // current one.
        if (programId > 0) {
            this.episodeProgramId = programId;
        }
        DataManager.getInstance().getProgramDetail(episodeProgramId, new ResponseHandler() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(JSONObject responseObj) {
                JSONObject jsonObj = JSONUtils.getJSONObject(responseObj, "body", null);

                if (!TextUtils.isEmpty(title)) {
                    Log.i("CartoonPlayingManager+VideoPlay", "onSuccess: title====" + title);
                    // Strips a question suffix to get the base title, e.g. "Lesson 3（例题2）" gives
                    // "Lesson 3"; with an empty title curTitle is the base instead, and the
                    // listener still gets the raw title.
                    String[] split = title.split("（例题");
                    List<Map<String, Object>> questions = dataSource.parseQuestions(jsonObj, split[0], episodeProgramId);

                    if (playlistView != null) {
                        playlistView.onQuestionsLoaded(questions, title);
                    }
                } else {

                    List<Map<String, Object>> questions = dataSource.parseQuestions(jsonObj, curTitle, episodeProgramId);
                    if (playlistView != null) {
                        playlistView.onQuestionsLoaded(questions, title);
                    }
                }


            }

            @Override
            public void onFailure(JSONObject responseObj, String errorMsg) {

            }
        });
    }

    /**
     * 此时是 UI 切换，播放器还未切换
     *
     * @param isEpisode true 播放集;false 播放例题
     */
    public void play(int programId, boolean isEpisode) {
        // The id handed to playOrPay is the stored episode or question id, taken after any
        // positive programId has replaced it.
        int id = 0;

        if (isEpisode) {
            if (programId > 0) {
                this.episodeProgramId = programId;
            }
            dataSource.markEpisodePlaying(this.episodeProgramId);
            Map<String, Object> episode = dataSource.findEpisodeById(episodeProgramId);
            id = episodeProgramId;
            if (episode != null) {
                curTitle=(String) episode.get("title");
            }
        } else {
            if (programId > 0) {
                this.subsetProgramId = programId;
            }
            dataSource.markQuestionPlaying(subsetProgramId);
            Map<String, Object> question = dataSource.findQuestionById(subsetProgramId);
            id = subsetProgramId;
            if (question != null) {
                curTitle=(String) question.get("title");
            }
        }
        // reset is programId >= 0, so a negative id only updates the marks and title, and
        // playOrPay then fetches data without starting playback or calling onVideoLoaded.
        playOrPay(id,programId>=0,isEpisode);

    }

    /**
     * 播放选集中的 哪一个视频流
     */
    public void setQuality(int playIndex) {
        // The index and the listener update even when that quality has no URL; the player only
        // switches when a non-empty URL exists.
        this.playIndex = playIndex;

        String url = dataSource.getVideoUrl(playIndex);
        if (url != null && url.length() > 0) {
            // The position is read before stop, so the new stream is recorded to resume where the
            // old one was.
            long curTime = player.getCurrentPosition();
            player.stop();
            player.setUrl(url);
            player.play();
            curPlayUrl = url;
            startPlayTime = curTime;
        }

        if (playlistView != null) {
            playlistView.onQualityChanged(this.playIndex);
        }
    }

    /**
     * 根据播放id获取index
     */
    public int getEpisodeIndex() {
        return dataSource.indexOfEpisode(episodeProgramId);
    }

    /**
     * 根据播放id获取我当前分集的index
     */
    public int getSubsetIndex() {
        return dataSource.indexOfQuestion(subsetProgramId);
    }

    public int getQuality() {
        return playIndex;
    }

    public long getStartPlayTime() {
        long duration = player.getDuration();
        // A stored position at or past the duration is cleared to 0, both in the field and in the
        // result, so playback does not start at the end.
        if (startPlayTime >= duration) {
            startPlayTime = 0;
        }
        return startPlayTime;
    }

    public void setStartPlayTime(long time) {
        startPlayTime = time;
    }

    /**
     * 按当前清晰度播放视频源地址
     *
     * @param urls 各清晰度对应的视频地址
     */
    public void playVideo(Map<String, Object> urls) {
        // playIndex must be a valid index into qualities, or this lookup throws.
        String source = dataSource.qualities[playIndex];
        if (urls != null && urls.size() > 0) {
            String url = (String) urls.get(source);
            // The fallback loop stops at the first quality that has a URL and playIndex follows
            // it.
            if (url == null) {
                // 当前清晰度无地址时，改用其他可用清晰度并更新索引
                for (int i = 0; i < dataSource.qualities.length; i++) {
                    url = (String) urls.get(dataSource.qualities[i]);
                    if (url != null && url.length() > 0) {
                        this.playIndex = i;
                        break;
                    }
                }
            }
            com.google.android.exoplayer2.util.Log.i("devtest", "dev add playVideo url =" + url);
            // A new source is recorded with position 0, overwriting any "latest" value playOrPay
            // stored just before calling here.
            if (url != null && url.length() > 0) {
                player.stop();
                player.setUrl(url);
                player.play();
                curPlayUrl = url;
                startPlayTime = 0;
            }
        }
    }

    /**
     * An example question plays its own LD/SD, kept in its entry of the question list; an episode those of its
     * detail.
     */
    private JSONObject videoOf(JSONObject detail, int id) {
        Map<String, Object> question = dataSource.findQuestionById(id);
        // The question map is wrapped as a JSONObject so parseVideoUrls can read it in place of
        // the detail.
        return question != null ? new JSONObject(question) : detail;
    }

    /**
     * 判断是否需要付费,然后播放
     */
    @SuppressLint("LongLogTag")
    public void playOrPay(int id, boolean reset, boolean episode) {
        playId = id;
        // Only when the current episode's list index is above 0 does the access check run; index
        // 0, or the value returned for an id not in the list, goes straight to loading the detail.
        final int selIndex=dataSource.indexOfEpisode(episodeProgramId);
        Log.i("CartoonPlayingManager+VideoPlay", "payOrPlay: mEpisodeProgamId==" + episodeProgramId + " id==" + id+" mProgramId=="+ programId+" index=="+selIndex+" mCurTitle=="+curTitle);


        if (selIndex>0) {
            final int capturedId = id;
            /**购买接口*/
            DataManager.getInstance().checkAccess(programId, new ResponseHandler() {
                @Override
                public void onSuccess(JSONObject json) {
                    if (json != null) {
                        if (payListener != null) {
                            payListener.onCanPlay();
                        }

                        Log.i("CartoonPlayingManager+VideoPlay", "payOrPlay: mEpisodeProgamId==" + episodeProgramId + " id==" + capturedId+" mProgramId=="+ programId);
                        int curId;
                        Log.i("CartoonPlayingManager+VideoPlay", "index > 0  payOrPlay: id=" + capturedId);
                        // Picks which detail to fetch: with episode 5 and question 1008, 1008 < 5
                        // + 999 is false, so the episode's detail is fetched and videoOf then
                        // supplies the question's own URLs; a question index of -1 also falls back
                        // to the episode.
                        if(capturedId<episodeProgramId+1000-1 && getSubsetIndex()+1 != 0){
                            curId=capturedId;
                        }else{
                            curId=episodeProgramId;
                        }
                        Log.i("CartoonPlayingManager+VideoPlay", "payOrPlay: curId=="+curId);
                        DataManager.getInstance().getProgramDetail(curId, new ResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                JSONObject jsonObj = JSONUtils.getJSONObject(json, "body", null);
                                // "latest" is read from the top-level response, not from "body",
                                // and becomes the resume position.
                                long latest = JSONUtils.getLong(json, "latest", 0);

                                startPlayTime = latest;

                                Map<String, Object> urls = dataSource.parseVideoUrls(videoOf(jsonObj, capturedId));

                                // With reset false the position is still updated, but nothing
                                // plays and the UI is not told.
                                if (reset) {
                                    playVideo(urls);

                                    if (playlistView != null) {
                                        playlistView.onVideoLoaded(urls, curTitle);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(JSONObject responseObj, String errorMsg) {

                            }
                        });


                    }
                }

                @Override
                public void onFailure(JSONObject json, String errStr) {
                    // Only two error codes act here: "-1" stops the player and reports the id to
                    // payListener, and "-2" opens LoginActivity; any other code, or a null
                    // response, does nothing.
                    if (json != null) {
                        JSONUtils.getJSONObject(json, "body", null);
                        String errCode = JSONUtils.getString(json, "error", null);
                        if ("-1".equals(errCode)) {
                            // 停止播放器，通知需要付费
                            if (player != null) {
                                player.stop();
                            }
                            if (payListener != null) {
                                payListener.onPayResult(capturedId);
                            }
                        } else if ("-2".equals(errCode)) {  // 跳转到登录页面
                            Intent loginIntent = new Intent(context, LoginActivity.class);
                            loginIntent.putExtra("source", "main");
                            context.startActivity(loginIntent);
                        }
                    }

                }
            });

        } else {
            // Without an access check, the listener is told playback may go ahead before the
            // detail has loaded.
            if (payListener != null) {
                payListener.onCanPlay();
            }

            Log.i("CartoonPlayingManager+VideoPlay", "index <= 0  payOrPlay: id=" + id);
            int curId;
            // Same choice as in the access-checked branch, written as its negation.
            if(id>=episodeProgramId+1000-1 || getSubsetIndex()+1 == 0){
                curId=episodeProgramId;
            }else{
                curId=id;
            }
            DataManager.getInstance().getProgramDetail(curId, new ResponseHandler() {
                @Override
                public void onSuccess(JSONObject json) {
                    JSONObject jsonObj = JSONUtils.getJSONObject(json, "body", null);
                    long latest = JSONUtils.getLong(json, "latest", 0);
                    // parentId also comes from the top-level response and is reported to
                    // indexListener only in this branch.
                    int parentId = JSONUtils.getInt(json, "parentId", 0);

                    if (indexListener != null) {
                        indexListener.onIndexChanged(parentId);
                    }
                    startPlayTime = latest;
                    Map<String, Object> urls = dataSource.parseVideoUrls(videoOf(jsonObj, id));

                    if (reset) {
                        playVideo(urls);

                        if (playlistView != null) {
                            playlistView.onVideoLoaded(urls, curTitle);
                        }
                    }
                }

                @Override
                public void onFailure(JSONObject responseObj, String errorMsg) {

                }
            });
        }
    }

    @SuppressLint("LongLogTag")
    public void playNext() {
        //判断subsetProgramId  -1表示全部  >-1表示某一集的例题
        com.google.android.exoplayer2.util.Log.i("CartoonPlayingManager+VideoPlay", "dev add playNextVideo in.....mSubsetProgamId="+subsetProgramId);
        // The question list is tried first; with subsetProgramId at -1 the test still passes, so
        // the next question after the current index is tried.
        if(subsetProgramId>=-1){
            example = true;
            Log.i("CartoonPlayingManager+VideoPlay", "playNextVideo: 片花  getCurEpisodeIndex==="+ getSubsetIndex());
            int index = getSubsetIndex() + 1;
            Log.i("CartoonPlayingManager+VideoPlay", "playNextVideo: index="+index);
            if (index < PlaylistManager.getInstance().questionList.size()) {
                Map<String, Object> stringObjectMap = PlaylistManager.getInstance().questionList.get(index);
                subsetProgramId = (int)stringObjectMap.get("id");
                if (stringObjectMap != null) {
                    String title =(String)stringObjectMap.get("title");
                    if(!TextUtils.isEmpty(curTitle)){
                        String[] split = curTitle.split("（例题");
                        // The title becomes the base plus the 1-based position: moving to index 3
                        // turns "X（例题3）" into "X（例题4）".
                        curTitle=split[0]+"（例题"+(index+1)+"）";
                    }
                }
                dataSource.markQuestionPlaying(subsetProgramId);
                playOrPay(subsetProgramId, true, true);
                return ;
            }

        }

        //播放例题完毕后播放下一集
        Log.i("CartoonPlayingManager+VideoPlay", "playNextVideo: 主列表  getCurProgramIndex=="+ getEpisodeIndex());
        // When no further question exists, the next episode in the list plays, and the question id
        // and example flag are reset; after the last episode nothing happens.
        int index = getEpisodeIndex() + 1;
        if (index < PlaylistManager.getInstance().episodeList.size()) {
            example = false;
            Log.i("CartoonPlayingManager+VideoPlay", "playNextVideo: index="+index);
            subsetProgramId=-1;
            Map<String, Object> stringObjectMap = PlaylistManager.getInstance().episodeList.get(index);
            episodeProgramId=(int)stringObjectMap.get("id");
            if (stringObjectMap != null) {
                curTitle=  (String) stringObjectMap.get("title");
            }
            dataSource.markEpisodePlaying(episodeProgramId);
            playOrPay(episodeProgramId, true,false);
        }

    }

    public void saveExitState(Intent data) {
        // The live position is stored first so the returned Intent carries the resume point.
        startPlayTime = player.getCurrentPosition();
        Log.i("CartoonPlayingManager+VideoPlay","getExitIntent: mStartPlayTime == "+startPlayTime);
        data.putExtra("episodeProgamId", episodeProgramId);
        data.putExtra("subsetProgamId", subsetProgramId);
        data.putExtra("curPlayUrl", curPlayUrl);
        data.putExtra("curTitle", curTitle);
        data.putExtra("curPlaySouce", dataSource.qualities[playIndex]);
        data.putExtra("startPlayTime", startPlayTime);
        // The "playIndex" key holds the episode's list index, not the quality index; the quality
        // goes out by name under "curPlaySouce".
        data.putExtra("playIndex", getEpisodeIndex());
        data.putExtra("example",example);
        data.putExtra("examplePlayIndex", getSubsetIndex());
    }
}
