/*
 * A VideoView subclass with no changes of its own; the one-argument constructor passes null
 * attributes because MychVideoView builds it in code.
 */
package com.evrirex.ott.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The MediaPlayer video surface inside MychVideoView (the VideoView API on a SurfaceView). */
public class SurfaceVideoView extends VideoView {

    public SurfaceVideoView(Context context) {
        this(context, null);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
