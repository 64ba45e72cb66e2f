/*
 * Shows a two-step agreement dialog. It opens on the text of the "user.txt" asset under the title
 * "用户协议". The first accept replaces that text with the "pri.txt" asset under "隐私声明", hides the
 * content title and scrolls back to the top. A later accept calls ProtocolCallback.onAccept and
 * dismisses. Reject calls onReject at either step and does not dismiss. readStream reads both
 * assets as GBK text.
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
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evrirex.ott.plugin.dangbei.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 协议弹框
 */

public class HwProtocalDialogFragment extends DialogFragment{
    private Unbinder unbinder;
    @BindView(R.id.btn_reject)
    Button btReject;
    @BindView(R.id.btn_accept)
    Button btAccept;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_protocol_title)
    TextView tvProtocolTitle;
    @BindView(R.id.tv_content_title)
    TextView tvcontentTitle;
    @BindView(R.id.scroll_txt)
    ScrollView scrollTxt;


    /**
     * Must be set through setCallback before either button is clicked, since click calls it
     * without a null check.
     */
    private HwProtocalDialogFragment.ProtocolCallback callback;
    /**
     * Kept so that click can tell whether the user agreement is still showing; it stays null if
     * user.txt could not be read.
     */
    private String protocolText;

    public static HwProtocalDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        HwProtocalDialogFragment f = new HwProtocalDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    public void setCallback(HwProtocalDialogFragment.ProtocolCallback callback) {
        this.callback = callback;
    }

    public interface ProtocolCallback {
        void onReject();
        void onAccept();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.dialog_hw_protocal, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Accept gets the initial focus; requestFocusFromTouch also gives it focus when the device
        // is in touch mode.
        btAccept.requestFocus();
        btAccept.requestFocusFromTouch();
        tvProtocolTitle.setText("用户协议");
        try {
            InputStream open = getActivity().getAssets().open("user.txt");
            protocolText = readStream(open);
            tvContent.setText(protocolText);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }

    @OnClick({R.id.btn_reject,R.id.btn_accept})
    public void click(View view) {
        switch (view.getId()){
            case R.id.btn_reject:
                callback.onReject();
                break;
            case R.id.btn_accept:
                // first accept switches from the user agreement to the privacy statement
                if (tvContent.getText().equals(protocolText)){
                    // Resets the scroll so the privacy text starts at its top rather than where
                    // the user agreement was left.
                    scrollTxt.scrollTo(0,0);
                    try {
                        InputStream open = getActivity().getAssets().open("pri.txt");
                        String privacyText = readStream(open);
                        tvContent.setText(privacyText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    tvcontentTitle.setVisibility(View.GONE);
                    tvProtocolTitle.setText("隐私声明");
                }else {
                    callback.onAccept();
                    dismiss();
                }
                break;
        }
    }

    private String readStream(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            // Both assets are decoded as GBK, so their text must be stored in that encoding to
            // display correctly.
            inputStreamReader = new InputStreamReader(inputStream, "GBK");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine strips line endings, so each line gets "\n" added back. The result
            // therefore ends with a newline unless the stream is empty, in which case it is "".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having bound the views; there is no null check here.
        unbinder.unbind();
    }
}
