/*
 * Wires nine BoundPhoneDialogFragment view fields to views found by id in the inflated layout, and
 * sends clicks on three of them to target.click. The three clickable views are kept in fields so
 * that unbind can remove their listeners. unbind sets every field to null and detaches the
 * listeners. It works once; a second call throws IllegalStateException.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;

public class BoundPhoneDialogFragment_ViewBinding implements Unbinder {
    private BoundPhoneDialogFragment target;

    /**
     * The click-wired views are kept here only so unbind can clear their listeners.
     */
    private View sendValidView;
    private View sureView;
    private View sureBoundView;

    public BoundPhoneDialogFragment_ViewBinding(final BoundPhoneDialogFragment target, View source) {
        this.target = target;

        // One temporary view is reused for each clickable id: it is found once, cast to the field
        // type, stored and given a listener.
        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_bound_phone, "field 'etPhone'", EditText.class);
        target.tvBoundTitle = Utils.findRequiredViewAsType(source, R.id.tv_bound_title, "field 'tvBoundTitle'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        // findRequiredView throws if the id is absent. The description names both the field and
        // the method, so the error says what needed the view.
        view = Utils.findRequiredView(source, R.id.tv_send_valid, "field 'tvSendValid' and method 'click'");
        target.tvSendValid = Utils.castView(view, R.id.tv_send_valid, "field 'tvSendValid'", TextViewWithTTF.class);
        sendValidView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the first has been
        // handled, so a fast double tap reaches click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.etValid = Utils.findRequiredViewAsType(source, R.id.et_valid, "field 'etValid'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'click'");
        target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_sure_bound, "field 'btSureBound' and method 'click'");
        target.btSureBound = Utils.castView(view, R.id.bt_sure_bound, "field 'btSureBound'", Button.class);
        sureBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.rlInput = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'rlInput'", RelativeLayout.class);
        target.rlBoundSuccess = Utils.findRequiredViewAsType(source, R.id.rl_bound_success, "field 'rlBoundSuccess'", RelativeLayout.class);
    }

    /**
     * Clearing target first is what makes a second unbind throw instead of repeating the work.
     */
    @Override
    public void unbind() {
        BoundPhoneDialogFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.tvBoundTitle = null;
        target.tvTips = null;
        target.tvSendValid = null;
        target.etValid = null;
        target.btSure = null;
        target.btSureBound = null;
        target.rlInput = null;
        target.rlBoundSuccess = null;

        // Removing the listeners drops the anonymous listeners that hold the fragment, so the
        // views no longer keep it alive.
        sendValidView.setOnClickListener(null);
        sendValidView = null;
        sureView.setOnClickListener(null);
        sureView = null;
        sureBoundView.setOnClickListener(null);
        sureBoundView = null;

    }
}
