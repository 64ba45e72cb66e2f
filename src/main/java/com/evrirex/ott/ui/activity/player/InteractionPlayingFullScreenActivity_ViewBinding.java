/*
 * Fills thirty-three fields of InteractionPlayingFullScreenActivity from views found by id in
 * source, and clears them all and the target in unbind(). Every lookup is required, so a layout
 * missing any one of these ids, or holding a view of another class under one of them, makes the
 * constructor throw with a message naming the field. No listener is attached here, so any clicks
 * or focus handling on these views must be set up by the activity itself.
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
import com.open.androidtvwidget.view.FrameMainLayout;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.CircleImageView;
import com.evrirex.ott.view.PileAvertView;
import com.evrirex.ott.view.videoview.MychVideoView;

/**
 * Binds InteractionPlayingFullScreenActivity's fields to its layout; there are no click
 * bindings here, so unbind() only clears fields.
 */
public class InteractionPlayingFullScreenActivity_ViewBinding implements Unbinder {
  private InteractionPlayingFullScreenActivity target;

  /**
   * target need not be final here, because no anonymous listener captures it.
   */
  public InteractionPlayingFullScreenActivity_ViewBinding(InteractionPlayingFullScreenActivity target, View source) {
    this.target = target;

    // fm01 to fm04 are bound as FrameMainLayouts from ids of the same names; the layout must
    // declare that class or a subclass of it for each one.
    target.fm01 = Utils.findRequiredViewAsType(source, R.id.fm01, "field 'fm01'", FrameMainLayout.class);
    target.fm02 = Utils.findRequiredViewAsType(source, R.id.fm02, "field 'fm02'", FrameMainLayout.class);
    target.fm03 = Utils.findRequiredViewAsType(source, R.id.fm03, "field 'fm03'", FrameMainLayout.class);
    target.fm04 = Utils.findRequiredViewAsType(source, R.id.fm04, "field 'fm04'", FrameMainLayout.class);
    // answerid1 to answerid4 and answerid1Result to answerid4Result form two groups of four
    // ImageViews, with each field's id spelled exactly like the field.
    target.answerid1 = Utils.findRequiredViewAsType(source, R.id.answerid1, "field 'answerid1'", ImageView.class);
    target.answerid2 = Utils.findRequiredViewAsType(source, R.id.answerid2, "field 'answerid2'", ImageView.class);
    target.answerid3 = Utils.findRequiredViewAsType(source, R.id.answerid3, "field 'answerid3'", ImageView.class);
    target.answerid4 = Utils.findRequiredViewAsType(source, R.id.answerid4, "field 'answerid4'", ImageView.class);
    target.answerid1Result = Utils.findRequiredViewAsType(source, R.id.answerid1Result, "field 'answerid1Result'", ImageView.class);
    target.answerid2Result = Utils.findRequiredViewAsType(source, R.id.answerid2Result, "field 'answerid2Result'", ImageView.class);
    target.answerid3Result = Utils.findRequiredViewAsType(source, R.id.answerid3Result, "field 'answerid3Result'", ImageView.class);
    target.answerid4Result = Utils.findRequiredViewAsType(source, R.id.answerid4Result, "field 'answerid4Result'", ImageView.class);
    // Two PlayerViews and two MychVideoViews are bound from video_view1, video_view2,
    // media_videoview1 and media_videoview2, each field adding an m prefix to its id.
    target.mVideo_view1 = Utils.findRequiredViewAsType(source, R.id.video_view1, "field 'mVideo_view1'", PlayerView.class);
    target.mVideo_view2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'mVideo_view2'", PlayerView.class);
    target.mMediaPlayerView1 = Utils.findRequiredViewAsType(source, R.id.media_videoview1, "field 'mMediaPlayerView1'", MychVideoView.class);
    target.mMediaPlayerView2 = Utils.findRequiredViewAsType(source, R.id.media_videoview2, "field 'mMediaPlayerView2'", MychVideoView.class);
    target.questionid = Utils.findRequiredViewAsType(source, R.id.questionid, "field 'questionid'", ImageView.class);
    target.answertimerid = Utils.findRequiredViewAsType(source, R.id.answertimerid, "field 'answertimerid'", TextView.class);
    // liveanswerid is a FrameLayout, while liveanswerlayout and liveanswerResultlayout are
    // LinearLayouts; changing a view's class in the layout also requires changing the field's
    // declared type, or the cast fails here.
    target.liveanswerid = Utils.findRequiredViewAsType(source, R.id.liveanswerid, "field 'liveanswerid'", FrameLayout.class);
    target.liveanswerlayout = Utils.findRequiredViewAsType(source, R.id.liveanswerlayout, "field 'liveanswerlayout'", LinearLayout.class);
    target.liveanswerResultlayout = Utils.findRequiredViewAsType(source, R.id.liveanswerResultlayout, "field 'liveanswerResultlayout'", LinearLayout.class);
    target.video_loading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'video_loading'", ProgressBar.class);
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", LinearLayout.class);
    // The second RecyclerViewTV field is named recyclerViewTV but comes from id
    // tv_interaction_question_progress, so trace it in the layout by that id, not by the field
    // name.
    target.rvQuestions = Utils.findRequiredViewAsType(source, R.id.rv_questions, "field 'rvQuestions'", RecyclerViewTV.class);
    target.recyclerViewTV = Utils.findRequiredViewAsType(source, R.id.tv_interaction_question_progress, "field 'recyclerViewTV'", RecyclerViewTV.class);
    target.tvLearningUsersNum = Utils.findRequiredViewAsType(source, R.id.tv_learning_users_num, "field 'tvLearningUsersNum'", TextView.class);
    target.tvInteractionUserName = Utils.findRequiredViewAsType(source, R.id.tv_interaction_user_name, "field 'tvInteractionUserName'", TextView.class);
    // CircleImageView and PileAvertView are app view classes; the found view must be that class or
    // a subclass, or the lookup throws.
    target.ivInteractionUser = Utils.findRequiredViewAsType(source, R.id.iv_interaction_user, "field 'ivInteractionUser'", CircleImageView.class);
    target.pileHeads = Utils.findRequiredViewAsType(source, R.id.pile_heads, "field 'pileHeads'", PileAvertView.class);
    target.llLookBack1 = Utils.findRequiredViewAsType(source, R.id.ll_lookBack1, "field 'llLookBack1'", LinearLayout.class);
    // ll_latest also appears in the cartoon player binding, bound there to a field of the same
    // name.
    target.llLatest = Utils.findRequiredViewAsType(source, R.id.ll_latest, "field 'llLatest'", LinearLayout.class);
    target.tvInteractionAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_interaction_accuracy, "field 'tvInteractionAccuracy'", TextView.class);
    target.tvInteractionUserLeafNum = Utils.findRequiredViewAsType(source, R.id.tv_interaction_user_leaf_num, "field 'tvInteractionUserLeafNum'", TextView.class);
  }

  @Override
  public void unbind() {
    InteractionPlayingFullScreenActivity target = this.target;
    // A second unbind() throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here in the same order, so a field added to
    // one list must also be added to the other.
    target.fm01 = null;
    target.fm02 = null;
    target.fm03 = null;
    target.fm04 = null;
    target.answerid1 = null;
    target.answerid2 = null;
    target.answerid3 = null;
    target.answerid4 = null;
    target.answerid1Result = null;
    target.answerid2Result = null;
    target.answerid3Result = null;
    target.answerid4Result = null;
    target.mVideo_view1 = null;
    target.mVideo_view2 = null;
    target.mMediaPlayerView1 = null;
    target.mMediaPlayerView2 = null;
    target.questionid = null;
    target.answertimerid = null;
    target.liveanswerid = null;
    target.liveanswerlayout = null;
    target.liveanswerResultlayout = null;
    target.video_loading = null;
    target.mTopview = null;
    target.rvQuestions = null;
    target.recyclerViewTV = null;
    target.tvLearningUsersNum = null;
    target.tvInteractionUserName = null;
    target.ivInteractionUser = null;
    target.pileHeads = null;
    target.llLookBack1 = null;
    target.llLatest = null;
    target.tvInteractionAccuracy = null;
    target.tvInteractionUserLeafNum = null;
  }
}
