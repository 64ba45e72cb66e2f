/*
 * Draws a row of vertical bars that rise and fall in a sine wave. Layout fixes the baseline, the
 * bar spacing and random starting heights. A background thread rewrites the heights every
 * frameDelay milliseconds, holding a lock on the bar list, and signals a Handler that invalidates
 * the view so that onDraw repaints. startAnimation and stopAnimation control that thread.
 * Detaching from the window kills the thread, and attaching recreates it while the running flag is
 * still set.
 */
package com.evrirex.ott.view.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoisePlayingIcon extends View {

    private int barColor = Color.parseColor("#6ED56C");
    private int barCount;
    private float barWidth;
    private float barSpacing;
    private float baseline;
    private float cursorX;
    private Paint paint;
    private List<Bar> bars;
    private boolean running = false;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the view. Messages from the worker thread are only a repaint signal, and their
     * content is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    //background thread updating the bar heights
    private Thread animThread;

    private int frameDelay;

    public VoisePlayingIcon(Context context) {
        super(context);
        barCount = 5;
        barWidth = DensityUtils.dpToPx(getContext(), 2.0F);
        frameDelay = 40;
        init();
    }

    public VoisePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index within the styleable: 0 is colour, 1 is bar count, 2 is
        // frame delay and 3 is bar width in dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoisePlayingIcon);
        barColor = typedArray.getColor(0, Color.parseColor("#6ED56C"));
        barCount = typedArray.getInt(1, 5);
        barWidth = DensityUtils.dpToPx(getContext(), typedArray.getFloat(3, 2.0F));
        frameDelay = typedArray.getInt(2, 40);
        init();
    }

    public VoisePlayingIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoisePlayingIcon);
        barColor = typedArray.getColor(0, Color.parseColor("#6ED56C"));
        barCount = typedArray.getInt(1, 5);
        barWidth = DensityUtils.dpToPx(getContext(), typedArray.getFloat(3, 2.0F));
        frameDelay = typedArray.getInt(2, 40);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(barColor);
        bars = new ArrayList<>();
    }

    /**
     * Runs again on every layout: the bars are cleared and rebuilt. The spacing splits the width
     * left over after the bars across barCount - 1 gaps; for example, a 100 px width with five 4
     * px bars gives (100 - 20) / 4 = 20 px.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bars grow upward from this y position, which is the top of the bottom padding.
        baseline = (getHeight() - getPaddingBottom());

        Random random = new Random();
        // This lock is shared with the wave thread, so the list is not rebuilt while heights are
        // being written.
        synchronized (bars) {
            if (bars != null) {
                bars.clear();
            }
            //for initialization
            for (int index = 0; index < barCount; ++index) {
                // The starting height is a random tenth, from 0.1 to 1.0, of the content height;
                // for example, 0.3 × 60 = 18 px for a content area 60 px tall.
                bars.add(new Bar((float) ((random.nextInt(10) + 1) * 0.1 * (getHeight() - getPaddingBottom() - getPaddingTop()))));
            }
        }

        //calculate the gap in between
        barSpacing = (getWidth() - getPaddingLeft() - getPaddingRight() - (barWidth * barCount)) / (barCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw starts at the left padding and steps by spacing plus width, so with the
        // spacing from onLayout the last bar ends at the right padding.
        cursorX = 0.0f + getPaddingLeft();
        for (int index = 0; index < bars.size(); ++index) {
            canvas.drawRect(cursorX, baseline - bars.get(index).getHeight(), (cursorX + barWidth), baseline, paint);
            cursorX += barSpacing + barWidth;
        }
    }

    /**
     * Wave Runnable
     */
    public class WaveRunnable implements Runnable {
        @Override
        public void run() {
            int index;
            float phase = 0;
            //实现流动效果
            while (phase < Integer.MAX_VALUE && !Thread.currentThread().isInterrupted()) {
                try {
                    synchronized (bars) {
                        for (index = 0; index < bars.size(); ++index) {
                            // The height is |sin(index + phase)| times the usable height.
                            // Neighbouring bars differ by one radian, which gives the wave its
                            // shape, and the phase growing by 0.1 per frame moves the wave along.
                            float senValue = (float) Math.abs(Math.sin(index + phase));
                            bars.get(index).setHeight(senValue * (baseline - getPaddingTop()));
                        }
                    }
                    Thread.sleep(frameDelay);
                    // While the view is not running, heights are still written but no repaint is
                    // requested and the phase does not advance, so the wave holds still.
                    if (!running) {
                        continue;
                    }
                    handler.sendEmptyMessage(0);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restoring the interrupt flag makes the loop condition fail on the next
                    // check, which ends the thread after stopThread.
                    Thread.currentThread().interrupt();
                    continue;
                }
                phase += 0.1;
            }
        }
    }

    /**
     * define bar
     */
    public class Bar {
        private float height;

        /**
         * constructor
         *
         * @param height value of height
         */
        public Bar(float height) {
            this.height = height;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * start animation
     */
    public void startAnimation() {
        if (!running) {
            // A worker thread is created when none exists; running is then set again.
            if (animThread == null) {
                animThread = new Thread(new WaveRunnable());
                animThread.start();
            }
            running = true;
        }
    }

    /**
     * stop animation
     */
    public void stopAnimation() {
        this.running = false;
        stopThread();
        this.invalidate();
    }

    private void stopThread() {
        if (animThread != null) {
            // The interrupted thread leaves its loop on its own. Clearing the reference lets
            // startAnimation or onAttachedToWindow create a fresh thread.
            animThread.interrupt();
            animThread = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a wave that was running when the view was detached, because detaching kills the
        // thread but leaves running true.
        if (running && animThread == null) {
            animThread = new Thread(new WaveRunnable());
            animThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopThread();
        super.onDetachedFromWindow();
    }
}
