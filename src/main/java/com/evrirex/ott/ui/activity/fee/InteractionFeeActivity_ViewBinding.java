/*
 * Binds InteractionFeeActivity's view fields to views found by id in a source view and routes
 * clicks on the logout text view to its click method. The constructor fills every field and sets
 * the listener; unbind clears those fields, detaches the listener and can run only once, a second
 * call throwing IllegalStateException.
 */
package com.evrirex.ott.ui.activity.fee;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.CircleImageView;
import com.evrirex.ott.view.recyclerview.RecyclerViewFilterTV;

public class InteractionFeeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private InteractionFeeActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View userExistView;

    public InteractionFeeActivity_ViewBinding(final InteractionFeeActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type makes binding fail with an exception naming the
        // field.
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_interaction_user_exist, "field 'tvInteractionUserExist' and method 'click'");
        target.tvInteractionUserExist = Utils.castView(view, R.id.tv_interaction_user_exist, "field 'tvInteractionUserExist'", TextViewWithTTF.class);
        userExistView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks until the current one has
        // been processed, so a quick double press opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.rvInteractionFeeList = Utils.findRequiredViewAsType(source, R.id.rv_interaction_fee_list, "field 'rvInteractionFeeList'", RecyclerViewFilterTV.class);
        target.tvVipExpire = Utils.findRequiredViewAsType(source, R.id.tv_vip_expire, "field 'tvVipExpire'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    }

    @Override
    public void unbind() {
        InteractionFeeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUser = null;
        target.tvInteractionUserExist = null;
        target.rvInteractionFeeList = null;
        target.tvVipExpire = null;
        target.tvUserName = null;

        // Detaching the listener stops the view from keeping a reference to the activity after
        // unbind.
        userExistView.setOnClickListener(null);
        userExistView = null;
    }
}
