/*
 * Binds the fragment's annotated view fields to views found under the given root view, and clears
 * those fields again on unbind.
 */
package com.evrirex.ott.ui.fragment.more;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewMoreTV;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;

public class StuHistoryFragment_ViewBinding implements Unbinder {
    private StuHistoryFragment target;

    public StuHistoryFragment_ViewBinding(StuHistoryFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws, and the field
        // name is given for the message.
        target.recyclerViewTV = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerViewTV'", RecyclerViewMoreTV.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextViewWithTTF.class);
        target.llNoHistory = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoHistory'", LinearLayout.class);
        target.tvMoreLogin = Utils.findRequiredViewAsType(source, R.id.tv_more_stu_login, "field 'tvMoreLogin'", TextViewWithTTF.class);
        target.llMoreUnlogin = Utils.findRequiredViewAsType(source, R.id.ll_more_unlogin, "field 'llMoreUnlogin'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, com.zhy.autolayout.R.id.scrollView, "field 'scrollView'", SmoothVorizontalScrollView.class);
    }

    @Override
    public void unbind() {
        StuHistoryFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null stops the fragment from holding these views after unbinding.
        target.recyclerViewTV = null;
        target.tvNoData = null;
        target.llNoHistory = null;
        target.tvMoreLogin = null;
        target.llMoreUnlogin = null;
        target.scrollView = null;
    }
}
