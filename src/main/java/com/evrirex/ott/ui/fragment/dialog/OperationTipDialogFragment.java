/*
 * Shows a full-width, undimmed and untitled dialog that counts down five seconds, then dismisses
 * itself and tells an optional listener. onCreateView shapes the window and binds the countdown
 * text view. onViewCreated then starts an Rx countdown whose values are written into that view.
 * Completion or error both end in dismiss, which reaches onDismiss and the listener. onDestroyView
 * unsubscribes before unbinding, so the subscription no longer delivers values to a view field
 * that is about to be cleared.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.CountdownUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class OperationTipDialogFragment extends DialogFragment {

    @BindView(R.id.tv_count_down)
    TextView tvCountDown;

    private Unbinder binding;
    private Subscription countDownSubscription;
    private DismissListener dismissListener;

    /**
     * Only one listener is held, so a later call replaces an earlier one, and null means no
     * callback at all.
     */
    public void setDismissListener(DismissListener listener){
        this.dismissListener = listener;
    }

    public static OperationTipDialogFragment newInstance() {
        Bundle args = new Bundle();
        OperationTipDialogFragment fragment = new OperationTipDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before the dialog's content is set, which DialogFragment does only after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // A dim amount of zero leaves whatever is behind the dialog fully visible.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        // A ColorDrawable made without a color is transparent, so only the inflated layout is
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.dialog_operation_tip, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view.
        binding = ButterKnife.bind(OperationTipDialogFragment.this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startCountDown();
    }

    private void startCountDown() {
        // Values from the countdown are cast to Integer in onNext. Completion and error are
        // handled the same way, by dismissing the dialog.
        countDownSubscription = CountdownUtils.countdown(5)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        Logger.d("countDown ACTION CALL");
                    }
                })
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Logger.d("结束倒计时");
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("ERROR");
                        dismiss();
                    }

                    @Override
                    public void onNext(Object o) {
                        showCountDown((Integer) o);
                    }

                    public void showCountDown(Integer integer) {
                        Logger.d("正在倒计时：" + integer);
                        // For a value of 3, the view shows "倒计时3秒".
                        tvCountDown.setText("倒计时" + integer + "秒");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The null check and reset let this run safely even if the subscription was never made or
        // was already released.
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe(); // 注销倒计时
            countDownSubscription = null;
        }
        super.onDestroyView();
        // unbind throws if the binding was already cleared, so this must run only once for each
        // binding.
        binding.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismissal, whether it comes from the countdown ending, an error or
        // the user, so the listener cannot tell which one it was.
        super.onDismiss(dialog);
        if(dismissListener != null){
            dismissListener.onDismissed();
        }
    }

    /**
     * Implemented by callers that need to know when the tip dialog has closed.
     */
    public interface DismissListener{
        void onDismissed();
    }

}
