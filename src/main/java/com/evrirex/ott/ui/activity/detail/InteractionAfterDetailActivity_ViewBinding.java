/*
 * Binds the views of the InteractionAfterDetailActivity layout to that activity's fields and
 * routes clicks on six views to its click method. The constructor finds each view by id under
 * source and casts it to the field's type. The five clickable views that also have fields, plus an
 * advert item with no field, are kept here so unbind can remove their listeners. unbind nulls the
 * activity's fields first, then the listeners, and it fails if it is called twice.
 */
package com.evrirex.ott.ui.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.recyclerview.RecyclerViewInteractionTV;
import com.evrirex.ott.view.videoview.MychVideoView;

public class InteractionAfterDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which makes any later unbind throw.
   */
  private InteractionAfterDetailActivity target;

  /**
   * These references exist only so unbind can remove the click listeners.
   */
  private View viewMore;

  private View viewBuy;

  private View viewFullScreen;

  private View viewCollect;

  private View viewCollected;

  private View viewAdv;

  /**
   * A missing id or a view of the wrong type throws an IllegalStateException that names the quoted
   * field or method.
   */
  public InteractionAfterDetailActivity_ViewBinding(final InteractionAfterDetailActivity target, View source) {
    this.target = target;

    View view;
    // Here videolayout must be a ReflectItemView. The layout element must have that type or the
    // cast fails.
    target.videolayout = Utils.findRequiredViewAsType(source, R.id.videolayout, "field 'videolayout'", ReflectItemView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayerView'", PlayerView.class);
    target.mMediaPlayerView = Utils.findRequiredViewAsType(source, R.id.media_videoview, "field 'mMediaPlayerView'", MychVideoView.class);
    target.video_loading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'video_loading'", ProgressBar.class);
    target.tvInteractionClassName = Utils.findRequiredViewAsType(source, R.id.tv_interaction_class_name, "field 'tvInteractionClassName'", TextView.class);
    target.tvInteractionType = Utils.findRequiredViewAsType(source, R.id.tv_interaction_type, "field 'tvInteractionType'", TextView.class);
    target.tvInteractionViewersNum = Utils.findRequiredViewAsType(source, R.id.tv_interaction_viewers_num, "field 'tvInteractionViewersNum'", TextView.class);
    target.tvInteractionClassIntro = Utils.findRequiredViewAsType(source, R.id.tv_interaction_class_intro, "field 'tvInteractionClassIntro'", TextView.class);
    // The view is looked up once and then cast, so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.tv_interaction_more, "field 'tvInteractionMore' and method 'click'");
    target.tvInteractionMore = Utils.castView(view, R.id.tv_interaction_more, "field 'tvInteractionMore'", TextViewWithTTF.class);
    viewMore = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a repeated press
    // on the remote triggers click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the pressed view to the same click method, which tells the sources
        // apart by that view.
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_interaction_detail_buy, "field 'ivInteractionDetailBuy' and method 'click'");
    target.ivInteractionDetailBuy = Utils.castView(view, R.id.iv_interaction_detail_buy, "field 'ivInteractionDetailBuy'", ImageView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_interaction_detail_full_screen, "field 'ivInteractionDetailFullScreen' and method 'click'");
    target.ivInteractionDetailFullScreen = Utils.castView(view, R.id.iv_interaction_detail_full_screen, "field 'ivInteractionDetailFullScreen'", ImageView.class);
    viewFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The advert image is bound only as a field; its clicks are taken by item_interaction_adv
    // below.
    target.ivInteractionDetailAdv = Utils.findRequiredViewAsType(source, R.id.iv_interaction_detail_adv, "field 'ivInteractionDetailAdv'", ImageView.class);
    target.tvInteractionDetail = Utils.findRequiredViewAsType(source, R.id.tv_interaction_detail, "field 'tvInteractionDetail'", TextView.class);
    target.tvInteractionDetailOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_interaction_detail_open_time, "field 'tvInteractionDetailOpenTime'", TextView.class);
    // The outline list is a RecyclerViewInteractionTV, while the review and related lists are
    // RecyclerViewTV. Each must match its layout element's type.
    target.rvInteractionOutlineList = Utils.findRequiredViewAsType(source, R.id.rv_interaction_outline_list, "field 'rvInteractionOutlineList'", RecyclerViewInteractionTV.class);
    target.rvInteractionReview = Utils.findRequiredViewAsType(source, R.id.rv_interaction_review, "field 'rvInteractionReview'", RecyclerViewTV.class);
    target.rvInteractionRelevantClasses = Utils.findRequiredViewAsType(source, R.id.rv_interaction_relevant_classes, "field 'rvInteractionRelevantClasses'", RecyclerViewTV.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    // This id comes from the com.zhy.autolayout R class rather than the app's own R, so the layout
    // must use that library id for the scroll view.
    target.scrollView = Utils.findRequiredViewAsType(source, com.zhy.autolayout.R.id.scrollView, "field 'scrollView'", SmoothVorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_interaction_collect, "field 'ivInteractionCollect' and method 'click'");
    target.ivInteractionCollect = Utils.castView(view, R.id.iv_interaction_collect, "field 'ivInteractionCollect'", ImageView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_interaction_collected, "field 'ivInteractionCollected' and method 'click'");
    target.ivInteractionCollected = Utils.castView(view, R.id.iv_interaction_collected, "field 'ivInteractionCollected'", ImageView.class);
    viewCollected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvInteractionReview = Utils.findRequiredViewAsType(source, R.id.tv_interaction_review, "field 'tvInteractionReview'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_interaction_order_status, "field 'tvOrderStatus'", TextView.class);
    // Bound only for clicks; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.item_interaction_adv, "method 'click'");
    viewAdv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Clears the activity's fields and removes listeners. The anonymous listeners capture the
   * activity, so removing them stops the views from keeping it reachable.
   */
  @Override
  public void unbind() {
    InteractionAfterDetailActivity target = this.target;
    // Reached on a second call, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videolayout = null;
    target.mPlayerView = null;
    target.mMediaPlayerView = null;
    target.video_loading = null;
    target.tvInteractionClassName = null;
    target.tvInteractionType = null;
    target.tvInteractionViewersNum = null;
    target.tvInteractionClassIntro = null;
    target.tvInteractionMore = null;
    target.ivInteractionDetailBuy = null;
    target.ivInteractionDetailFullScreen = null;
    target.ivInteractionDetailAdv = null;
    target.tvInteractionDetail = null;
    target.tvInteractionDetailOpenTime = null;
    target.rvInteractionOutlineList = null;
    target.rvInteractionReview = null;
    target.rvInteractionRelevantClasses = null;
    target.mainUpView = null;
    target.scrollView = null;
    target.ivInteractionCollect = null;
    target.ivInteractionCollected = null;
    target.tvInteractionReview = null;
    target.tvOrderStatus = null;

    // Listeners are removed through the private references after the activity's fields are
    // cleared; each reference is then dropped.
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewFullScreen.setOnClickListener(null);
    viewFullScreen = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewCollected.setOnClickListener(null);
    viewCollected = null;
    viewAdv.setOnClickListener(null);
    viewAdv = null;
  }
}
