/*
 * Shows a study report built from the launch Intent: a title, an accuracy rate, an interaction
 * count and a clover count, written into two sets of text views. One of four star images is made
 * visible according to the rate band. It asks DataManager for a login QR code and loads its image
 * into the view on the UI thread. D-pad up and down switch between the top and bottom panels, and
 * the fields are filled by StudyReportActivity_ViewBinding.
 */
package com.evrirex.ott.ui.activity.player;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.util.ImageLoader;

import org.json.JSONObject;

public class StudyReportActivity extends BaseActivity {

    @BindView(R.id.tv_report_leafs_num)
    TextView tvReportLeafsNum;
    @BindView(R.id.tv_report_title)
    TextView tvReportTitle;
    @BindView(R.id.iv_report_0_star)
    ImageView ivReport0Star;
    @BindView(R.id.iv_report_1_star)
    ImageView ivReport1Star;
    @BindView(R.id.iv_report_2_star)
    ImageView ivReport2Star;
    @BindView(R.id.iv_report_3_star)
    ImageView ivReport3Star;
    @BindView(R.id.rl_top)
    RelativeLayout llTop;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.rl_bottom)
    RelativeLayout llBottom;
    @BindView(R.id.tv_accuracy1)
    TextView tv_accuracy1;
    @BindView(R.id.livecount_id)
    TextView livecount_id;
    @BindView(R.id.tv_get_leafs)
    TextView tv_get_leafs;
    @BindView(R.id.tv_get_leafs2)
    TextView tv_get_leafs2;
    @BindView(R.id.tv_accuracy2)
    TextView tv_accuracy2;
    @BindView(R.id.livecount_id2)
    TextView livecount_id2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        // Missing extras default to 0, which shows the zero-star image.
        int accuracy_rate = getIntent().getIntExtra("rate", 0);
        int record_times = getIntent().getIntExtra("interactionCount", 0);
        int leaf_num = getIntent().getIntExtra("fourLeafClover", 0);

        tvReportLeafsNum.setText("" + leaf_num);
        tvReportTitle.setText(title);
        // Bands: below 20 gives 0 stars, 20 to 59 gives 1, 60 to 79 gives 2 and 80 or more gives
        // 3, so a rate of 65 shows two stars. Only the matching image is changed here; the others
        // keep their layout visibility.
        if (accuracy_rate < 20) {
            ivReport0Star.setVisibility(View.VISIBLE);
        } else if (accuracy_rate >= 20 && accuracy_rate < 60) {
            ivReport1Star.setVisibility(View.VISIBLE);
        } else if (accuracy_rate >= 60 && accuracy_rate < 80) {
            ivReport2Star.setVisibility(View.VISIBLE);
        } else if (accuracy_rate >= 80) {
            ivReport3Star.setVisibility(View.VISIBLE);
        }
        // The same values go into both panels, so whichever panel is visible shows them.
        tv_accuracy1.setText(accuracy_rate + "%");
        livecount_id.setText(record_times + "次");
        tv_get_leafs.setText(leaf_num + "个");

        tv_accuracy2.setText(accuracy_rate + "%");
        livecount_id2.setText(record_times + "次");
        tv_get_leafs2.setText(leaf_num + "个");

        //register dataManager
        DataManager.getInstance().init(this);

        DataManager.getInstance().requestLoginQr(new ResponseHandler() {

            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    final JSONObject bodyJson = JSONUtils.getJSONObject(json, "body", null);
                    Log.i("devtest", "dev add getUserQr onSuccess body=" + bodyJson);
                    if (bodyJson != null) {
                        JSONUtils.getString(bodyJson, "ticket", "");
                        // Only the "qr" field is used; the image load is posted to the UI thread
                        // with runOnUiThread, and a placeholder is shown until it loads.
                        final String qrUrl = JSONUtils.getString(bodyJson, "qr", "");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.getInstance()
                                        .loadImageWithPlaceholder(StudyReportActivity.this, qrUrl,
                                                R.mipmap.default_img, ivQrCode);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(JSONObject json, String errStr) {
                Log.i("devtest", "dev add getUserQr onError json=" + json);
            }
        });
    }

    @Override
    protected void registerDataManager() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up shows the top panel and hides the bottom one, down does the reverse, and every key
        // then goes on to the superclass so default handling still runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: // 向上
                llBottom.setVisibility(View.GONE);
                llTop.setVisibility(View.VISIBLE);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN: // 向下
                llBottom.setVisibility(View.VISIBLE);
                llTop.setVisibility(View.GONE);
                break;
            default:

                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
