/*
 * Connects the FilterClassesActivity fields to the views in its layout and clears them again, as a
 * ButterKnife Unbinder. The constructor looks up each view by id in the given source view, checks
 * its type and stores it in the matching activity field. unbind releases the activity and sets all
 * of those fields back to null. The constructor has to run after the layout exists, and unbind can
 * succeed just once.
 */
package com.evrirex.ott.ui.activity.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewMoreTV;
import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.recyclerview.RecyclerViewFilterTV;

public class FilterClassesActivity_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live; unbind sets it to null.
   */
  private FilterClassesActivity target;

  /**
   * The source should be the root of the inflated layout, because every lookup searches only under
   * it.
   */
  public FilterClassesActivity_ViewBinding(FilterClassesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // or the view has another type, so a layout change fails at bind time rather than later.
    target.rvFilterTagResult = Utils.findRequiredViewAsType(source, R.id.rv_filter_tag_result, "field 'rvFilterTagResult'", RecyclerViewMoreTV.class);
    target.rvFilterGrades = Utils.findRequiredViewAsType(source, R.id.rv_filter_grades, "field 'rvFilterGrades'", RecyclerViewMoreTV.class);
    target.rvFilterSubjects = Utils.findRequiredViewAsType(source, R.id.rv_filter_subjects, "field 'rvFilterSubjects'", RecyclerViewMoreTV.class);
    target.rvFilterEditions = Utils.findRequiredViewAsType(source, R.id.rv_filter_editions, "field 'rvFilterEditions'", RecyclerViewMoreTV.class);
    target.tvFilterInteraction = Utils.findRequiredViewAsType(source, R.id.tv_filter_interaction, "field 'tvFilterInteraction'", TextView.class);
    // The interaction and cartoon rows use RecyclerViewFilterTV, while the tag, grade, subject and
    // edition rows use RecyclerViewMoreTV; the layout's view classes must match these types.
    target.rvFilterInteraction = Utils.findRequiredViewAsType(source, R.id.rv_filter_interaction, "field 'rvFilterInteraction'", RecyclerViewFilterTV.class);
    target.tvFilterCartoon = Utils.findRequiredViewAsType(source, R.id.tv_filter_cartoon, "field 'tvFilterCartoon'", TextView.class);
    target.rvFilterCartoon = Utils.findRequiredViewAsType(source, R.id.rv_filter_cartoon, "field 'rvFilterCartoon'", RecyclerViewFilterTV.class);
    target.tvNoGrade = Utils.findRequiredViewAsType(source, R.id.tv_no_grade, "field 'tvNoGrade'", TextViewWithTTF.class);
    target.tvNoSubject = Utils.findRequiredViewAsType(source, R.id.tv_no_subject, "field 'tvNoSubject'", TextViewWithTTF.class);
    target.tvNoEdition = Utils.findRequiredViewAsType(source, R.id.tv_no_edition, "field 'tvNoEdition'", TextViewWithTTF.class);
    target.llInteraction = Utils.findRequiredViewAsType(source, R.id.ll_interaction, "field 'llInteraction'", LinearLayout.class);
    target.llCartoon = Utils.findRequiredViewAsType(source, R.id.ll_cartoon, "field 'llCartoon'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.tvFilterResultNum = Utils.findRequiredViewAsType(source, R.id.tv_filter_result_num, "field 'tvFilterResultNum'", TextView.class);
    target.tvFilterBack = Utils.findRequiredViewAsType(source, R.id.tv_filter_back, "field 'tvFilterBack'", TextView.class);
    // The scroll view's id differs from the field name, so renaming one needs this line updated
    // too.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_no_border, "field 'scrollView'", SmoothVorizontalScrollView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameMainLayout.class);
  }

  @Override
  public void unbind() {
    FilterClassesActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be freed while the activity object stays alive.
    target.rvFilterTagResult = null;
    target.rvFilterGrades = null;
    target.rvFilterSubjects = null;
    target.rvFilterEditions = null;
    target.tvFilterInteraction = null;
    target.rvFilterInteraction = null;
    target.tvFilterCartoon = null;
    target.rvFilterCartoon = null;
    target.tvNoGrade = null;
    target.tvNoSubject = null;
    target.tvNoEdition = null;
    target.llInteraction = null;
    target.llCartoon = null;
    target.tvNoData = null;
    target.tvFilterResultNum = null;
    target.tvFilterBack = null;
    target.scrollView = null;
    target.rootView = null;
  }
}
