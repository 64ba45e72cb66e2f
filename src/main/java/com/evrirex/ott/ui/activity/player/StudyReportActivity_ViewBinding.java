/*
 * ButterKnife view binding for StudyReportActivity: the constructor looks up each layout id in the
 * source view and assigns the view to the matching activity field. findRequiredViewAsType fails
 * when a view is missing or of the wrong type, so layout and fields must agree. unbind drops the
 * target and nulls every field, and a second call throws.
 */
package com.evrirex.ott.ui.activity.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;

public class StudyReportActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks that the bindings have been cleared.
   */
  private StudyReportActivity target;

  public StudyReportActivity_ViewBinding(StudyReportActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when the lookup fails.
    target.tvReportLeafsNum = Utils.findRequiredViewAsType(source, R.id.tv_report_leafs_num,
        "field 'tvReportLeafsNum'", TextView.class);
    target.tvReportTitle = Utils.findRequiredViewAsType(source, R.id.tv_report_title, "field 'tvReportTitle'", TextView.class);
    target.ivReport0Star = Utils.findRequiredViewAsType(source, R.id.iv_report_0_star, "field 'ivReport0Star'", ImageView.class);
    target.ivReport1Star = Utils.findRequiredViewAsType(source, R.id.iv_report_1_star, "field 'ivReport1Star'", ImageView.class);
    target.ivReport2Star = Utils.findRequiredViewAsType(source, R.id.iv_report_2_star, "field 'ivReport2Star'", ImageView.class);
    target.ivReport3Star = Utils.findRequiredViewAsType(source, R.id.iv_report_3_star, "field 'ivReport3Star'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'llTop'", RelativeLayout.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'llBottom'", RelativeLayout.class);
    target.tv_accuracy1 = Utils.findRequiredViewAsType(source, R.id.tv_accuracy1, "field 'tv_accuracy1'", TextView.class);
    target.livecount_id = Utils.findRequiredViewAsType(source, R.id.livecount_id, "field 'livecount_id'", TextView.class);
    target.tv_get_leafs = Utils.findRequiredViewAsType(source, R.id.tv_get_leafs, "field 'tv_get_leafs'", TextView.class);
    target.tv_get_leafs2 = Utils.findRequiredViewAsType(source, R.id.tv_get_leafs2, "field 'tv_get_leafs2'", TextView.class);
    target.tv_accuracy2 = Utils.findRequiredViewAsType(source, R.id.tv_accuracy2, "field 'tv_accuracy2'", TextView.class);
    target.livecount_id2 = Utils.findRequiredViewAsType(source, R.id.livecount_id2, "field 'livecount_id2'", TextView.class);
  }

  @Override
  public void unbind() {
    StudyReportActivity target = this.target;
    // Guards against a second unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binder no longer holds the
    // activity.
    this.target = null;

    // Nulling the fields lets the views be released along with the activity's layout.
    target.tvReportLeafsNum = null;
    target.tvReportTitle = null;
    target.ivReport0Star = null;
    target.ivReport1Star = null;
    target.ivReport2Star = null;
    target.ivReport3Star = null;
    target.llTop = null;
    target.ivQrCode = null;
    target.llBottom = null;
    target.tv_accuracy1 = null;
    target.livecount_id = null;
    target.tv_get_leafs = null;
    target.tv_get_leafs2 = null;
    target.tv_accuracy2 = null;
    target.livecount_id2 = null;
  }
}
