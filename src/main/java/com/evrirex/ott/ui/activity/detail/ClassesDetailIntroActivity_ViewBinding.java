/*
 * Assigns the ten view fields of ClassesDetailIntroActivity from the layout under source and sets
 * them back to null in unbind. No click listeners are attached, so unbind only has to clear
 * fields. It throws if the bindings were already cleared.
 */
package com.evrirex.ott.ui.activity.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;

public class ClassesDetailIntroActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ClassesDetailIntroActivity target;

  /**
   * Each lookup throws an IllegalStateException naming the quoted field when the id is missing
   * from source or the view is of another type.
   */
  public ClassesDetailIntroActivity_ViewBinding(ClassesDetailIntroActivity target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvViewersNum = Utils.findRequiredViewAsType(source, R.id.tv_viewers_num, "field 'tvViewersNum'", TextView.class);
    target.tvClassIntro = Utils.findRequiredViewAsType(source, R.id.tv_class_intro, "field 'tvClassIntro'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeachAge = Utils.findRequiredViewAsType(source, R.id.tv_teach_age, "field 'tvTeachAge'", TextView.class);
    target.tvTeacherIntro = Utils.findRequiredViewAsType(source, R.id.tv_teacher_intro, "field 'tvTeacherIntro'", TextView.class);
    // ll_intro must exist in the layout as a LinearLayout, or construction fails.
    target.llIntro = Utils.findRequiredViewAsType(source, R.id.ll_intro, "field 'llIntro'", LinearLayout.class);
    target.ivTeacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'ivTeacher'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // ll_interaction must be a RelativeLayout; the activity toggles its visibility.
    target.llInteraction = Utils.findRequiredViewAsType(source, R.id.ll_interaction, "field 'llInteraction'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClassesDetailIntroActivity target = this.target;
    // target is nulled on the first call, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvViewersNum = null;
    target.tvClassIntro = null;
    target.tvTeacherName = null;
    target.tvTeachAge = null;
    target.tvTeacherIntro = null;
    target.llIntro = null;
    target.ivTeacher = null;
    target.tvTitle = null;
    target.llInteraction = null;
  }
}
