/*
 * Connects AdvertActivity's two view fields to the matching views under the given root, and clears
 * them again on unbind.
 */
package com.evrirex.ott.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;

public class AdvertActivity_ViewBinding implements Unbinder {
    private AdvertActivity target;

    public AdvertActivity_ViewBinding(AdvertActivity target, View source) {
        this.target = target;

        // A missing view, or one of another type, throws with the quoted field name in the
        // message.
        target.splashImgview = Utils.findRequiredViewAsType(source, R.id.splash_imgview, "field 'splashImgview'", ImageView.class);
        target.splashTextSkip = Utils.findRequiredViewAsType(source, R.id.splash_text_skip, "field 'splashTextSkip'", TextView.class);
    }

    @Override
    public void unbind() {
        AdvertActivity target = this.target;
        // A second unbind throws, because the first one drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.splashImgview = null;
        target.splashTextSkip = null;
    }
}
