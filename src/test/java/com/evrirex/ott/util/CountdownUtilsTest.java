/*
 * Subscribes to CountdownUtils.countdown(3) and checks three things: the values it emits, the
 * thread they arrive on, and that the subscription ends without being cancelled by the test.
 */
package com.evrirex.ott.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class CountdownUtilsTest {

    @Test
    public void countsDownOncePerSecondOnTheMainThreadToZero() throws Exception {
        final List<Integer> seen = new ArrayList<>();
        // The assertion inside the callback checks the delivery thread for every value, not just
        // the first.
        Subscription subscription = CountdownUtils.countdown(3).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer left) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                seen.add(left);
            }
        });
        // Each round waits 1.1 s of real time and then advances the main looper by a second, so a
        // tick's delivery gets run; up to six rounds allow for the four values 3, 2, 1 and 0.
        for (int second = 0; second < 6 && seen.size() < 4; second++) {
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(java.util.Arrays.asList(3, 2, 1, 0), seen);
        // Reaching 0 completes the stream, and completion unsubscribes the subscriber.
        assertEquals(true, subscription.isUnsubscribed());
    }
}
