/*
 * Fills the fields of CartoonFullScreenRelevantListAdapter.ViewHolder with views from an inflated
 * row, and clears them again on unbind. The constructor must receive the row's root view, and
 * unbind can run only once.
 */
package com.evrirex.ott.ui.activity.player.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.RelativeMainLayout;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.animation.VoisePlayingIcon;

public class CartoonFullScreenRelevantListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CartoonFullScreenRelevantListAdapter.ViewHolder target;

  public CartoonFullScreenRelevantListAdapter$ViewHolder_ViewBinding(
      CartoonFullScreenRelevantListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.tvCartoonEpisodeSerial = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_episode_serial, "field 'tvCartoonEpisodeSerial'", TextView.class);
    target.tvCartoonEpisodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_episode_title, "field 'tvCartoonEpisodeTitle'", TextView.class);
    target.ivPlaying = Utils.findRequiredViewAsType(source, R.id.iv_episode_playing, "field 'ivPlaying'", VoisePlayingIcon.class);
    target.itemFocus = Utils.findRequiredViewAsType(source, R.id.item_focus, "field 'itemFocus'", ReflectItemView.class);
    target.rlFocus = Utils.findRequiredViewAsType(source, R.id.rl_focus, "field 'rlFocus'", RelativeMainLayout.class);
  }

  @Override
  public void unbind() {
    CartoonFullScreenRelevantListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCartoonEpisodeSerial = null;
    target.tvCartoonEpisodeTitle = null;
    target.ivPlaying = null;
    target.itemFocus = null;
    target.rlFocus = null;
  }
}
