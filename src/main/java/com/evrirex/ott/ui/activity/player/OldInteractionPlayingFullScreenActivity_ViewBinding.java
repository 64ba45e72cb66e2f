/*
 * Wires the views of the full-screen interaction player layout into
 * OldInteractionPlayingFullScreenActivity's fields, and clears them again later. The constructor
 * looks up each id in source and stores the view, so the activity's fields are usable only after
 * it returns. unbind() may run at most once; afterwards every field it set is null again. Two
 * pairs of video views are bound side by side: MychVideoView for media_videoview1/2 and
 * ExoPlayer's PlayerView for video_view1/2.
 */
package com.evrirex.ott.ui.activity.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.CircleImageView;
import com.evrirex.ott.view.PileAvertView;
import com.evrirex.ott.view.videoview.MychVideoView;

/**
 * Binds OldInteractionPlayingFullScreenActivity's fields to its layout; there are no click
 * bindings here, so unbind() only clears fields.
 */
public class OldInteractionPlayingFullScreenActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() knows whose fields to clear; unbind() sets it to null, and that is how a
   * second call is detected.
   */
  private OldInteractionPlayingFullScreenActivity target;

  /**
   * source is the view tree searched for every id, normally the activity's content view. Each
   * lookup throws if its id is absent or the view is not of the stated class, so a layout missing
   * any of these twenty ids fails here rather than at first use. The quoted field name only feeds
   * that error message.
   */
  public OldInteractionPlayingFullScreenActivity_ViewBinding(OldInteractionPlayingFullScreenActivity target, View source) {
    this.target = target;

    target.mMediaPlayerView1 = Utils.findRequiredViewAsType(source, R.id.media_videoview1, "field 'mMediaPlayerView1'", MychVideoView.class);
    target.mMediaPlayerView2 = Utils.findRequiredViewAsType(source, R.id.media_videoview2, "field 'mMediaPlayerView2'", MychVideoView.class);
    target.mVideo_view1 = Utils.findRequiredViewAsType(source, R.id.video_view1, "field 'mVideo_view1'", PlayerView.class);
    target.mVideo_view2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'mVideo_view2'", PlayerView.class);
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", LinearLayout.class);
    target.liveanswerid = Utils.findRequiredViewAsType(source, R.id.liveanswerid, "field 'liveanswerid'", FrameLayout.class);
    target.tvLearningUsersNum = Utils.findRequiredViewAsType(source, R.id.tv_learning_users_num, "field 'tvLearningUsersNum'", TextView.class);
    target.pileHeads = Utils.findRequiredViewAsType(source, R.id.pile_heads, "field 'pileHeads'", PileAvertView.class);
    // The RecyclerViewTV field is bound to the tv_interaction_question_progress id, so the layout
    // must declare that id on a RecyclerViewTV.
    target.recyclerViewTV = Utils.findRequiredViewAsType(source, R.id.tv_interaction_question_progress, "field 'recyclerViewTV'", RecyclerViewTV.class);
    target.ivInteractionUser = Utils.findRequiredViewAsType(source, R.id.iv_interaction_user, "field 'ivInteractionUser'", CircleImageView.class);
    target.tvInteractionUserName = Utils.findRequiredViewAsType(source, R.id.tv_interaction_user_name, "field 'tvInteractionUserName'", TextView.class);
    target.tvInteractionUserLeafNum = Utils.findRequiredViewAsType(source, R.id.tv_interaction_user_leaf_num, "field 'tvInteractionUserLeafNum'", TextView.class);
    target.tvInteractionAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_interaction_accuracy, "field 'tvInteractionAccuracy'", TextView.class);
    target.answertimerid = Utils.findRequiredViewAsType(source, R.id.answertimerid, "field 'answertimerid'", TextView.class);
    target.video_loading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'video_loading'", ProgressBar.class);
    target.answerid1 = Utils.findRequiredViewAsType(source, R.id.answerid1, "field 'answerid1'", ImageView.class);
    target.answerid2 = Utils.findRequiredViewAsType(source, R.id.answerid2, "field 'answerid2'", ImageView.class);
    target.answerid3 = Utils.findRequiredViewAsType(source, R.id.answerid3, "field 'answerid3'", ImageView.class);
    target.answerid4 = Utils.findRequiredViewAsType(source, R.id.answerid4, "field 'answerid4'", ImageView.class);
    target.questionid = Utils.findRequiredViewAsType(source, R.id.questionid, "field 'questionid'", ImageView.class);
  }

  @Override
  public void unbind() {
    OldInteractionPlayingFullScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind() call hits the check above and throws
    // instead of silently nulling a released target.
    this.target = null;

    // Nulling the fields lets the released views, and their context through them, be collected
    // even while the activity object is still referenced; callers must not use these fields after
    // unbind().
    target.mMediaPlayerView1 = null;
    target.mMediaPlayerView2 = null;
    target.mVideo_view1 = null;
    target.mVideo_view2 = null;
    target.mTopview = null;
    target.liveanswerid = null;
    target.tvLearningUsersNum = null;
    target.pileHeads = null;
    target.recyclerViewTV = null;
    target.ivInteractionUser = null;
    target.tvInteractionUserName = null;
    target.tvInteractionUserLeafNum = null;
    target.tvInteractionAccuracy = null;
    target.answertimerid = null;
    target.video_loading = null;
    target.answerid1 = null;
    target.answerid2 = null;
    target.answerid3 = null;
    target.answerid4 = null;
    target.questionid = null;
  }
}
