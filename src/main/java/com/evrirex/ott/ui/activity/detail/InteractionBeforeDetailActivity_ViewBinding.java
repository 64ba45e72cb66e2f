/*
 * Binds the views of an interaction detail layout to fields of InteractionBeforeDetailActivity and
 * wires their click and focus events, using the ButterKnife Unbinder contract. The constructor
 * looks up every view under the given root and stores each one in an activity field. It also
 * attaches listeners that forward events to the activity's click and focus methods. Each view that
 * gets a listener is also kept in a private field here, so unbind can later detach that listener
 * and clear both the activity's fields and its own. unbind may run only once; a second call
 * throws.
 */
package com.evrirex.ott.ui.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.recyclerview.RecyclerViewInteractionTV;

public class InteractionBeforeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private InteractionBeforeDetailActivity target;

  /**
   * Views with listeners are kept here apart from the activity's fields, so unbind can still reach
   * them. viewItemInteractionAdv has no matching activity field at all.
   */
  private View viewTvInteractionMore;

  private View viewIvInteractionDetailFullScreen;

  private View viewItemPlayerBuy;

  private View viewItemInteractionBuy;

  private View viewIvInteractionCollect;

  private View viewIvInteractionCollected;

  private View viewItemInteractionAdv;

  /**
   * Every lookup below is required. A missing id, or a view of the wrong class, throws
   * IllegalStateException naming the field, so a layout lacking any of these views fails during
   * construction.
   */
  public InteractionBeforeDetailActivity_ViewBinding(final InteractionBeforeDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivInteractionDetail = Utils.findRequiredViewAsType(source, R.id.iv_interaction_detail_, "field 'ivInteractionDetail'", ImageView.class);
    target.llInteractionBuy = Utils.findRequiredViewAsType(source, R.id.ll_interaction_buy, "field 'llInteractionBuy'", LinearMainLayout.class);
    target.tvInteractionClassName = Utils.findRequiredViewAsType(source, R.id.tv_interaction_class_name, "field 'tvInteractionClassName'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_interaction_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvInteractionType = Utils.findRequiredViewAsType(source, R.id.tv_interaction_type, "field 'tvInteractionType'", TextView.class);
    target.tvInteractionViewersNum = Utils.findRequiredViewAsType(source, R.id.tv_interaction_viewers_num, "field 'tvInteractionViewersNum'", TextView.class);
    target.tvInteractionClassIntro = Utils.findRequiredViewAsType(source, R.id.tv_interaction_class_intro, "field 'tvInteractionClassIntro'", TextView.class);
    // The view is looked up and cast in two steps because the raw View is also kept for the
    // listener. The description names both the field and the click method, so a missing id reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.tv_interaction_more, "field 'tvInteractionMore' and method 'click'");
    target.tvInteractionMore = Utils.castView(view, R.id.tv_interaction_more, "field 'tvInteractionMore'", TextViewWithTTF.class);
    viewTvInteractionMore = view;
    // Every clickable view here routes to the same target.click(v), so the activity must tell the
    // sources apart by the view it receives. The debouncing base class ignores repeat clicks that
    // arrive before the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_interaction_detail_full_screen, "field 'ivInteractionDetailFullScreen' and method 'click'");
    target.ivInteractionDetailFullScreen = Utils.castView(view, R.id.iv_interaction_detail_full_screen, "field 'ivInteractionDetailFullScreen'", ImageView.class);
    viewIvInteractionDetailFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.ivInteractionDetailAdv = Utils.findRequiredViewAsType(source, R.id.iv_interaction_detail_adv, "field 'ivInteractionDetailAdv'", ImageView.class);
    target.tvInteractionDetail = Utils.findRequiredViewAsType(source, R.id.tv_interaction_detail, "field 'tvInteractionDetail'", TextView.class);
    target.tvInteractionDetailOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_interaction_detail_open_time, "field 'tvInteractionDetailOpenTime'", TextView.class);
    target.rvInteractionOutlineList = Utils.findRequiredViewAsType(source, R.id.rv_interaction_outline_list, "field 'rvInteractionOutlineList'", RecyclerViewInteractionTV.class);
    target.rvInteractionRelevantClasses = Utils.findRequiredViewAsType(source, R.id.rv_interaction_relevant_classes, "field 'rvInteractionRelevantClasses'", RecyclerViewTV.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    target.tvInteractionMoney = Utils.findRequiredViewAsType(source, R.id.tv_interaction_money, "field 'tvInteractionMoney'", TextViewWithTTF.class);
    target.tvInteractionText = Utils.findRequiredViewAsType(source, R.id.tv_interaction_text, "field 'tvInteractionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_player_buy, "field 'itemPlayerBuy' and method 'click'");
    target.itemPlayerBuy = Utils.castView(view, R.id.item_player_buy, "field 'itemPlayerBuy'", ReflectItemView.class);
    viewItemPlayerBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // This is the only view with two listeners: clicks go to click and focus changes go to focus.
    // That is why unbind must clear both.
    view = Utils.findRequiredView(source, R.id.item_interaction_buy, "field 'itemInteractionBuy', method 'click', and method 'focus'");
    target.itemInteractionBuy = Utils.castView(view, R.id.item_interaction_buy, "field 'itemInteractionBuy'", ReflectItemView.class);
    viewItemInteractionBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Focus changes are not debounced. Every gain and loss is passed on, with hasFocus true or
    // false.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.focus(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_interaction_collect, "field 'ivInteractionCollect' and method 'click'");
    target.ivInteractionCollect = Utils.castView(view, R.id.iv_interaction_collect, "field 'ivInteractionCollect'", ImageView.class);
    viewIvInteractionCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_interaction_collected, "field 'ivInteractionCollected' and method 'click'");
    target.ivInteractionCollected = Utils.castView(view, R.id.iv_interaction_collected, "field 'ivInteractionCollected'", ImageView.class);
    viewIvInteractionCollected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // This view is bound only for its click and gets no activity field. viewItemInteractionAdv is
    // therefore the only reference used to detach its listener.
    view = Utils.findRequiredView(source, R.id.item_interaction_adv, "method 'click'");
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
    InteractionBeforeDetailActivity target = this.target;
    // The null check makes a second unbind fail loudly. this.target is cleared before any
    // teardown, so the binding counts as cleared from that point on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so the activity must not use them once
    // unbind has run.
    target.ivInteractionDetail = null;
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
    target.mainUpView = null;
    target.tvInteractionMoney = null;
    target.tvInteractionText = null;
    target.itemPlayerBuy = null;
    target.itemInteractionBuy = null;
    target.ivInteractionCollect = null;
    target.ivInteractionCollected = null;

    // The anonymous listeners capture target, so leaving them on the views would keep the activity
    // reachable through the view tree. Removing them breaks that link.
    viewTvInteractionMore.setOnClickListener(null);
    viewTvInteractionMore = null;
    viewIvInteractionDetailFullScreen.setOnClickListener(null);
    viewIvInteractionDetailFullScreen = null;
    viewItemPlayerBuy.setOnClickListener(null);
    viewItemPlayerBuy = null;
    viewItemInteractionBuy.setOnClickListener(null);
    viewItemInteractionBuy.setOnFocusChangeListener(null);
    viewItemInteractionBuy = null;
    viewIvInteractionCollect.setOnClickListener(null);
    viewIvInteractionCollect = null;
    viewIvInteractionCollected.setOnClickListener(null);
    viewIvInteractionCollected = null;
    viewItemInteractionAdv.setOnClickListener(null);
    viewItemInteractionAdv = null;
  }
}
