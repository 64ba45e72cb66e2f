/*
 * Shows an optional advert before the main screen. registerDataManager asks DataManager for the
 * portal-lanjie data, picks the advert from the body's top-N entries and loads its image with
 * Glide on the UI thread. Only a loaded image starts the countdown. When the countdown completes,
 * on back, or when the request, the body, the advert or the image is missing or fails,
 * setupEffectBridge sets the first-run flags and replaces this screen with MainActivity. onDestroy
 * cancels the countdown subscription.
 */
package com.evrirex.ott.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.orhanobut.logger.Logger;
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.CountdownUtils;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.ui.activity.base.BaseActivity;

import java.util.Iterator;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class AdvertActivity extends BaseActivity {

    private static final String TAG = "AdvertActivity";
    /**
     * Kept so that onDestroy can stop the countdown; it is null before the countdown starts and
     * after it is cancelled.
     */
    private Subscription countDownSubscription;
    /**
     * Filled in by AdvertActivity_ViewBinding and set back to null by its unbind, which is why the
     * callbacks check these views for null.
     */
    @BindView(R.id.splash_imgview)
    ImageView splashImgview;
    @BindView(R.id.splash_text_skip)
    TextView splashTextSkip;

    private String firstComeValue;
    private String firstInteractValue;

    /**
     * The advert screen reuses the splash layout, which holds the image and skip text bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Counts down from 15 through CountdownUtils. Subscribing shows the image and the skip text,
     * each tick rewrites the label, and completion moves on to MainActivity. An error is only
     * logged, so after an error the back key is what leaves this screen.
     */
    private void startCountDown() {
        countDownSubscription = CountdownUtils.countdown(15)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        Logger.d(TAG, "countDown ACTION CALL");
                        if (splashImgview != null && splashTextSkip != null) {
                            splashImgview.setVisibility(View.VISIBLE);
                            splashTextSkip.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Logger.d(TAG, "结束倒计时");
                        setupEffectBridge();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "ERROR");
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber gets each tick as an Object; onNext casts it to
                        // Integer, so any other emitted type throws ClassCastException.
                        onCountdownTick((Integer) o);
                    }

                    private void onCountdownTick(Integer t) {
                        Logger.d(TAG, "正在倒计时：" + t);
                        // A tick of 7 makes the label read 7s后跳转.
                        splashTextSkip.setText(t + "s后跳转");
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancelling keeps ticks and the completion callback from touching views or starting
     * MainActivity after the screen is gone; nulling the field makes a repeat call skip this step.
     */
    @Override
    protected void onDestroy() {
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
            countDownSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the advert request. A failed request, a response without a body or a missing advert
     * hides the skip text and moves on to MainActivity, each time on the UI thread.
     */
    @Override
    protected void registerDataManager() {
        DataManager.getInstance().init(activity);
        DataManager.getInstance().requestPortal("portal-lanjie", "", new ResponseHandler() {

            // Holds the advert parsed from the last top-N entry found, or null when there is none.
            private AdEntity adEntity;

            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    JSONObject body = JSONUtils.getJSONObject(response, "body", null);
                    if (body != null) {

                        // Entries are looked up by name as top-1, top-2 and so on rather than in
                        // key order, stopping at the first missing index. With top-1 and top-2 but
                        // no top-3, adEntity comes from top-2; an empty body skips the loop and
                        // leaves adEntity null.
                        Iterator<String> iterator = body.keys();
                        int i = 1;
                        while (iterator.hasNext()) {
                            JSONObject top = JSONUtils.getJSONObject(body, "top-" + i, null);
                            if (top != null) {
                                adEntity = JsonUtils.fromJson2(top.toString(), AdEntity.class);
                            } else {
                                break;
                            }

                            i++;
                        }

                        // With no advert found, go straight on instead of waiting for an image. Once
                        // the screen is destroyed (back came first), Glide would reject the load.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (adEntity != null && !isDestroyed()) {
                                    Glide.with(activity)
                                            .load(adEntity.getImage())
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    // The countdown starts only once the image has
                                                    // loaded; a failed load goes straight on.
                                                    if (splashImgview != null) {
                                                        splashImgview.setImageDrawable(resource);
                                                        splashTextSkip.setVisibility(View.VISIBLE);
                                                        startCountDown();
                                                    }
                                                }

                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    setupEffectBridge();
                                                }
                                            });
                                } else {
                                    // This code already runs on the UI thread, so runOnUiThread
                                    // runs the block at once.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null view means the bindings were cleared, and
                                            // then navigation is skipped.
                                            if (splashTextSkip != null) {
                                                splashTextSkip.setVisibility(View.GONE);
                                                setupEffectBridge();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (splashTextSkip != null) {
                                    splashTextSkip.setVisibility(View.GONE);
                                    setupEffectBridge();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(JSONObject errorResponse, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (splashTextSkip != null) {
                            splashTextSkip.setVisibility(View.GONE);
                            setupEffectBridge();
                        }
                    }
                });
            }
        });
    }

    /**
     * Back opens MainActivity through setupEffectBridge instead of only closing this screen;
     * returning true stops the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setupEffectBridge();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores 1 under each first-run flag whose stored value CommonUtils.isValidString rejects,
     * then starts MainActivity and finishes, so back from MainActivity does not return here. When
     * both stored values are rejected, both files get 1; later calls leave valid values as they
     * are.
     */
    public void setupEffectBridge() {
        firstComeValue = SpUtils.getString2(activity, "first_come.cfg", "first");
        firstInteractValue = SpUtils.getString2(activity, "first_interact_progress.cfg", "firstInteract");

        if (!CommonUtils.isValidString(firstComeValue)) {
            SpUtils.putString(activity, "first_come.cfg", "first", "1");
        }

        if (!CommonUtils.isValidString(firstInteractValue)) {
            SpUtils.putString(activity, "first_interact_progress.cfg", "firstInteract", "1");
        }
        startActivity(new Intent(AdvertActivity.this, MainActivity.class));
        finish();
    }

}
