/*
 * Connects the fragment's seven @BindView fields to views in the inflated layout and releases them
 * again. The constructor looks up each id in the source view, checks that the view exists and has
 * the declared type, and stores it on the target. unbind sets the same fields to null. The
 * fragment gets this object from ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;

public class CartoonPlayingFullScreenDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it also records whether unbind has already run.
     */
    private CartoonPlayingFullScreenDialogFragment target;

    public CartoonPlayingFullScreenDialogFragment_ViewBinding(CartoonPlayingFullScreenDialogFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name is used
        // in that exception's message.
        target.tvChangeQuality = Utils.findRequiredViewAsType(source, R.id.tv_change_quality, "field 'tvChangeQuality'", TextViewWithTTF.class);
        target.rvCartoonFullscreenQualities = Utils.findRequiredViewAsType(source, R.id.rv_cartoon_fullscreen_qualities, "field 'rvCartoonFullscreenQualities'", RecyclerViewTV.class);
        target.tvClassesList = Utils.findRequiredViewAsType(source, R.id.tv_classes_list, "field 'tvClassesList'", TextViewWithTTF.class);
        target.rvCartoonFullscreenClasses = Utils.findRequiredViewAsType(source, R.id.rv_cartoon_fullscreen_classes, "field 'rvCartoonFullscreenClasses'", RecyclerView.class);
        target.tvRelevantClassList = Utils.findRequiredViewAsType(source, R.id.tv_relevant_class_list, "field 'tvRelevantClassList'", TextViewWithTTF.class);
        target.rvCartoonFullscreenRelevant = Utils.findRequiredViewAsType(source, R.id.rv_cartoon_fullscreen_relevant, "field 'rvCartoonFullscreenRelevant'", RecyclerViewTV.class);
        target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    }

    @Override
    public void unbind() {
        CartoonPlayingFullScreenDialogFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fragment's references are cleared; the views themselves are left as they are.
        target.tvChangeQuality = null;
        target.rvCartoonFullscreenQualities = null;
        target.tvClassesList = null;
        target.rvCartoonFullscreenClasses = null;
        target.tvRelevantClassList = null;
        target.rvCartoonFullscreenRelevant = null;
        target.mainUpView = null;
    }
}
