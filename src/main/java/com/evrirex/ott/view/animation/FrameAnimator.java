/*
 * Plays an array of background drawables on an ImageView one after another by chaining delayed
 * posts, one post per frame, and reports start, repeat and finish to an optional listener.
 * Construction starts playback straight away. A stop request is only a flag that the next pending
 * post checks before it shows anything.
 */
package com.evrirex.ott.view.animation;

import android.widget.ImageView;

public class FrameAnimator {
    private ImageView imageView;
    private int[] frames;
    private int frameDuration;
    private boolean loop;
    private int lastFrame;
    private boolean stopRequested;
    private int pendingFlag;
    private int pendingFrame;
    private AnimationListener listener;

    public FrameAnimator(ImageView imageview, int[] backgroundResourceArr, int frameDuration, boolean loop) {
        this.imageView = imageview;
        this.frames = backgroundResourceArr;
        this.frameDuration = frameDuration;
        // Index of the final frame; reaching it decides between looping back and finishing.
        this.lastFrame = backgroundResourceArr.length - 1;
        this.loop = loop;
        this.showFrame(0);
    }

    /**
     * Every frame, including the first, appears only after frameDuration milliseconds. With three
     * frames and looping on, the order is 0, 1, 2, onRepeat, then 0 again with onStart, so onStart
     * fires on every pass.
     */
    private void showFrame(final int frame) {
        imageView.postDelayed(new Runnable() {
            public void run() {
                // Once a stop is requested, the chain ends here, and the frame that would have
                // been shown is kept in pendingFrame.
                if (stopRequested) {
                    if (stopRequested) {
                        pendingFlag = 4;
                        pendingFrame = frame;
                    }

                } else {
                    if (frame == 0) {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    imageView.setBackgroundResource(frames[frame]);
                    if (frame == lastFrame) {
                        if (loop) {
                            if (listener != null) {
                                listener.onRepeat();
                            }
                            showFrame(0);
                        } else {
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                    } else {
                        showFrame(frame + 1);
                    }
                }
            }
        }, frameDuration);
    }

    /**
     * setting the animationListener
     *
     * @param listener
     */
    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void stop() {
        requestStop();
    }

    public void requestStop() {
        // Takes effect at the next scheduled frame, not at once, and nothing in this class clears
        // the flag again.
        this.stopRequested = true;
    }

    public interface AnimationListener {
        void onStart();

        void onFinish();

        void onRepeat();
    }
}
