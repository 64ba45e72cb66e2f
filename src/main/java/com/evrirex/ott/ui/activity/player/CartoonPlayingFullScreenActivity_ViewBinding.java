/*
 * Stores five views found by id in source into the activity's fields, and makes one of them
 * clickable. unbind() reverses both steps, and every lookup throws if its id is absent or the view
 * is of another type.
 */
package com.evrirex.ott.ui.activity.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.videoview.MychVideoView;

/**
 * Binds CartoonPlayingFullScreenActivity's fields to its layout and routes the buy bar's click to
 * target.click(View).
 */
public class CartoonPlayingFullScreenActivity_ViewBinding implements Unbinder {
  private CartoonPlayingFullScreenActivity target;

  /**
   * Keeps the buy view so its listener can still be removed after target.ll_buy has been nulled.
   */
  private View viewBuy;

  /**
   * target is final because the anonymous click listener captures it.
   */
  public CartoonPlayingFullScreenActivity_ViewBinding(final CartoonPlayingFullScreenActivity target, View source) {
    this.target = target;

    View view;
    target.llLatest = Utils.findRequiredViewAsType(source, R.id.ll_latest, "field 'llLatest'", LinearLayout.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayerView'", PlayerView.class);
    // Both a PlayerView and a MychVideoView are required lookups, so the layout must contain both
    // views even if only one plays at a time.
    target.mMediaPlayerView = Utils.findRequiredViewAsType(source, R.id.media_videoview, "field 'mMediaPlayerView'", MychVideoView.class);
    target.video_loading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'video_loading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ll_buy, "field 'll_buy' and method 'click'");
    target.ll_buy = Utils.castView(view, R.id.ll_buy, "field 'll_buy'", LinearMainLayout.class);
    viewBuy = view;
    // The debounced listener passes the clicked view on, so target.click receives the ll_buy view
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    CartoonPlayingFullScreenActivity target = this.target;
    // Throws on a second unbind(), because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLatest = null;
    target.mPlayerView = null;
    target.mMediaPlayerView = null;
    target.video_loading = null;
    target.ll_buy = null;

    // The listener is cleared through viewBuy, since target.ll_buy is already null by this point.
    viewBuy.setOnClickListener(null);
    viewBuy = null;
  }
}
