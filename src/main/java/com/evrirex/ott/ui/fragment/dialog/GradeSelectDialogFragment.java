/*
 * Shows a full-width dialog of nine grade buttons, three kindergarten levels and grades one to
 * six, and focuses the one that matches the name stored under "grade" in "grade.cfg", or grade one
 * when nothing valid is stored. A click compares the chosen button with the stored grade. Picking
 * the same grade only dismisses the dialog. A different grade goes through saveGrade, which writes
 * the new name and, when "user_info.cfg" holds user info, sends its numeric code through
 * DataManager; then a NamePair("grade", name) event is posted on the default EventBus. Views are
 * bound in onCreateView and released in onDestroyView through the stored Unbinder.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.evrirex.ott.event.NamePair;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.CustomTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户设置年级DialogFragment
 */

public class GradeSelectDialogFragment extends DialogFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and null before that, which is why
     * onDestroyView checks it before unbinding.
     */
    private Unbinder unbinder;

    @BindView(R.id.tv_grade_first)
    CustomTextView tvGradeFirst;
    @BindView(R.id.tv_grade_title)
    TextView tvGradeTitle;
    /**
     * Declared as a plain TextView, unlike the other grade buttons, so the binding casts it to
     * TextView.
     */
    @BindView(R.id.tv_grade_small)
    TextView tvGradeSmall;
    @BindView(R.id.tv_grade_middle)
    CustomTextView tvGradeMiddle;
    @BindView(R.id.tv_grade_top)
    CustomTextView tvGradeTop;
    @BindView(R.id.tv_grade_second)
    CustomTextView tvGradeSecond;
    @BindView(R.id.tv_grade_third)
    CustomTextView tvGradeThird;
    @BindView(R.id.tv_grade_four)
    CustomTextView tvGradeFour;
    @BindView(R.id.tv_grade_five)
    CustomTextView tvGradeFive;
    @BindView(R.id.tv_grade_six)
    CustomTextView tvGradeSix;

    /**
     * Creates the fragment with an empty argument Bundle; nothing in this class reads arguments.
     */
    public static GradeSelectDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        GradeSelectDialogFragment f = new GradeSelectDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Runs before the layout is inflated, because a window feature can only be requested
        // before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window dialogWindow = getDialog().getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // The window fills the width, takes its height from the content and is centred; the
        // padding reset above keeps the decor view from insetting it.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // A ColorDrawable created without a colour is fully transparent, so only the inflated
        // layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.dialog_fragment_grade_select, container, false);
        // Fields must be bound before the requestFocus calls below, which use them.
        unbinder = ButterKnife.bind(this, view);
        String s = SpUtils.getString2(getActivity(), "grade.cfg", "grade");
        if (CommonUtils.isValidString(s)) {
            // Focus is chosen in two steps: the stored name becomes an index 0 to 8 in age order,
            // then the index picks the view. For example "三年级" gives 5, which focuses
            // tvGradeThird. A stored name that is not in the list leaves -1, and then no button
            // asks for focus.
            int autorequestFocus = -1;
            switch (s) {
                case "小班":
                    autorequestFocus = 0;
                    break;
                case "中班":
                    autorequestFocus = 1;
                    break;
                case "大班":
                    autorequestFocus = 2;
                    break;
                case "一年级":
                    autorequestFocus = 3;
                    break;
                case "二年级":
                    autorequestFocus = 4;
                    break;
                case "三年级":
                    autorequestFocus = 5;
                    break;
                case "四年级":
                    autorequestFocus = 6;
                    break;
                case "五年级":
                    autorequestFocus = 7;
                    break;
                case "六年级":
                    autorequestFocus = 8;
                    break;
            }
            switch (autorequestFocus) {
                case 0:
                    tvGradeSmall.requestFocus();
                    break;
                case 1:
                    tvGradeMiddle.requestFocus();
                    break;
                case 2:
                    tvGradeTop.requestFocus();
                    break;
                case 3:
                    tvGradeFirst.requestFocus();
                    break;
                case 4:
                    tvGradeSecond.requestFocus();
                    break;
                case 5:
                    tvGradeThird.requestFocus();
                    break;
                case 6:
                    tvGradeFour.requestFocus();
                    break;
                case 7:
                    tvGradeFive.requestFocus();
                    break;
                case 8:
                    tvGradeSix.requestFocus();
                    break;
            }
        } else {
            // With no valid stored grade, grade one gets the default focus.
            tvGradeFirst.requestFocus();
        }
        return view;
    }

    /**
     * Any id added here also needs a case below.
     */
    @OnClick({R.id.tv_grade_small, R.id.tv_grade_first, R.id.tv_grade_five, R.id.tv_grade_four, R.id.tv_grade_middle, R.id.tv_grade_second, R.id.tv_grade_six, R.id.tv_grade_third, R.id.tv_grade_top})
    public void click(View view) {
        // Read again on every click rather than cached, so it reflects any grade saved since the
        // dialog opened.
        String s = SpUtils.getString2(getActivity(), "grade.cfg", "grade");
        switch (view.getId()) {
            case R.id.tv_grade_small:
                // All nine cases follow this shape. A new grade is saved, then announced, and this
                // branch leaves the dialog open. Picking the grade that is already stored only
                // dismisses.
                if (!s.equals("小班")) {
                    saveGrade(s, "小班");
                    EventBus.getDefault().post(new NamePair("grade", "小班"));
                }else {
                    dismiss();
                }
                break;
            case R.id.tv_grade_first:
                if (!s.equals("一年级")) {
                    saveGrade(s, "一年级");
                    EventBus.getDefault().post(new NamePair("grade", "一年级"));
                }else {
                    dismiss();
                }
                break;
            case R.id.tv_grade_five:
                if (!s.equals("五年级")) {
                    saveGrade(s,"五年级");
                    EventBus.getDefault().post(new NamePair("grade", "五年级"));
                }else {
                    dismiss();
                }
                break;
            case R.id.tv_grade_four:
                if (!s.equals("四年级")) {
                    saveGrade(s,"四年级");
                    EventBus.getDefault().post(new NamePair("grade", "四年级"));
                }else {
                    dismiss();
                }
                break;
            case R.id.tv_grade_middle:
                if (!s.equals("中班")) {
                    saveGrade(s,"中班");
                    EventBus.getDefault().post(new NamePair("grade", "中班"));
                }else {
                    dismiss();
                }
                break;
            case R.id.tv_grade_second:
                if (!s.equals("二年级")) {
                    saveGrade(s,"二年级");
                    EventBus.getDefault().post(new NamePair("grade", "二年级"));
                }else {
                    dismiss();
                }
                break;
            case R.id.tv_grade_six:
                if (!s.equals("六年级")) {
                    saveGrade(s,"六年级");
                    EventBus.getDefault().post(new NamePair("grade", "六年级"));
                }else {
                    dismiss();
                }
                break;
            case R.id.tv_grade_third:
                if (!s.equals("三年级")) {
                    saveGrade(s,"三年级");
                    EventBus.getDefault().post(new NamePair("grade", "三年级"));
                }else {
                    dismiss();
                }
                break;
            case R.id.tv_grade_top:
                if (!s.equals("大班")) {
                    saveGrade(s,"大班");
                    EventBus.getDefault().post(new NamePair("grade", "大班"));
                }else {
                    dismiss();
                }
                break;
        }

    }

    /**
     * Stores grade as the current grade and, when a user is logged in, reports its numeric code.
     * previousGrade is the grade that was saved before.
     */
    public void saveGrade(String previousGrade, String grade) {
        // Kindergarten levels map to -3, -2 and -1, and school grades map to 1 through 6. For
        // example "大班" gives -1 and "四年级" gives 4. A name outside the list keeps 0.
        int gradeCode = 0;
        switch (grade) {
            case "小班":
                gradeCode = -3;
                break;
            case "中班":
                gradeCode = -2;
                break;
            case "大班":
                gradeCode = -1;
                break;
            case "一年级":
                gradeCode = 1;
                break;
            case "二年级":
                gradeCode = 2;
                break;
            case "三年级":
                gradeCode = 3;
                break;
            case "四年级":
                gradeCode = 4;
                break;
            case "五年级":
                gradeCode = 5;
                break;
            case "六年级":
                gradeCode = 6;
                break;
        }
        // Nothing is written or sent when the grade is unchanged.
        if (!previousGrade.equals(grade)) {
            // The local value is written before the request and is not undone if the request
            // fails.
            SpUtils.putString(getActivity(), "grade.cfg", "grade", grade);
            final String userInfo = SpUtils.getString2(getActivity(), "user_info.cfg", "userInfo");
            // A null or empty user info string leaves the grade stored locally only, with no
            // request made.
            if (!TextUtils.isEmpty(userInfo)) {
                DataManager.getInstance().updateGrade( gradeCode, new ResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The body lookup has no other effect; success changes no state here.
                        JSONUtils.getJSONObject(jsonObject, "body", null);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject, String s) {
                        // A failure is only logged, and the locally saved grade remains.
                        Log.i("xyztest", "xyz add getUserInfo onError json=" + jsonObject);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Covers onDestroyView running when onCreateView never bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
