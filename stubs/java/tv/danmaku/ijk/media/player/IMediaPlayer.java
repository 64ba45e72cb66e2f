/* Stand-in for ijkplayer's IMediaPlayer: only the listener types the app implements (a view such as IjkVideoView fires them). */
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's IMediaPlayer, declares no playback methods such as start or pause.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        /** True when the error was handled. */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
