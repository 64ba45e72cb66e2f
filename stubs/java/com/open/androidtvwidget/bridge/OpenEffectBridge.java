/* Stand-in for the TV widget library's OpenEffectBridge: the focus frame drawn by a MainUpView. setFocusView moves
   the frame drawable onto a view (animated over setTranDurAnimTime ms) and scales the view; every move is reported
   to the NewAnimatorListener. */
package com.open.androidtvwidget.bridge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import com.open.androidtvwidget.view.MainUpView;

public class OpenEffectBridge {

    public interface NewAnimatorListener {
        void onAnimationStart(OpenEffectBridge bridge, View view, Animator animator);

        void onAnimationEnd(OpenEffectBridge bridge, View view, Animator animator);
    }

    private MainUpView mainUpView;
    private Drawable upRect;
    private final Rect padding = new Rect();
    private int tranDurAnimTime = 300;
    private NewAnimatorListener animatorListener;
    private ValueAnimator animator;
    private View focusView;
    private float focusScale = 1f;
    private final RectF from = new RectF();
    private final RectF drawn = new RectF();

    public void setMainUpView(MainUpView mainUpView) {
        this.mainUpView = mainUpView;
    }

    public MainUpView getMainUpView() {
        return mainUpView;
    }

    public void setUpRectDrawable(Drawable upRect) {
        this.upRect = upRect;
        invalidate();
    }

    /** How far the frame reaches beyond the focused view on each side, in px. */
    public void setDrawUpRectPadding(Rect padding) {
        this.padding.set(padding);
        invalidate();
    }

    public void setTranDurAnimTime(int time) {
        tranDurAnimTime = Math.max(0, time);
    }

    public void setOnAnimatorListener(NewAnimatorListener listener) {
        animatorListener = listener;
    }

    /** true hides the frame (the MainUpView), false shows it again. */
    public void setVisibleWidget(boolean isHide) {
        if (mainUpView != null) {
            mainUpView.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Ends a running frame move at once (its end is still reported). */
    public void clearAnimator() {
        if (animator != null) {
            animator.end();
        }
    }

    public void setFocusView(final View view, float scale) {
        if (view == null) {
            return;
        }
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        from.set(drawn);
        focusView = view;
        focusScale = scale;
        view.animate().scaleX(scale).scaleY(scale).setDuration(tranDurAnimTime).start();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(tranDurAnimTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(OpenEffectBridge.this, view, animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                invalidate();
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(OpenEffectBridge.this, view, animation);
                }
            }
        });
        animator.start();
    }

    public void setUnFocusView(View view) {
        if (view != null) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(tranDurAnimTime).start();
        }
    }

    /** Draws the frame on the MainUpView's canvas: on the focused view, or on the way to it while moving. */
    public void onDrawMainUpView(Canvas canvas) {
        if (upRect == null || mainUpView == null || focusView == null || !focusView.isShown()) {
            return;
        }
        RectF target = locate(focusView);
        float f = animator != null && animator.isRunning() && !from.isEmpty() ? animator.getAnimatedFraction() : 1f;
        drawn.set(from.left + (target.left - from.left) * f, from.top + (target.top - from.top) * f,
                from.right + (target.right - from.right) * f, from.bottom + (target.bottom - from.bottom) * f);
        upRect.setBounds(Math.round(drawn.left) - padding.left, Math.round(drawn.top) - padding.top,
                Math.round(drawn.right) + padding.right, Math.round(drawn.bottom) + padding.bottom);
        upRect.draw(canvas);
    }

    /** The view's bounds in MainUpView coordinates, enlarged by the focus scale about its centre. */
    private RectF locate(View view) {
        int[] at = new int[2];
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            parent.getLocationInWindow(at);
            at[0] += view.getLeft() - parent.getScrollX();
            at[1] += view.getTop() - parent.getScrollY();
        } else {
            view.getLocationInWindow(at);
        }
        int[] up = new int[2];
        mainUpView.getLocationInWindow(up);
        float cx = at[0] - up[0] + view.getWidth() / 2f;
        float cy = at[1] - up[1] + view.getHeight() / 2f;
        float hw = view.getWidth() * focusScale / 2f;
        float hh = view.getHeight() * focusScale / 2f;
        return new RectF(cx - hw, cy - hh, cx + hw, cy + hh);
    }

    private void invalidate() {
        if (mainUpView != null) {
            mainUpView.invalidate();
        }
    }
}
