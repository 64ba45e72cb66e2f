/*
 * Lets the user enter a phone number, request a verification code for it, and bind the number with
 * that code. Clicks go through click(). Sending validates the number and calls sendValidCode,
 * whose success starts a countdown that blocks further sends through isSend. Binding validates
 * both fields and calls bindPhone; its success swaps the input panel for the success panel and
 * calls fetchUserInfo, which saves the user info and posts a NamePair event. The fragment is
 * registered on EventBus, and onEvent dismisses it on such an event. onDestroyView cancels the
 * countdown, unbinds the views and unregisters from EventBus, in that order.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import android.util.Log;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.event.NamePair;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.CountdownUtils;
import com.evrirex.ott.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 输入电话弹框
 */

public class BoundPhoneDialogFragment extends DialogFragment {
    private Unbinder unbinder;
    @BindView(R.id.et_bound_phone)
    EditText etPhone;
    @BindView(R.id.tv_bound_title)
    TextView tvBoundTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_send_valid)
    TextViewWithTTF tvSendValid;
    @BindView(R.id.et_valid)
    EditText etValid;
    @BindView(R.id.bt_sure)
    Button btSure;
    @BindView(R.id.bt_sure_bound)
    Button btSureBound;
    @BindView(R.id.rl_input)
    RelativeLayout rlInput;
    @BindView(R.id.rl_bound_success)
    RelativeLayout rlBoundSuccess;
    /**
     * The starting value passed to CountdownUtils.countdown each time a code is sent.
     */
    private int countdowns = 60;
    /**
     * True while a new code may be requested. Each countdown tick sets it to false, and completion
     * sets it back to true.
     */
    private boolean isSend =true;
    /**
     * Kept so onDestroyView can cancel the running countdown; each new countdown replaces it.
     */
    private Subscription countdownSubscription;


    public static BoundPhoneDialogFragment newInstance() {

        Bundle args = new Bundle();
        BoundPhoneDialogFragment fragment = new BoundPhoneDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;//弹出框的位置
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.dialog_bound_phone, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events are delivered only while
        // the view exists.
        EventBus.getDefault().register(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvTips.setText("按“返回”键跳过绑定手机号！");
                tvTips.setTextColor(getActivity().getResources().getColor(com.letv.tvos.intermodal.R.color.white));
            }
        });
        return view;
    }

    /**
     * One handler serves all three buttons and dispatches on the view id; the binding class routes
     * clicks here through debouncing listeners.
     */
    @OnClick({R.id.tv_send_valid, R.id.bt_sure, R.id.bt_sure_bound})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_send_valid:
                Editable text = etPhone.getText();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A number that fails CommonUtils.isPhoneNumber shows the red error tip and sends
                // nothing. A valid number while isSend is false only resets the tip.
                if (CommonUtils.isPhoneNumber(text.toString())) {
                    tvTips.setText("按“返回”键跳过绑定手机号！");
                    tvTips.setTextColor(getActivity().getResources().getColor(com.letv.tvos.intermodal.R.color.white));
                    if (isSend) {
                        sendValidCode(text.toString());
                    }
                } else {
                    tvTips.setTextColor(getActivity().getResources().getColor(R.color.red_FF4A46));
                    tvTips.setText("*手机号码输入有误，请重新输入！");
                }
                break;
            case R.id.bt_sure_bound:
                Editable phone = etPhone.getText();
                Editable code = etValid.getText();
                // The phone is checked before the code, so with both fields empty only the phone
                // toast appears.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CommonUtils.isPhoneNumber(phone.toString())) {
                    tvTips.setText("按“返回”键跳过绑定手机号！");
                    tvTips.setTextColor(getActivity().getResources().getColor(com.letv.tvos.intermodal.R.color.white));
                    bindPhone(phone.toString(), code.toString());
                } else {
                    tvTips.setTextColor(getActivity().getResources().getColor(R.color.red_FF4A46));
                    tvTips.setText("*手机号码输入有误，请重新输入！");
                }
                break;
            // bt_sure only closes the dialog and calls no server method.
            case R.id.bt_sure:
                dismiss();
                break;
        }
    }

    private void bindPhone(String phone, String code) {
        DataManager.getInstance().bindPhone(phone, code, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject res) {
                // The user-info refresh starts before the panel switch and does not depend on it;
                // its own success posts the event that closes this dialog.
                fetchUserInfo();
                // ResponseHandler callbacks are marshalled to the UI thread before touching views;
                // without an activity or bound views nothing is shown.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null rlInput means the views were unbound before this ran, so the
                        // panel switch is skipped.
                        if (rlInput == null) {
                            return;
                        }
                        rlInput.setVisibility(View.GONE);
                        rlBoundSuccess.setVisibility(View.VISIBLE);
                        btSure.requestFocus();
                    }
                });
            }

            @Override
            public void onFailure(JSONObject res, String msg) {
                // The toast text comes from the response's "msg" field. When that field is empty
                // or missing, or the activity is gone, a failure shows nothing.
                String msg1 = JSONUtils.getString(res, "msg", "");

                final Activity activity = getActivity();
                if (CommonUtils.isValidString(msg1) && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, msg1, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
      * 更新用户信息
      */
    private void fetchUserInfo() {
        DataManager.getInstance().getUserInfo(new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject res) {
                // Only the "body" object is saved, as a JSON string under "userInfo" in
                // "user_info.cfg". A missing body or a detached fragment skips both the save and
                // the event.
                JSONObject body = JSONUtils.getJSONObject(res, "body", null);
                if (getActivity() == null || (body == null)) {
                    return;
                }
                SpUtils.putString(getActivity(), "user_info.cfg", "userInfo", body.toString());
                // This fragment's own onEvent receives this post and dismisses the dialog.
                EventBus.getDefault().post(new NamePair("tel"));
            }

            @Override
            public void onFailure(JSONObject res, String msg) {
            }
        });
    }

    /**
      * 发送验证码
      */
    private void sendValidCode(String phone) {
        DataManager.getInstance().sendValidCode(phone, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject res) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null tvSendValid means the views were already unbound, so no countdown
                        // starts.
                        if (tvSendValid != null) {
                            startCountdown();
                        }
                    }
                });
            }

            @Override
            public void onFailure(JSONObject res, String msg) {
                // A failure with a null response, or without a "msg", shows nothing.
                if (res != null) {
                    String error_msg = JSONUtils.getString(res, "msg", null);
                    final Activity activity = getActivity();
                    if (!TextUtils.isEmpty(error_msg) && activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, error_msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // doOnSubscribe only logs. The Subscriber is raw-typed, so each emitted value is cast to
        // Integer in onNext.
        countdownSubscription = CountdownUtils.countdown(countdowns).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                Log.d("BoundPhoneDialogFragmen", "countDown ACTION CALL");
            }
        }).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                updateCountdown((Integer) o);
            }

            @Override
            public void onCompleted() {     // 结束倒计时
                Log.d("BoundPhoneDialogFragmen", "结束倒计时");
                // Re-enables sending; onDestroyView cancels the countdown, so this never runs
                // after unbinding.
                isSend = true;
                // The button label goes back to its send text once the countdown completes.
                tvSendValid.setText("发送验证码");
            }


            @Override
            public void onError(Throwable e) {
                Log.d("BoundPhoneDialogFragmen", "ERROR");
            }

            // Every tick shows the remaining value on the send button; for example, 42 shows
            // "42s". isSend stays false from the first tick until onCompleted.
            public void updateCountdown(Integer secondsLeft) {
                isSend = false;
                Log.d("BoundPhoneDialogFragmen", "正在倒计时：" + secondsLeft);
                tvSendValid.setText(secondsLeft + "s");
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * 收到事件后关闭弹框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NamePair pair) {
        // A null pair, or one whose getFirst() is empty, is ignored; any other NamePair closes the
        // dialog.
        if (pair == null || TextUtils.isEmpty(pair.getFirst())) {
            return;
        }
        dismiss();
    }


    @Override
    public void onDestroyView() {
        // Unsubscribing before unbind stops onNext and onCompleted from writing to tvSendValid
        // after it has been set to null.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        super.onDestroyView();
        unbinder.unbind();
        // After unregistering, onEvent no longer receives NamePair posts for this fragment.
        EventBus.getDefault().unregister(this);
    }
}
