/*
 * Binds the views of the CartoonDetailActivity layout to that activity's fields and sends clicks
 * on six views to its click method; unbind undoes both. The constructor looks up each view by id
 * under source and assigns it to the matching field of the target. Views that also take clicks are
 * kept in private fields here, so unbind can later remove their listeners. The layout must already
 * be inflated under source when the constructor runs, and unbind may run only once per binding.
 */
package com.evrirex.ott.ui.activity.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.recyclerview.RecyclerViewInteractionTV;
import com.evrirex.ott.view.videoview.MychVideoView;

public class CartoonDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private CartoonDetailActivity target;

  /**
   * These clickable views are held only so unbind can clear their listeners. The activity's own
   * fields are nulled separately.
   */
  private View viewOpenVip;

  private View viewFullScreen;

  private View viewMore;

  private View viewCollect;

  private View viewCollected;

  private View viewAdv;

  /**
   * Each lookup throws an IllegalStateException when the id is missing from source or the view has
   * another type. The quoted description names the field or method in that message, so a layout
   * change that drops an id fails here rather than later with a null field.
   */
  public CartoonDetailActivity_ViewBinding(final CartoonDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view; it holds the raw view through lookup, cast, storing and
    // listener setup.
    View view;
    target.videolayout = Utils.findRequiredViewAsType(source, R.id.videolayout, "field 'videolayout'", FrameLayout.class);
    target.rlExample = Utils.findRequiredViewAsType(source, R.id.rl_example, "field 'rlExample'", RelativeLayout.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayerView'", PlayerView.class);
    target.mMediaPlayerView = Utils.findRequiredViewAsType(source, R.id.media_videoview, "field 'mMediaPlayerView'", MychVideoView.class);
    target.video_loading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'video_loading'", ProgressBar.class);
    target.ll_interaction_buy = Utils.findRequiredViewAsType(source, R.id.ll_interaction_buy, "field 'll_interaction_buy'", LinearMainLayout.class);
    target.tvCartoonClassName = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_class_name, "field 'tvCartoonClassName'", TextView.class);
    target.tvCartoonOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_order_status, "field 'tvCartoonOrderStatus'", TextView.class);
    target.tvCartoonType = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_type, "field 'tvCartoonType'", TextView.class);
    target.tvCartoonViewersNum = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_viewers_num, "field 'tvCartoonViewersNum'", TextView.class);
    target.tvCartoonClassIntro = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_class_intro, "field 'tvCartoonClassIntro'", TextView.class);
    // A view bound to both a field and click is looked up once and then cast for the field, so the
    // field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.iv_cartoon_detail_open_vip, "field 'ivCartoonDetailOpenVip' and method 'click'");
    target.ivCartoonDetailOpenVip = Utils.castView(view, R.id.iv_cartoon_detail_open_vip, "field 'ivCartoonDetailOpenVip'", ImageView.class);
    viewOpenVip = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a fast double
    // press fires click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same click method with the pressed view, so that method has
        // to tell the sources apart by the view it receives.
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cartoon_detail_full_screen, "field 'ivCartoonDetailFullScreen' and method 'click'");
    target.ivCartoonDetailFullScreen = Utils.castView(view, R.id.iv_cartoon_detail_full_screen, "field 'ivCartoonDetailFullScreen'", ImageView.class);
    viewFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // This image is bound as a field only. Clicks are taken by the item_cartoon_detail_adv view
    // bound below, not by this image.
    target.ivCartoonDetailAdv = Utils.findRequiredViewAsType(source, R.id.iv_cartoon_detail_adv, "field 'ivCartoonDetailAdv'", ImageView.class);
    // The lists use three different types (RecyclerViewInteractionTV, RecyclerView,
    // RecyclerViewTV). Each layout element must be of the type named here, or the cast fails.
    target.rvCartoonClassesList = Utils.findRequiredViewAsType(source, R.id.rv_cartoon_classes_list, "field 'rvCartoonClassesList'", RecyclerViewInteractionTV.class);
    target.ivListMore = Utils.findRequiredViewAsType(source, R.id.iv_list_more, "field 'ivListMore'", ImageView.class);
    target.rvCartoonDiverse = Utils.findRequiredViewAsType(source, R.id.rv_cartoon_diverse, "field 'rvCartoonDiverse'", RecyclerView.class);
    target.rvCartoonSplendid = Utils.findRequiredViewAsType(source, R.id.rv_cartoon_splendid_classes, "field 'rvCartoonSplendid'", RecyclerViewTV.class);
    target.rvCartoonRelevantClasses = Utils.findRequiredViewAsType(source, R.id.rv_cartoon_relevant_classes, "field 'rvCartoonRelevantClasses'", RecyclerViewTV.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    // tv_cartoon_more must be a TextViewWithTTF. It is both stored in the activity and wired to
    // click.
    view = Utils.findRequiredView(source, R.id.tv_cartoon_more, "field 'tvCartoonMore' and method 'click'");
    target.tvCartoonMore = Utils.castView(view, R.id.tv_cartoon_more, "field 'tvCartoonMore'", TextViewWithTTF.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cartoon_detail_collect, "field 'ivCartoonDetailCollect' and method 'click'");
    target.ivCartoonDetailCollect = Utils.castView(view, R.id.iv_cartoon_detail_collect, "field 'ivCartoonDetailCollect'", ImageView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cartoon_detail_collected, "field 'ivCartoonDetailCollected' and method 'click'");
    target.ivCartoonDetailCollected = Utils.castView(view, R.id.iv_cartoon_detail_collected, "field 'ivCartoonDetailCollected'", ImageView.class);
    viewCollected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvCartoonDetailClassesNum = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_detail_classes_num, "field 'tvCartoonDetailClassesNum'", TextView.class);
    target.tvClips = Utils.findRequiredViewAsType(source, R.id.tv_clips, "field 'tvClips'", TextView.class);
    // This view has no field in the activity. It is bound only for its click listener, which is
    // why the description names just the method.
    view = Utils.findRequiredView(source, R.id.item_cartoon_detail_adv, "method 'click'");
    viewAdv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Sets the activity's view fields to null and removes the listeners. The anonymous listeners
   * capture the activity, so removing them stops the views from keeping it reachable.
   */
  @Override
  public void unbind() {
    CartoonDetailActivity target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding has already let go of the activity by the
    // time the views are released.
    this.target = null;

    target.videolayout = null;
    target.rlExample = null;
    target.mPlayerView = null;
    target.mMediaPlayerView = null;
    target.video_loading = null;
    target.ll_interaction_buy = null;
    target.tvCartoonClassName = null;
    target.tvCartoonOrderStatus = null;
    target.tvCartoonType = null;
    target.tvCartoonViewersNum = null;
    target.tvCartoonClassIntro = null;
    target.ivCartoonDetailOpenVip = null;
    target.ivCartoonDetailFullScreen = null;
    target.ivCartoonDetailAdv = null;
    target.rvCartoonClassesList = null;
    target.ivListMore = null;
    target.rvCartoonDiverse = null;
    target.rvCartoonSplendid = null;
    target.rvCartoonRelevantClasses = null;
    target.mainUpView = null;
    target.tvCartoonMore = null;
    target.ivCartoonDetailCollect = null;
    target.ivCartoonDetailCollected = null;
    target.tvCartoonDetailClassesNum = null;
    target.tvClips = null;

    // The private references still point at the views after the activity's fields are gone, so
    // listeners are removed through them. Each reference is then dropped.
    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewFullScreen.setOnClickListener(null);
    viewFullScreen = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewCollected.setOnClickListener(null);
    viewCollected = null;
    // The advert click view is released last, in the same way as the five views that also have
    // fields.
    viewAdv.setOnClickListener(null);
    viewAdv = null;
  }
}
