/*
 * Shows a dialog with a QR code fetched from DataManager.requestLoginQr once the view exists, plus
 * a back control that dismisses it. On a successful reply, the "qr" string from the "body" object
 * is loaded into ivQrCode through ImageLoader on the UI thread, with a default placeholder image.
 * A failed reply is only logged. The view is bound in onCreateView and unbound in onDestroyView.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.ImageLoader;

import org.json.JSONObject;

/**
 * 扫码开启DialogFragment
 */

public class OpenWarningDialogFragment extends DialogFragment {
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    public static OpenWarningDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        OpenWarningDialogFragment f = new OpenWarningDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Posts to the hosting activity's UI thread and does nothing once the fragment has no
     * activity, so a late network reply never calls into a null activity.
     */
    public void runOnUi(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    private Unbinder unbinder;
    private boolean warningShown = false;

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
        View view = inflater.inflate(R.layout.dialog_fragment_open_warning, container,
                false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started in onViewCreated so that ivQrCode is already bound; the image load is posted
        // through runOnUi so that it runs on the UI thread whatever thread calls the handler.
        DataManager.getInstance().requestLoginQr( new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                    Log.i("xyztest", "xyz add getUserQr onSuccess body=" + body);
                    // A reply without a body object is ignored, and the image view is left as it
                    // was.
                    if (body != null) {
                        JSONUtils.getString(body, "ticket", "");
                        // A missing qr field gives an empty string, which is still passed to the
                        // loader.
                        final String qr = JSONUtils.getString(body, "qr", "");

                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.getInstance().loadImageWithPlaceholder(getActivity(), qr, R.mipmap.default_img, ivQrCode);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject, String s) {
                Log.i("xyztest", "xyz add getUserQr onError json=" + jsonObject);
            }
        });
    }

    /**
     * tv_back is bound only for this click and has no field.
     */
    @OnClick(R.id.tv_back)
    public void click() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having bound the view; unlike the grade dialog, there is no null
        // check.
        unbinder.unbind();
    }
}
