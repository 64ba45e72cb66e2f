/*
 * Wires a CartoonClassesSplendListAdapter.ViewHolder to its row views. The constructor looks up
 * four required children of the inflated row by id and stores them in the holder's fields.
 * ButterKnife.bind in the holder's constructor creates it, and unbind clears the fields again so
 * the holder stops referencing the views.
 */
package com.evrirex.ott.ui.activity.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.animation.VoisePlayingIcon;

public class CartoonClassesSplendListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CartoonClassesSplendListAdapter.ViewHolder target;

  public CartoonClassesSplendListAdapter$ViewHolder_ViewBinding(
      CartoonClassesSplendListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, and the quoted
    // field name goes into that error.
    target.tvCartoonEpisodeSerial = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_episode_serial, "field 'tvCartoonEpisodeSerial'", TextView.class);
    target.tvCartoonEpisodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_episode_title, "field 'tvCartoonEpisodeTitle'", TextView.class);
    target.ivPlaying = Utils.findRequiredViewAsType(source, R.id.iv_episode_playing, "field 'ivPlaying'", VoisePlayingIcon.class);
    target.itemFocus = Utils.findRequiredViewAsType(source, R.id.item_focus, "field 'itemFocus'", ReflectItemView.class);
  }

  @Override
  public void unbind() {
    CartoonClassesSplendListAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCartoonEpisodeSerial = null;
    target.tvCartoonEpisodeTitle = null;
    target.ivPlaying = null;
    target.itemFocus = null;
  }
}
