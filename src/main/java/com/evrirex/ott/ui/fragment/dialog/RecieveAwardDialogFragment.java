/*
 * Shows a dimmed dialog with a fifteen-second countdown and a receive-award button labeled with
 * the award count. When the count runs out or the button is pressed, it opens an
 * AnswerCorrectlyDialogFragment and dismisses itself. The countdown is a runnable reposted every
 * second on the time view, and it shares secondsLeft with the click handler. The click only zeroes
 * that count, leaving the switch to the next tick.
 */
package com.evrirex.ott.ui.fragment.dialog;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.view.ChangeTextViewSpace;

public class RecieveAwardDialogFragment extends DialogFragment {

    @BindView(R.id.tv_receive_time)
    ChangeTextViewSpace tvReceiveTime;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.tv_receive_award)
    TextView tvReceiveAward;
    /**
     * The tick runnable counts this down, and a click can set it to zero, which ends the countdown
     * early.
     */
    private int secondsLeft = 15;
    private Unbinder binding;
    private AnswerCorrectlyDialogFragment answerDialog;
    /**
     * The label reads this only in initViews, so it must be set before the view is created. The
     * default is 1.
     */
    private int awardCount = 1;

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public static RecieveAwardDialogFragment newInstance() {
        Bundle args = new Bundle();
        RecieveAwardDialogFragment fragment = new RecieveAwardDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing is scheduled if the views are not bound yet. As a trace, the first tick at one
     * second shows "15" and leaves 14, and the tick at fifteen seconds shows "01" and leaves 0.
     * The tick at sixteen seconds then makes the switch.
     */
    public void startCountDown() {
        secondsLeft = 15;
        if (tvReceiveTime != null) {
            tvReceiveTime.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A click sets secondsLeft to 0, so it also lands here, up to one second
                    // later. While the screen's state is saved (the app left), the dialogs wait
                    // for it to come back, a tick at a time.
                    if (secondsLeft <= 0 && isStateSaved()) {
                        tvReceiveTime.postDelayed(this, 1000);
                    } else if (secondsLeft <= 0) {
                        // The answer dialog is shown before dismiss, while getActivity() is still
                        // available to showAnswerDialog.
                        showAnswerDialog();
                        dismiss();
                    } else {
                        if (tvReceiveTime != null) {
                            tvReceiveTime.postDelayed(this, 1000);
                            // Single digits are zero-padded, so 9 shows as "09" and 10 as "10".
                            if (secondsLeft >= 10) {
                                tvReceiveTime.setText(secondsLeft + "");
                            } else {
                                tvReceiveTime.setText("0" + secondsLeft);
                            }
                            secondsLeft--;
                        }
                    }
                }
            }, 1000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.7f;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.dialog_recieve_award, container, false);
        binding = ButterKnife.bind(RecieveAwardDialogFragment.this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        startCountDown();
    }

    private void initViews() {
        // The time view starts at "15", matching secondsLeft, so the full count is visible before
        // the first tick.
        tvReceiveTime.setSpacing(35);
        tvReceiveTime.setText("15");
        // With an awardCount of 3, the button reads "领取奖励 X 3".
        tvReceiveAward.setText("领取奖励 X " + awardCount);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @OnClick(R.id.tv_receive_award)
    public void click(View view) {
        // Only the receive-award id has a case here, and any other view id is ignored.
        switch (view.getId()) {
            case R.id.tv_receive_award:
                secondsLeft = 0;
                break;
        }
    }

    private void showAnswerDialog() {
        if (getActivity() != null) {
            // The answer dialog is created once with "leaf" and reused on later calls. It is shown
            // under the tag "redeemCode".
            if (answerDialog == null) {
                answerDialog = AnswerCorrectlyDialogFragment.newInstance("leaf");
            }
            answerDialog.show(getActivity().getSupportFragmentManager(), "redeemCode");
        }
    }

}
