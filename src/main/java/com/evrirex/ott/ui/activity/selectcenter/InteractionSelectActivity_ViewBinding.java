/*
 * Connects the activity's five view fields to the views with the matching ids in the given layout,
 * and sets them back to null when unbind is called.
 */
package com.evrirex.ott.ui.activity.selectcenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.CircleImageView;

public class InteractionSelectActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private InteractionSelectActivity activity;

    public InteractionSelectActivity_ViewBinding(InteractionSelectActivity target, View source) {
        this.activity = target;
        // findRequiredViewAsType needs a view of the stated type under each id; the quoted field
        // name is the text it uses when reporting a failure.
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", CircleImageView.class);
        target.rvInteraction = Utils.findRequiredViewAsType(source, R.id.rv_interaction,
                "field 'rvInteraction'", RecyclerViewTV.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextViewWithTTF.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InteractionSelectActivity target = this.activity;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // Once these fields are null, code such as the activity's delayed focus task must check
        // them before use.
        target.tvGrade = null;
        target.ivUser = null;
        target.rvInteraction = null;
        target.tvNoData = null;
        target.llNoData = null;
    }
}
