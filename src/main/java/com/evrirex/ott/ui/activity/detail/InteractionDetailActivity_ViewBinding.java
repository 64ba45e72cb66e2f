/*
 * Binds the views of the interaction detail layout, whose ids all carry a detail_ prefix, to
 * fields of InteractionDetailActivity. Click and focus events are wired to the activity's click
 * and focus methods. Besides the purchase, collection and outline views, it binds the review
 * views, an ExoPlayer PlayerView, a MychVideoView and a loading ProgressBar. The constructor does
 * all lookups and listener setup in one pass, and it also keeps every view that received a
 * listener so unbind can detach it. unbind nulls the activity's fields and this object's own
 * references, and it throws if called a second time.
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
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.RelativeMainLayout;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.recyclerview.RecyclerViewInteractionTV;
import com.evrirex.ott.view.videoview.MychVideoView;

public class InteractionDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a null value here means the bindings are already gone.
   */
  private InteractionDetailActivity target;

  /**
   * Views with listeners are retained here so unbind can remove those listeners.
   * viewIvInteractionDetailBuy and viewItemInteractionAdv have no field in the activity and can be
   * reached only through these.
   */
  private View viewTvInteractionMore;

  private View viewIvInteractionDetailFullScreen;

  private View viewItemInteractionBuy;

  private View viewIvInteractionCollect;

  private View viewIvInteractionCollected;

  private View viewIvInteractionDetailBuy;

  private View viewItemInteractionAdv;

  /**
   * Every lookup is required. A missing id, or a view of another class, throws
   * IllegalStateException during construction, naming the field or method that needed it.
   */
  public InteractionDetailActivity_ViewBinding(final InteractionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // videolayout is cast to ReflectItemView, so the view with this id in the layout must be that
    // class or a subclass.
    target.videolayout = Utils.findRequiredViewAsType(source, R.id.videolayout, "field 'videolayout'", ReflectItemView.class);
    target.llInteractionBuy = Utils.findRequiredViewAsType(source, R.id.detail_ll_interaction_buy, "field 'llInteractionBuy'", LinearMainLayout.class);
    target.tvInteractionClassName = Utils.findRequiredViewAsType(source, R.id.detail_tv_interaction_class_name, "field 'tvInteractionClassName'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.detail_tv_interaction_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvInteractionType = Utils.findRequiredViewAsType(source, R.id.detail_tv_interaction_type, "field 'tvInteractionType'", TextView.class);
    target.tvInteractionViewersNum = Utils.findRequiredViewAsType(source, R.id.detail_tv_interaction_viewers_num, "field 'tvInteractionViewersNum'", TextView.class);
    target.tvInteractionClassIntro = Utils.findRequiredViewAsType(source, R.id.detail_tv_interaction_class_intro, "field 'tvInteractionClassIntro'", TextView.class);
    // The view is found as a plain View first because the same object is stored for the listener.
    // It is then cast for the activity's typed field.
    view = Utils.findRequiredView(source, R.id.detail_tv_interaction_more, "field 'tvInteractionMore' and method 'click'");
    target.tvInteractionMore = Utils.castView(view, R.id.detail_tv_interaction_more, "field 'tvInteractionMore'", TextViewWithTTF.class);
    viewTvInteractionMore = view;
    // All click listeners funnel into target.click(v), and the activity tells the sources apart by
    // the view passed in. Debouncing drops repeated clicks until the current one has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_iv_interaction_detail_full_screen, "field 'ivInteractionDetailFullScreen' and method 'click'");
    target.ivInteractionDetailFullScreen = Utils.castView(view, R.id.detail_iv_interaction_detail_full_screen, "field 'ivInteractionDetailFullScreen'", ImageView.class);
    viewIvInteractionDetailFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.ivInteractionDetailAdv = Utils.findRequiredViewAsType(source, R.id.detail_iv_interaction_detail_adv, "field 'ivInteractionDetailAdv'", ImageView.class);
    target.tvInteractionDetail = Utils.findRequiredViewAsType(source, R.id.detail_tv_interaction_detail, "field 'tvInteractionDetail'", TextView.class);
    target.tvInteractionDetailOpenTime = Utils.findRequiredViewAsType(source, R.id.detail_tv_interaction_detail_open_time, "field 'tvInteractionDetailOpenTime'", TextView.class);
    target.rvInteractionOutlineList = Utils.findRequiredViewAsType(source, R.id.detail_rv_interaction_outline_list, "field 'rvInteractionOutlineList'", RecyclerViewInteractionTV.class);
    target.rvInteractionRelevantClasses = Utils.findRequiredViewAsType(source, R.id.detail_rv_interaction_relevant_classes, "field 'rvInteractionRelevantClasses'", RecyclerViewTV.class);
    target.tvInteractionMoney = Utils.findRequiredViewAsType(source, R.id.detail_tv_interaction_money, "field 'tvInteractionMoney'", TextViewWithTTF.class);
    target.tvInteractionText = Utils.findRequiredViewAsType(source, R.id.detail_tv_interaction_text, "field 'tvInteractionText'", TextView.class);
    // This is the only view here with two listeners, a click and a focus listener, which is why
    // unbind clears two listeners on it.
    view = Utils.findRequiredView(source, R.id.detail_item_interaction_buy, "field 'itemInteractionBuy', method 'click', and method 'focus'");
    target.itemInteractionBuy = Utils.castView(view, R.id.detail_item_interaction_buy, "field 'itemInteractionBuy'", ReflectItemView.class);
    viewItemInteractionBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Unlike clicks, focus changes reach target.focus directly with no debouncing, once per gain
    // or loss of focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.focus(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_iv_interaction_collect, "field 'ivInteractionCollect' and method 'click'");
    target.ivInteractionCollect = Utils.castView(view, R.id.detail_iv_interaction_collect, "field 'ivInteractionCollect'", ImageView.class);
    viewIvInteractionCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_iv_interaction_collected, "field 'ivInteractionCollected' and method 'click'");
    target.ivInteractionCollected = Utils.castView(view, R.id.detail_iv_interaction_collected, "field 'ivInteractionCollected'", ImageView.class);
    viewIvInteractionCollected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvInteractionReview = Utils.findRequiredViewAsType(source, R.id.detail_tv_interaction_review, "field 'tvInteractionReview'", TextView.class);
    target.rlInteractionReview = Utils.findRequiredViewAsType(source, R.id.detail_rl_interaction_review, "field 'rlInteractionReview'", RelativeMainLayout.class);
    target.rvInteractionReview = Utils.findRequiredViewAsType(source, R.id.detail_rv_interaction_review, "field 'rvInteractionReview'", RecyclerViewTV.class);
    // Two player views are bound side by side, mPlayerView and mMediaPlayerView. Both are
    // required, so the layout must contain both ids.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.detail_video_view, "field 'mPlayerView'", PlayerView.class);
    target.mMediaPlayerView = Utils.findRequiredViewAsType(source, R.id.detail_media_videoview, "field 'mMediaPlayerView'", MychVideoView.class);
    target.video_loading = Utils.findRequiredViewAsType(source, R.id.detail_video_loading, "field 'video_loading'", ProgressBar.class);
    // This view is bound for its click only. It has no target field, so this binding's reference
    // is what lets unbind reach it.
    view = Utils.findRequiredView(source, R.id.detail_iv_interaction_detail_buy, "method 'click'");
    viewIvInteractionDetailBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_item_interaction_adv, "method 'click'");
    viewItemInteractionAdv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    InteractionDetailActivity target = this.target;
    // A repeated unbind hits this check. Clearing this.target next marks the binding as spent
    // before the teardown below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the activity must not read its view fields, including the player views
    // and the progress bar, or it will get a NullPointerException.
    target.videolayout = null;
    target.llInteractionBuy = null;
    target.tvInteractionClassName = null;
    target.tvOrderStatus = null;
    target.tvInteractionType = null;
    target.tvInteractionViewersNum = null;
    target.tvInteractionClassIntro = null;
    target.tvInteractionMore = null;
    target.ivInteractionDetailFullScreen = null;
    target.ivInteractionDetailAdv = null;
    target.tvInteractionDetail = null;
    target.tvInteractionDetailOpenTime = null;
    target.rvInteractionOutlineList = null;
    target.rvInteractionRelevantClasses = null;
    target.tvInteractionMoney = null;
    target.tvInteractionText = null;
    target.itemInteractionBuy = null;
    target.ivInteractionCollect = null;
    target.ivInteractionCollected = null;
    target.tvInteractionReview = null;
    target.rlInteractionReview = null;
    target.rvInteractionReview = null;
    target.mPlayerView = null;
    target.mMediaPlayerView = null;
    target.video_loading = null;

    // Each listener instance captures target. Detaching them means views that outlive this call no
    // longer hold on to the activity.
    viewTvInteractionMore.setOnClickListener(null);
    viewTvInteractionMore = null;
    viewIvInteractionDetailFullScreen.setOnClickListener(null);
    viewIvInteractionDetailFullScreen = null;
    viewItemInteractionBuy.setOnClickListener(null);
    viewItemInteractionBuy.setOnFocusChangeListener(null);
    viewItemInteractionBuy = null;
    viewIvInteractionCollect.setOnClickListener(null);
    viewIvInteractionCollect = null;
    viewIvInteractionCollected.setOnClickListener(null);
    viewIvInteractionCollected = null;
    // Listeners on views the activity never held are cleared here too, since only this binding
    // references those views.
    viewIvInteractionDetailBuy.setOnClickListener(null);
    viewIvInteractionDetailBuy = null;
    viewItemInteractionAdv.setOnClickListener(null);
    viewItemInteractionAdv = null;
  }
}
