/*
 * Wraps an ExoPlayer SimpleExoPlayer behind the PlayerController API. init stores the activity,
 * view and listener and then posts view setup, setUrl builds a media source, and play creates the
 * player lazily and prepares it. pause and resume toggle playWhenReady, while stop and release
 * tear the player down. Each public command except handleKeyEvent and the listener setters runs
 * its work through activity.runOnUiThread, so commands posted from one thread run in that order on
 * the UI thread. The fields player, mediaSource, trackSelector, trackParameters and the saved
 * position are shared across those steps. The public position API works in whole seconds while
 * ExoPlayer works in milliseconds, and ExoPlayer state changes are turned into PlayerEventListener
 * callbacks.
 */
package com.evrirex.ott.ui.activity.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.view.KeyEvent;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoTimeListener;
import com.evrirex.ott.App;
import com.evrirex.ott.ui.activity.player.callback.OnTimeBarEndListener;
import com.evrirex.ott.ui.activity.player.callback.PlayerController;
import com.evrirex.ott.ui.activity.player.callback.PlayerEventListener;
import com.evrirex.ott.ui.activity.player.callback.PositionListener;

/**
 *
 * 播放器控制器
 *
 */
public class DefaultPlayerController extends PlayerController implements PlaybackPreparer, PlayerControlView.TimeEndListener, PlayerControlView.VisibilityListener {

    /**
     * Stays null until init succeeds, and every posted command checks it first, so calls made
     * before init do nothing.
     */
    private Activity activity = null;
    private PlayerView playerView = null;

    /**
     * Extension hint passed to Util.inferContentType when a source is built; while null, the
     * stream type is inferred from the URI alone.
     */
    private String overrideExtension = null;
    /**
     * "default" or null picks adaptive track selection and "random" picks random selection; any
     * other value leaves the selection factory null.
     */
    private String selectionMode = "default";
    /**
     * Together with useExtensionRenderers this picks the renderer mode: OFF unless
     * useExtensionRenderers is true, then PREFER when this flag is true and ON otherwise.
     */
    private boolean preferExtensionRenderers = false;
    private boolean useExtensionRenderers = false;

    private DataSource.Factory dataSourceFactory;
    /**
     * Built by setUrl, or lazily by initializePlayer from contentUrl, and possibly replaced by an
     * ad-wrapped source; releasePlayer clears it so the next play rebuilds it.
     */
    private MediaSource mediaSource;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * Built with defaults in init and copied back from the selector on release, so a recreated
     * player keeps the previous track choices.
     */
    private DefaultTrackSelector.Parameters trackParameters;
    private FrameworkMediaDrm drm;
    /**
     * Last track groups seen by onTracksChanged; reset to null whenever a player is created so the
     * first report counts as a change.
     */
    private TrackGroupArray trackGroups;
    private String adTagUrl = null;

    /**
     * Latest value from the player's video time callback, forwarded unchanged to timeListener.
     */
    private long videoTime; //实时视频时间
    private PositionListener timeListener;

    /*
        视频的位置信息；指视频播放的位置
     */
    private boolean playWhenReady; //就绪后是否自动播放
    /**
     * Set to C.INDEX_UNSET by resetPosition and filled by savePosition on errors and on release.
     */
    private int windowIndex; //时间轴-所在时间轴窗口的索引
    /**
     * C.TIME_UNSET after resetPosition; savePosition stores a value of at least 0.
     */
    private long position; //播放的位置，毫秒

    private AdsLoader adsLoader;
    /**
     * Ad tag used for the current adsLoader; initializePlayer compares a new tag against it and
     * drops the loader when the tag differs.
     */
    private Uri lastAdTagUri;

    private String contentUrl = ""; //播放地址

    private PlayerEventListener playbackListener = null;
    /**
     * Last state acted on by PlaybackEventListener (only READY or ENDED are stored), used so
     * onPrepared and OnCompletion fire once per transition rather than on every repeated report.
     */
    private int playbackState = Player.STATE_IDLE;

    @Override
    public void setPositionListener(PositionListener timeListener) {
        this.timeListener = timeListener;
    }

    private OnTimeBarEndListener endListener;


    @Override
    public boolean init(final Activity activity, final PlayerView playerView, boolean ads, final com.evrirex.ott.ui.activity.player.callback.PlayerEventListener playbackListener) {
        // All three arguments must be non-null; otherwise nothing is stored and false is returned,
        // leaving every later command inert.
        if (playerView != null && activity != null && playbackListener != null) {
            this.activity = activity; //activity -context
            this.playerView = playerView;
            // createDataSourceFactory reads this.activity, so the activity has to be assigned on
            // the line before.
            this.dataSourceFactory = createDataSourceFactory();
            this.playbackListener = playbackListener; //视频资源状态变化监听
            // The view listeners and trackParameters are set on the UI thread, possibly after this
            // returns true. play() must run after this so that trackParameters is set before
            // initializePlayer uses it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playerView.setControllerVisibilityListener(DefaultPlayerController.this); //控制栏显示或隐藏
                    playerView.setTimeEndListener(DefaultPlayerController.this);
                    playerView.setErrorMessageProvider(new PlaybackErrorProvider());
                    playerView.requestFocus();

                    trackParameters = new DefaultTrackSelector.ParametersBuilder().build();
                    // Starts from the default position: autoplay on, window and position unset.
                    resetPosition();
                }
            });
            // Returns before the posted runnable has run, so the view listeners and
            // trackParameters are not set yet at this point.
            return true;
        }
        return false;
    }

    @Override
    public void setUrl(final String contentUrl) {
        // Before init this does nothing, so a URL set too early is lost.
        if (this.activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty URL is ignored, keeping the previous contentUrl and source.
                    if (contentUrl != null && contentUrl.length() > 0) {
                        DefaultPlayerController.this.contentUrl = contentUrl; //设置播放地址
                        // Built eagerly on the UI thread; an unsupported stream type makes
                        // buildMediaSource throw IllegalStateException there.
                        mediaSource = buildMediaSource(Uri.parse(DefaultPlayerController.this.contentUrl), overrideExtension);
                    }
                }
            });
        }
    }

    @Override
    public void play() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Creates the player only if none exists; otherwise it re-prepares the
                    // existing player with the current mediaSource.
                    initializePlayer();
                }
            });
        }
    }

    @Override
    public void pause() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        // Only clears playWhenReady, so the player keeps its buffer and position
                        // for resume.
                        player.setPlayWhenReady(false);
                        player.getPlaybackState();
                    }
                    if (playbackListener != null) {
                        // The listener is told loading ended so a loading indicator shown during
                        // buffering is cleared when the user pauses.
                        playbackListener.onEndLoading(contentUrl, "视频结束加载");
                    }

                }
            });
        }
    }

    @Override
    public void resume() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        player.setPlayWhenReady(true);
                        player.getPlaybackState();
                    }

                }
            });
        }
    }

    @Override
    public void stop() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        // Playback is halted before releasePlayer saves playWhenReady, so the
                        // saved value is false after stop.
                        player.setPlayWhenReady(false);
                    }
                    if (playerView != null) {
                        playerView.onPause();
                    }
                    // The ads loader is only detached here, so a later play with the same ad tag
                    // reuses it.
                    releasePlayer();

                }
            });
        }
    }

    /**
     * Unlike stop, this also releases the ad loader.
     */
    @Override
    public void release() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.onPause();
                    }
                    releasePlayer();
                    // releasePlayer runs first so the loader is detached from the player before it
                    // is released.
                    releaseAds();

                }
            });
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    @Override
    public void preparePlayback() {

    }

    @Override
    public void seekTo(final long position) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        // The argument is in seconds; ExoPlayer seeks in milliseconds.
                        long positionMs = position * 1000;  //毫秒
                        long duration = player.getDuration(); //总时长
                        long contentPosition = player.getCurrentPosition();
                        if (duration != C.TIME_UNSET) {
                            // Clamped to the duration when it is known, and then floored at 0:
                            // with a 300000 ms duration, seekTo(400) gives 400000 then 300000, and
                            // seekTo(-5) gives -5000 then 0.
                            positionMs = Math.min(positionMs, duration);
                        }
                        positionMs = Math.max(positionMs, 0);
                        // Skips the seek when the player is already exactly at the target.
                        if (contentPosition != positionMs) {
                            player.seekTo(positionMs); //进度更新
                        }
                    }

                }
            });
        }
    }

    @Override
    public long getDuration() {
        if (player != null) {
            // Integer division truncates, so 125999 ms gives 125 s. While the duration is unknown
            // ExoPlayer reports C.TIME_UNSET, which divides to a large negative number.
            long duration = player.getDuration() / 1000;
            return Math.round(duration);
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            long position = player.getCurrentPosition(); // 返回毫秒
            // Truncating division: 9999 ms reads as 9 s.
            long duration = position / 1000;
            return Math.round(duration); //取整，即秒
        }
        return 0;
    }

    @Override
    public int getPlayState() {
        if (player != null) {
            // 1 means playWhenReady is set, which also holds while buffering, not only while
            // frames are rendering.
            return player.getPlayWhenReady() ? 1 : 0;
        }
        return 0;
    }

    @Override
    public void fastForward() {
        // Position is read on the calling thread, then seekTo posts a jump 10 s ahead that is
        // clamped to the duration.
        seekTo(getCurrentPosition() + 10);
    }

    @Override
    public void rewind() {
        // Near the start the target goes negative and seekTo floors it: at 5 s, rewind seeks to 0.
        seekTo(getCurrentPosition() - 10);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        // Before init there is no view, so the key is reported as unhandled.
        return playerView != null ? playerView.dispatchKeyEvent(keyEvent) : false;
    }

    // Internal methods

    private DataSource.Factory createDataSourceFactory() {
        if (activity == null) {
            return null;
        }
        // Requires the application object to be an App; any other class throws ClassCastException
        // here.
        App application = ((App) activity.getApplication());
        return application.buildDataSourceFactory();
    }



    private void initializePlayer() {
        // The whole construction runs only when no player exists; otherwise the method falls
        // through to re-preparing the existing one.
        if (player == null) {
            //创建选择器
            TrackSelection.Factory trackSelectionFactory;
            if (selectionMode == null || "default".equals(selectionMode)) { //未指定轨道选择模式
                trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            } else if ("random".equals(selectionMode)) { //指定轨道选择模式
                trackSelectionFactory = new RandomTrackSelection.Factory();

            } else {
                trackSelectionFactory = null;
            }

            //创建渲染器
            //扩展渲染器模式
            int extensionRendererMode = useExtensionRenderers ? (preferExtensionRenderers ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON) : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(activity, extensionRendererMode);

            //创建轨道选择器
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            // Reads trackParameters set by init's posted runnable, so init must have been called
            // before the first play.
            trackSelector.setParameters(trackParameters);
            trackGroups = null;
            // No DRM session manager is given, so only clear content is set up here.
            player = ExoPlayerFactory.newSimpleInstance(activity, renderersFactory, trackSelector, (DrmSessionManager) null);
            player.addListener(new PlaybackEventListener());
            // Playback starts on its own as soon as the player becomes ready.
            player.setPlayWhenReady(true); //true-开始播放
            player.addAnalyticsListener(new EventLogger(trackSelector));

            //通知进度
            player.addVideoTiemListener(new VideoTimeListener() {
                @Override
                public void onVideoTimeChanged(long currentTime) {
                    videoTime = currentTime;
                    if (timeListener != null) {
                        timeListener.onPositionChanged(videoTime);
                    }
                }
            });

            //关联UI
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);

            //媒资适配类型
            if (mediaSource == null) {
                mediaSource = buildMediaSource(Uri.parse(contentUrl), overrideExtension);
            }

            if (adTagUrl != null) {
                Uri adTagUri = Uri.parse(adTagUrl);
                // A different tag drops the old loader so wrapWithAds creates a new one for the
                // new tag.
                if (!adTagUri.equals(lastAdTagUri)) {
                    releaseAds();
                    lastAdTagUri = adTagUri;
                }
                MediaSource adsMediaSource = wrapWithAds(mediaSource, Uri.parse(adTagUrl));
                // wrapWithAds returns null when the IMA extension is not on the classpath, and
                // then the content plays unwrapped.
                if (adsMediaSource != null) {
                    mediaSource = adsMediaSource;
                }
            } else {
                releaseAds();
            }

        }
        // Prepares with resetPosition true and resetState false, so each call starts from the
        // default position of the source.
        player.prepare(mediaSource, true, false);
        // Marking the state as ENDED makes the first READY report after this prepare fire
        // onPrepared.
        playbackState = Player.STATE_ENDED;
    }


    public void resetPosition() {
        playWhenReady = true;
        windowIndex = C.INDEX_UNSET;
        position = C.TIME_UNSET;
    }

    /**
     * Also clears the overlay layout the ad UI was drawn in; playerView is non-null by then
     * because init stored it.
     */
    private void releaseAds() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            lastAdTagUri = null;
            playerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    /*
        用广告加载器包装媒体源，未集成IMA扩展时返回null
     */
    private MediaSource wrapWithAds(MediaSource mediaSource, Uri adTagUri) {
        try {
            // Loaded by reflection so the code compiles and runs without the IMA extension; a
            // missing class lands in the ClassNotFoundException branch.
            Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
            // An existing loader is reused, so the same tag across re-prepares keeps one loader.
            if (adsLoader == null) {
                adsLoader = loaderClass.asSubclass(AdsLoader.class).getConstructor(Context.class, Uri.class).newInstance(this, adTagUri); // 上下文设置
            }
            // 设置Loader 关联的ExoPlayer 视频播放器
            adsLoader.setPlayer(player);

            AdsMediaSource.MediaSourceFactory adMediaSourceFactory = new AdsMediaSource.MediaSourceFactory() {
                @Override
                public MediaSource createMediaSource(Uri adTagUri) {
                    return buildAdMediaSource(adTagUri);
                }

                @Override
                public int[] getSupportedTypes() {
                    // The same four types buildMediaSource can build for ads.
                    return new int[]{C.TYPE_DASH, C.TYPE_SS, C.TYPE_HLS, C.TYPE_OTHER};
                }
            };

            return new AdsMediaSource(mediaSource, adMediaSourceFactory, adsLoader, playerView);

        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setOnTimeBarEndListener(OnTimeBarEndListener onTimeBarEndListener) {
        this.endListener = onTimeBarEndListener;
    }

    private class PlaybackEventListener implements Player.EventListener{

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            if (playbackListener != null) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        playbackListener.onStartLoading(contentUrl, "视频开始加载");
                        break;
                    case Player.STATE_READY:
                        playbackListener.onEndLoading(contentUrl, "视频结束加载");
                        // onPrepared fires only when entering READY from another stored state:
                        // BUFFERING, READY, BUFFERING, READY yields one onPrepared, because
                        // BUFFERING does not update the field.
                        if (DefaultPlayerController.this.playbackState != Player.STATE_READY) {
                            playbackListener.onPrepared(contentUrl, "准备好了");
                        }
                        DefaultPlayerController.this.playbackState = playbackState;
                        break;
                    case Player.STATE_ENDED:
                        playbackListener.onEndLoading(contentUrl, "视频结束加载");
                        // OnCompletion fires once per arrival at ENDED, even if ENDED is reported
                        // again.
                        if (DefaultPlayerController.this.playbackState != Player.STATE_ENDED) {
                            playbackListener.OnCompletion(contentUrl, "播放完成");
                        }
                        DefaultPlayerController.this.playbackState = playbackState;
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // The position is saved only while the player holds an error.
            if (player.getPlaybackError() != null) {
                // 出错状态下记录当前播放位置
                savePosition();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            if (playbackListener != null) {
                playbackListener.onEndLoading(contentUrl, "视频结束加载");
                playbackListener.OnError(contentUrl, e == null ? "" : e.getMessage());
            }

            // Falling behind a live window is recovered by resetting the saved position and
            // re-preparing, which rejoins the live edge; other errors only save the position.
            if (isBehindLiveWindow(e)) {
                resetPosition();
                initializePlayer();
            } else {
                savePosition();
            }

        }


        @Override
        @SuppressWarnings("ReferenceEquality")
        public void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray selections) {
            // Reference comparison: only a different array object counts as a change.
            if (tracks != trackGroups) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    int videoRendererIndex = 2;
                    int audioRendererIndex = 1;
                    int rendererType = mappedTrackInfo.getTypeSupport(videoRendererIndex);

                    int rendererType1 = mappedTrackInfo.getTypeSupport(audioRendererIndex);
                }
                trackGroups = tracks;
            }
        }
    }

    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        //判断错误是否由落后于直播窗口引起
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        // Walks the whole cause chain, so a wrapped BehindLiveWindowException is also detected.
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }


    private MediaSource buildAdMediaSource(Uri adTagUri) {
        // Ad media is built like content but never with the extension override.
        return buildMediaSource(adTagUri, null);
    }

    private void savePosition() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            windowIndex = player.getCurrentWindowIndex();
            // Negative content positions are stored as 0.
            position = Math.max(0, player.getContentPosition()); //视频开始时间ms
        }
    }

    private void saveTrackParameters() {
        if (trackSelector != null) {
            trackParameters = trackSelector.getParameters();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            saveTrackParameters();
            savePosition();

            // Releasing and nulling the player, source and selector makes the next play build all
            // of them again from contentUrl.
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }

        if (adsLoader != null) {
            // The loader is detached but kept, for reuse by the next player.
            adsLoader.setPlayer(null);
        }
        releaseDrm();

        // Reported on every release, even when no player existed.
        if (playbackListener != null) {
            playbackListener.onEndLoading(contentUrl, "视频结束加载");
        }
    }

    private void releaseDrm() {
        if (drm != null) {
            drm.release();
            drm = null;
        }
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // The type comes from the override extension when given, otherwise from the URI.
        int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri); // 用于流格式
            default:
                // Any type outside the four handled ones throws, which aborts setUrl or
                // initializePlayer.
                throw  new IllegalStateException("Unsupported type: " + type);
        }
    }

    private class PlaybackErrorProvider implements ErrorMessageProvider {

        @Override
        public Pair<Integer, String> getErrorMessage(Throwable throwable) {
            // The cast throws ClassCastException if the view passes anything other than an
            // ExoPlaybackException.
            return toErrorMessage((ExoPlaybackException) throwable);
        }

        public Pair<Integer, String> toErrorMessage(ExoPlaybackException e) {
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // 解码器初始化错误
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.decoderName == null
                            && !(decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException)) {
                        boolean secureDecoderRequired = decoderInitializationException.secureDecoderRequired;
                    }
                }
            }
            return  Pair.create(0, "");
        }

    }


    @Override
    public void onTimeEnd(boolean timeEnd, long time) {
        // The view's arguments are ignored; the end state is recomputed from the player.
        if (endListener != null && player != null) {
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            // True only when the duration is known and reached: with a duration of 60000 ms, a
            // position of 60000 gives true and 59000 gives false.
            boolean isEnd = duration != C.TIME_UNSET && position >= duration;
            endListener.onTimeBarEnd(isEnd, position);
        }
    }
}
