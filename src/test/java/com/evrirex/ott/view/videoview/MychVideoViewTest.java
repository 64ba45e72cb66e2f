/*
 * Checks under Robolectric, with a real FragmentActivity behind the view, that calling init after
 * showController leaves getVideoSurfaceView returning the very same SurfaceVideoView instance it
 * returned before.
 */
package com.evrirex.ott.view.videoview;

import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MychVideoViewTest {

    @Test
    public void initKeepsTheSurfaceThePlayerAlreadyListensTo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MychVideoView view = new MychVideoView(activity);
        SurfaceVideoView surface = view.getVideoSurfaceView();
        view.showController();
        view.init();
        assertSame(surface, view.getVideoSurfaceView());
    }
}
