/*
 * Builds an Observable that counts down once per second on the Android main thread, from the given
 * number of seconds to 0, and then completes.
 */
package com.evrirex.ott.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class CountdownUtils {

    private static final String tag = "e";

    public static Observable<Integer> countdown(int time) {

        // A negative start is clamped to 0, so the stream emits a single 0 and completes.
        if (time < 0) time = 0;
        final int countTime = time;
        return Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        // interval emits 0, 1, 2, … starting at once, and each tick n maps to
                        // countTime - n; take(countTime + 1) stops after 0, so 3 yields 3, 2, 1,
                        // 0, and a subscriber must unsubscribe to stop earlier.
                        return countTime - increaseTime.intValue();
                    }
                }).take(countTime + 1);
    }
}
