/*
 * Shows a full-width, centred, dimmed dialog whose only content is one image view playing a frame
 * animation, and closes itself when the frames finish. newInstance stores a string flag in the
 * arguments. onCreateView reads the flag back, sets up the window and binds ivRight. onViewCreated
 * uses the flag to pick one of three drawable arrays and builds a FrameAnimator whose finish
 * callback dismisses the dialog. onDestroyView unbinds the view and stops the animator.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.animation.FrameAnimator;

/**
 * 答对或答错后的提示
 */

public class AnswerCorrectlyDialogFragment extends DialogFragment {
    private Unbinder unbinder;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    private String flag;
    private FrameAnimator animation;

    /**
     * The flag travels in the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment; onCreateView reads it back.
     */
    public static AnswerCorrectlyDialogFragment newInstance(String flag) {

        Bundle args = new Bundle();
        args.putString("flag", flag);
        AnswerCorrectlyDialogFragment fragment = new AnswerCorrectlyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        flag = getArguments().getString("flag");
        Window window = getDialog().getWindow();
        // Zero decor padding together with the MATCH_PARENT width lets the layout span the full
        // screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;//弹出框的位置
        // Dim amount ranges from 0 (no dimming) to 1 (fully black); 0.7 darkens what lies behind
        // the dialog strongly.
        attributes.dimAmount = 0.7f; // 黑暗度
        window.setAttributes(attributes);
        // A ColorDrawable with no colour is transparent, so it replaces the default dialog frame
        // and only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.dialog_answer_correct, container, false);
        // Binding fills ivRight, so it must happen before onViewCreated builds the animator on it;
        // the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any flag other than "leaf" or "right", including an empty one, falls through to the
        // wrong-answer frames. All three branches pass the same 100 and false and differ only in
        // the frame array.
        if (flag.equals("leaf")) {
            animation = new FrameAnimator(ivRight, loadResourceIds(R.array.leaf), 100, false);
        } else if (flag.equals("right")) {
            animation = new FrameAnimator(ivRight, loadResourceIds(R.array.right), 100, false);
        } else {
            //答错
            animation = new FrameAnimator(ivRight, loadResourceIds(R.array.wrong), 100, false);
        }
        // Only onFinish acts; the start and repeat callbacks just log.
        animation.setListener(new FrameAnimator.AnimationListener() {
            @Override
            public void onStart() {
                Logger.d( "start");
            }

            @Override
            public void onFinish() {
                Logger.d( "end");
                // Called when the frames finish, so the dialog closes itself after one
                // play-through, also when the app has left meanwhile and its state is saved.
                dismissAllowingStateLoss();
            }

            @Override
            public void onRepeat() {
                Logger.d( "repeat");
            }
        });
        setupContent();
    }

    private void setupContent() {


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where onViewCreated never ran. Stopping the animator here
        // ends playback once the view is gone.
        unbinder.unbind();
        if (animation != null)
            animation.stop();
    }

    /**
     * Turns an array resource into the drawable ids it lists, keeping their order; an entry that
     * is not a resource reference becomes -1. For a three-item array the result has length 3.
     */
    private int[] loadResourceIds(final int resourceId) {
        final TypedArray ta = getResources().obtainTypedArray(resourceId);
        final int[] resourceIds = new int[ta.length()];
        for (int i = 0; i < resourceIds.length; i++) {
            resourceIds[i] = ta.getResourceId(i, -1);
        }
        // The TypedArray is recycled only after every id has been copied out, because it must not
        // be read after recycling.
        ta.recycle();
        return resourceIds;
    }
}
