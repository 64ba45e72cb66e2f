/*
 * Connects the FilterMoreActivity fields to the views in its layout and clears them again, as a
 * ButterKnife Unbinder. The constructor looks up each view by id under the source view, casts it
 * to the declared type and stores it in the activity. unbind drops the activity reference and
 * nulls every bound field. Binding requires the layout to be present, and unbind works once.
 */
package com.evrirex.ott.ui.activity.filter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewMoreTV;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.tvrecyclerview.TvRecyclerView;

public class FilterMoreActivity_ViewBinding implements Unbinder {
  private FilterMoreActivity target;

  /**
   * Each lookup searches only under source, so it must already contain every id listed below.
   */
  public FilterMoreActivity_ViewBinding(FilterMoreActivity target, View source) {
    this.target = target;

    target.rvFilterTagResult = Utils.findRequiredViewAsType(source, R.id.rv_filter_tag_result, "field 'rvFilterTagResult'", RecyclerViewMoreTV.class);
    target.rvFilterGrades = Utils.findRequiredViewAsType(source, R.id.rv_filter_grades, "field 'rvFilterGrades'", RecyclerViewMoreTV.class);
    target.rvFilterSubjects = Utils.findRequiredViewAsType(source, R.id.rv_filter_subjects, "field 'rvFilterSubjects'", RecyclerViewMoreTV.class);
    target.rvFilterEditions = Utils.findRequiredViewAsType(source, R.id.rv_filter_editions, "field 'rvFilterEditions'", RecyclerViewMoreTV.class);
    // The cartoon row here must be a TvRecyclerView; any other view class under that id makes
    // binding throw.
    target.rvFilterCartoon = Utils.findRequiredViewAsType(source, R.id.rv_filter_cartoon, "field 'rvFilterCartoon'", TvRecyclerView.class);
    target.tvNoGrade = Utils.findRequiredViewAsType(source, R.id.tv_no_grade, "field 'tvNoGrade'", TextViewWithTTF.class);
    target.tvNoSubject = Utils.findRequiredViewAsType(source, R.id.tv_no_subject, "field 'tvNoSubject'", TextViewWithTTF.class);
    target.tvNoEdition = Utils.findRequiredViewAsType(source, R.id.tv_no_edition, "field 'tvNoEdition'", TextViewWithTTF.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.tvFilterResultNum = Utils.findRequiredViewAsType(source, R.id.tv_filter_result_num, "field 'tvFilterResultNum'", TextView.class);
    target.tvFilterBack = Utils.findRequiredViewAsType(source, R.id.tv_filter_back, "field 'tvFilterBack'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
    // Field llTop is bound to the ll_interaction_top id, so renaming either side means updating
    // this line.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_interaction_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FilterMoreActivity target = this.target;
    // Throws on a repeated unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's hold on the view tree.
    target.rvFilterTagResult = null;
    target.rvFilterGrades = null;
    target.rvFilterSubjects = null;
    target.rvFilterEditions = null;
    target.rvFilterCartoon = null;
    target.tvNoGrade = null;
    target.tvNoSubject = null;
    target.tvNoEdition = null;
    target.tvNoData = null;
    target.tvFilterResultNum = null;
    target.tvFilterBack = null;
    target.rootView = null;
    target.llTop = null;
  }
}
