/*
 * Connects GradeSelectDialogFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it into the matching field of the fragment, and gives each of the
 * nine grade buttons a debouncing click listener that forwards to the fragment's click method. The
 * title text gets a field but no listener. The listened views are kept so that unbind can detach
 * their listeners. unbind also nulls every bound field of the fragment, and after that the object
 * refuses a second unbind.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.CustomTextView;

public class GradeSelectDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings were already released.
   */
  private GradeSelectDialogFragment target;

  /**
   * This and each View field below holds a grade button only so that unbind can remove its click
   * listener.
   */
  private View firstView;

  private View smallView;

  private View middleView;

  private View topView;

  private View secondView;

  private View thirdView;

  private View fourView;

  private View fiveView;

  private View sixView;

  public GradeSelectDialogFragment_ViewBinding(final GradeSelectDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from the layout; the
    // description names both the field and the method that depend on the view.
    view = Utils.findRequiredView(source, R.id.tv_grade_first, "field 'tvGradeFirst' and method 'click'");
    // castView fails with the description if the found view is not a CustomTextView.
    target.tvGradeFirst = Utils.castView(view, R.id.tv_grade_first, "field 'tvGradeFirst'", CustomTextView.class);
    firstView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a quick double press does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The title is only looked up and cast; it takes no clicks.
    target.tvGradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_title, "field 'tvGradeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_grade_small, "field 'tvGradeSmall' and method 'click'");
    // Cast to TextView to match the field's declared type.
    target.tvGradeSmall = Utils.castView(view, R.id.tv_grade_small, "field 'tvGradeSmall'", TextView.class);
    smallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade_middle, "field 'tvGradeMiddle' and method 'click'");
    target.tvGradeMiddle = Utils.castView(view, R.id.tv_grade_middle, "field 'tvGradeMiddle'", CustomTextView.class);
    middleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade_top, "field 'tvGradeTop' and method 'click'");
    target.tvGradeTop = Utils.castView(view, R.id.tv_grade_top, "field 'tvGradeTop'", CustomTextView.class);
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade_second, "field 'tvGradeSecond' and method 'click'");
    target.tvGradeSecond = Utils.castView(view, R.id.tv_grade_second, "field 'tvGradeSecond'", CustomTextView.class);
    secondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade_third, "field 'tvGradeThird' and method 'click'");
    target.tvGradeThird = Utils.castView(view, R.id.tv_grade_third, "field 'tvGradeThird'", CustomTextView.class);
    thirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade_four, "field 'tvGradeFour' and method 'click'");
    target.tvGradeFour = Utils.castView(view, R.id.tv_grade_four, "field 'tvGradeFour'", CustomTextView.class);
    fourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade_five, "field 'tvGradeFive' and method 'click'");
    target.tvGradeFive = Utils.castView(view, R.id.tv_grade_five, "field 'tvGradeFive'", CustomTextView.class);
    fiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade_six, "field 'tvGradeSix' and method 'click'");
    target.tvGradeSix = Utils.castView(view, R.id.tv_grade_six, "field 'tvGradeSix'", CustomTextView.class);
    sixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    GradeSelectDialogFragment target = this.target;
    // A second unbind call fails here instead of working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the views of the destroyed layout.
    target.tvGradeFirst = null;
    target.tvGradeTitle = null;
    target.tvGradeSmall = null;
    target.tvGradeMiddle = null;
    target.tvGradeTop = null;
    target.tvGradeSecond = null;
    target.tvGradeThird = null;
    target.tvGradeFour = null;
    target.tvGradeFive = null;
    target.tvGradeSix = null;

    // Listeners are removed before the references are dropped, which cuts the link from each
    // button back to the fragment.
    firstView.setOnClickListener(null);
    firstView = null;
    smallView.setOnClickListener(null);
    smallView = null;
    middleView.setOnClickListener(null);
    middleView = null;
    topView.setOnClickListener(null);
    topView = null;
    secondView.setOnClickListener(null);
    secondView = null;
    thirdView.setOnClickListener(null);
    thirdView = null;
    fourView.setOnClickListener(null);
    fourView = null;
    fiveView.setOnClickListener(null);
    fiveView = null;
    sixView.setOnClickListener(null);
    sixView = null;
  }
}
