package com.evrirex.ott.view.animation;

import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * ShakeAnimator
 * Help to play the shaking animation to notify user it is out of range
 */
public class ShakeAnimator {

    public ObjectAnimator horizontalAnimator;

    public ObjectAnimator verticalAnimator;

    public View horizontalTarget;

    public View verticalTarget;

    public int duration = 500;

    /**
     * Constructor
     *
     * @param duration animation's duration
     */
    public ShakeAnimator(int duration) {
        this.duration = duration;
    }

    /**
     * setting the view on the horizontal level
     *
     * @param view animated view
     */
    public void setupHorizontal(View view) {
        // Moves 8 px right, back, 8 px left, back, and 8 px right again over one duration.
        horizontalAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, 8, 0, -8, 0, 8, 0);
        horizontalAnimator.setInterpolator(new LinearInterpolator());
        horizontalAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        horizontalAnimator.setDuration(duration);
    }

    /**
     * setting the view on the vertical level
     *
     * @param view animated view
     */
    public void setupVertical(View view) {
        verticalAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, 8, 0, -8, 0, 8, 0);
        verticalAnimator.setInterpolator(new LinearInterpolator());
        verticalAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        verticalAnimator.setDuration(duration);
    }

    /**
     * start play on the horizontal level
     */
    public void playHorizontal() {
        if (horizontalAnimator != null) {
            if (!horizontalAnimator.isRunning()) {
                // Only one axis shakes at a time, so the other is ended first.
                stopVertical();
                // The infinite repeat from setup is replaced with 1, so one shake plays the cycle
                // twice.
                horizontalAnimator.setRepeatCount(1);
                horizontalAnimator.start();
            }
        }
    }

    /**
     * start play on the vertical level
     */
    public void playVertical() {
        if (verticalAnimator != null) {
            if (!verticalAnimator.isRunning()) {
                // Ends any horizontal shake so that only one axis moves.
                stopHorizontal();
                verticalAnimator.setRepeatCount(1);
                verticalAnimator.start();
            }
        }
    }

    /**
     * stop the playing of the horizontal level
     */
    public void stopHorizontal() {
        if (horizontalAnimator != null) {
            horizontalAnimator.end();
        }
    }

    /**
     * stop the playing of the vertical level
     */
    public void stopVertical() {
        if (verticalAnimator != null) {
            verticalAnimator.end();
        }
    }

    /**
     * whether focus cannot move any further in the direction of the pressed key
     */
    public boolean shouldShake(View view, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (view.focusSearch(View.FOCUS_UP) == null) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (view.focusSearch(View.FOCUS_DOWN) == null) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right also count as blocked when the next-focus id points back at the
                // view itself.
                if (view.focusSearch(View.FOCUS_LEFT) == null || view.getNextFocusLeftId() == view.getId()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (view.focusSearch(View.FOCUS_RIGHT) == null || view.getNextFocusRightId() == view.getId()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void onKey(View view, KeyEvent event) {
        if (view != null && shouldShake(view, event)) {
            // Any key other than a direction pad arrow returns -1 and plays no shake.
            if (getDirection(event) == 0) {
                // The animator is rebuilt only when the target view changes, and is reused on
                // repeated presses against the same edge.
                if (horizontalTarget == null || (horizontalTarget != null && horizontalTarget != view)) {
                    setupHorizontal(view);
                }
                playHorizontal();
                horizontalTarget = view;
            } else if (getDirection(event) == 1) {
                if (verticalTarget == null || (verticalTarget != null && verticalTarget != view)) {
                    setupVertical(view);
                }
                playVertical();
                verticalTarget = view;
            }
        }
    }

    /**
     * get the shaking animationdirection
     *
     * @param event
     * @return direction 0:horizontal, 1:vertical
     */
    public int getDirection(KeyEvent event) {
        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 1;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * stop all shaking animation
     */
    public void stopAll() {
        stopHorizontal();
        stopVertical();
    }
}
