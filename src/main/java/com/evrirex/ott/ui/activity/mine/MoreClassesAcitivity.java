/*
 * Runs a TV screen with three tab buttons (my classes, study history, my collection) whose
 * fragments share fl_container. It also has a header with a clock, grade, login and renew buttons,
 * and a user panel. A tab switches when its button gains focus: onFocusChange calls
 * showClassesTab, showHistoryTab or showCollectionTab, and each marks its button selected, creates
 * its fragment on first use and hides the others. registerDataManager opens the tab named by the
 * FocusPos extra and shows the stored grade, while onResume fills the user panel from the stored
 * user info. TimeTickThread posts a tick each second to refreshHandler, which fetches the time off
 * the main thread and sets it back on the main thread. Key handlers steer D-pad movement between
 * the visible fragment's grid and the header, and onEvent handles grade changes and phone binding
 * from EventBus.
 */
package com.evrirex.ott.ui.activity.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewMoreTV;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.entity.user.ProfileEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.entity.user.UserEntityX;
import com.evrirex.ott.event.NamePair;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.fragment.dialog.BoundPhoneDialogFragment;
import com.evrirex.ott.ui.fragment.dialog.GradeSelectDialogFragment;
import com.evrirex.ott.ui.fragment.more.MyClassesFragment;
import com.evrirex.ott.ui.fragment.more.MyCollectionFragment;
import com.evrirex.ott.ui.fragment.more.StuHistoryFragment;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MoreClassesAcitivity extends BaseActivity implements View.OnFocusChangeListener {
    @BindView(R.id.tv_home_time)
    TextView tvHomeTime;
    @BindView(R.id.tv_home_grade)
    com.open.androidtvwidget.view.TextViewWithTTF tvHomeGrade;
    @BindView(R.id.tv_home_login)
    TextView tvHomeLogin;

    @BindView(R.id.tv_more_my_classes)
    com.open.androidtvwidget.view.TextViewWithTTF tvMoreMyClasses;//我的课程
    @BindView(R.id.tv_more_my_history)
    com.open.androidtvwidget.view.TextViewWithTTF tvMoreMyHistory;//学习足迹
    @BindView(R.id.tv_more_my_collection)
    com.open.androidtvwidget.view.TextViewWithTTF tvMoreMyCollection;//我的收藏
    @BindView(R.id.fl_user_center)
    FrameLayout flUserCenter;//个人中心

    @BindView(R.id.tv_more_bound_phone)
    com.open.androidtvwidget.view.TextViewWithTTF tvMoreBoundPhone;//绑定手机号
    @BindView(R.id.tv_more_unlogin)
    TextView tvMoreUnlogin;//点击登录
    @BindView(R.id.tv_more_user_name)
    TextView tvMoreUserName;//用户昵称
    @BindView(R.id.tv_more_phone)
    TextView tvMorePhone;//电话号码
    @BindView(R.id.tv_more_leaves_num)
    TextView tvMoreLeavesNum;//四叶草个数
    @BindView(R.id.iv_more_head)
    ImageView ivMoreHead;//头像
    @BindView(R.id.tv_home_vip_attractive)
    TextView tvHomeVipAttractive;
    @BindView(R.id.tv_home_renew_vip)
    public TextViewWithTTF tvRenewVip;//续费按钮
    @BindView(R.id.iv_phone_unbound)
    ImageView ivPhoneUnbound;//手机未绑定提示

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Every tab fragment created so far. hideAllFragments hides each one before the chosen tab is
     * shown, so only one is visible at a time.
     */
    private List<Fragment> fragments;
    private MyClassesFragment classesFragment;
    private StuHistoryFragment historyFragment;//足迹
    private MyCollectionFragment collectionFragment;//收藏
    private FragmentManager fragmentManager;
    /**
     * Read from the FocusPos extra: 1, 2 and 3 open classes, history and collection. 0, a missing
     * extra or any other value opens none.
     */
    private int focusPos;
    private GradeSelectDialogFragment gradeDialog;
    private BoundPhoneDialogFragment boundPhoneDialog;
    private TimeTickThread timeTickThread;

    //收到定时消息后更新时间
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 2 is TimeTickThread's tick. Each tick starts a new thread so the time lookup
            // in updateTimeText runs off the main thread.
            if (msg.what == 2) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimeText();
                    }
                }).start();
            }
        }
    };
    @BindView(R.id.drawing)
    LinearLayout drawing;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

        // Gaining focus on a tab button switches the fragment, so moving the D-pad onto a tab
        // changes the content without a click.
        tvMoreMyClasses.setOnFocusChangeListener(this);
        tvMoreMyHistory.setOnFocusChangeListener(this);
        tvMoreMyCollection.setOnFocusChangeListener(this);

        // Stopped by the interrupt in onDestroy.
        timeTickThread = new TimeTickThread();
        timeTickThread.start();
        //设置向下焦点
        setDownFocusOverride(tvHomeLogin);
        setDownFocusOverride(tvHomeGrade);
        setDownFocusOverride(tvRenewVip);
        setDownFocusOverride(flUserCenter);

    }

    /**
     * On D-pad Down, this checks whether the history fragment is visible and showing its
     * no-history layout. If so, it points the pressed view, plus login, renew and user center,
     * down to tv_more_my_history. tvHomeGrade is retargeted only when it is the pressed view.
     */
    private void setDownFocusOverride(View target) {
        target.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (historyFragment != null) {
                        if (historyFragment.isVisible()) {
                            if (historyFragment.llNoHistory != null && historyFragment.llNoHistory.getVisibility() == View.VISIBLE) {
                                target.setNextFocusDownId(R.id.tv_more_my_history);//设置学习足迹为当前按键处的向下焦点
                                tvHomeLogin.setNextFocusDownId(R.id.tv_more_my_history);
                                tvRenewVip.setNextFocusDownId(R.id.tv_more_my_history);
                                flUserCenter.setNextFocusDownId(R.id.tv_more_my_history);
                            }
                        }
                    }
                }
                // Returning false lets the default focus search run for this same press, so it can
                // use the down id just set.
                return false;
            }
        });
    }

    /**
     * 刷新用户信息
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Reads the userInfo JSON from user_info.cfg. A null result switches to the logged-out layout.
     * Otherwise the profile supplies the clover count, and the user supplies phone, nickname and
     * avatar.
     */
    private void refreshUserInfo() {
        UserEntity userInfoEntity = JsonUtils.fromJson2(SpUtils.getString2(activity, "user_info.cfg", "userInfo"), UserEntity.class);
        if (userInfoEntity == null) {
            tvMoreUserName.setVisibility(View.GONE);
            tvMoreLeavesNum.setVisibility(View.GONE);
            tvHomeLogin.setVisibility(View.VISIBLE);
            flUserCenter.setVisibility(View.GONE);
            tvMoreUnlogin.setVisibility(View.VISIBLE);
            tvMoreBoundPhone.setVisibility(View.GONE);
            tvMorePhone.setVisibility(View.GONE);
            tvRenewVip.setVisibility(View.VISIBLE);
            tvHomeVipAttractive.setVisibility(View.GONE);

            // 未登录时[学习足迹、我的课程、我的收藏]三个按钮向右焦点
            tvMoreMyHistory.setNextFocusRightId(R.id.tv_more_stu_login);
            tvMoreMyClasses.setNextFocusRightId(R.id.tv_more_class_login);
            tvMoreMyCollection.setNextFocusRightId(R.id.tv_more_collection_login);
        } else {
            flUserCenter.setVisibility(View.VISIBLE);

            tvHomeLogin.setVisibility(View.GONE);
            tvMoreUnlogin.setVisibility(View.GONE);
            tvMoreBoundPhone.setVisibility(View.VISIBLE);
            tvMorePhone.setVisibility(View.GONE);
            tvHomeVipAttractive.setVisibility(View.GONE);

            ProfileEntity profileEntity = userInfoEntity.getProfile();
            UserEntityX userEntityX = userInfoEntity.getUser();
            // With no profile, the clover count keeps the visibility it already had.
            if (profileEntity != null) {
                tvMoreLeavesNum.setVisibility(View.VISIBLE);
                // Concatenating with "" gives setText a String, so the value is shown as text.
                tvMoreLeavesNum.setText(profileEntity.getFourLeafClover() + "");//四叶草个数
            }
            if (userEntityX != null && tvMoreLeavesNum != null && activity != null) {
                String tel = userEntityX.getTel();
                // A valid tel hides the unbound marker and the bind button and shows the number.
                // Otherwise the bind button stays visible, with the marker beside it.
                if (CommonUtils.isValidString(tel)) {
                    ivPhoneUnbound.setVisibility(View.GONE);
                    tvMoreBoundPhone.setVisibility(View.GONE);
                    tvMorePhone.setVisibility(View.VISIBLE);
                    tvMorePhone.setText(tel);
                } else {
                    ivPhoneUnbound.setVisibility(View.VISIBLE);
                }
                tvMoreUserName.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadCircleImage(activity, userEntityX.getHeadimgurl(), R.mipmap.default_img, ivMoreHead);
                tvMoreUserName.setText(userEntityX.getNickname());
            }
        }
    }

    /**
     * Posts after 50 ms. Note that the tab numbers here are 0, 1 and 2 for classes, history and
     * collection, unlike FocusPos, which uses 1, 2 and 3.
     */
    public void focusTabDelayed(int tab) {
        sendFocusMessage(50, tab);
    }

    public void sendFocusMessage(int time, int tab) {
        // what stays 0. The handler reads only arg1.
        Message message = focusHandler.obtainMessage();
        message.arg1 = tab;
        focusHandler.sendMessageDelayed(message, time);
    }

    /**
     * Requesting focus on a tab button fires onFocusChange, which shows that tab's fragment. arg1
     * values outside 0–2 do nothing.
     */
    Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    tvMoreMyClasses.requestFocusFromTouch();
                    tvMoreMyClasses.requestFocus();
                    break;
                case 1:
                    tvMoreMyHistory.requestFocusFromTouch();
                    tvMoreMyHistory.requestFocus();
                    break;
                case 2:
                    tvMoreMyCollection.requestFocusFromTouch();
                    tvMoreMyCollection.requestFocus();
                    break;
            }
        }
    };

    @Override
    public void registerDataManager() {
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        // For example, FocusPos 2 calls showHistoryTab, which creates and shows
        // StuHistoryFragment.
        focusPos = getIntent().getIntExtra("FocusPos", 0);
        switch (focusPos) {
            case 0:
                // No fragment is shown until a tab button gains focus.
                break;
            case 1:
                showClassesTab();
                break;
            case 2:
                showHistoryTab();
                break;
            case 3:
                showCollectionTab();
                break;
        }
        String grade = SpUtils.getString2(activity, "grade.cfg", "grade");
        // An empty stored grade leaves the layout's default grade text.
        if (!TextUtils.isEmpty(grade)) {
            tvHomeGrade.setText(grade);
        }
    }

    //更新时间
    private void updateTimeText() {
        // Runs on the worker thread started by refreshHandler. Only the text update is posted back
        // to the UI thread.
        final String time = CommonUtils.getNetworkTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvHomeTime != null) {
                    // An empty result keeps the previously shown time.
                    if (!TextUtils.isEmpty(time)) {
                        tvHomeTime.setText(time);
                    }
                }
            }
        });
    }

    //我的课程
    private void showClassesTab() {
        tvMoreMyClasses.setSelected(true);
        tvMoreMyCollection.setSelected(false);
        tvMoreMyHistory.setSelected(false);
        tvMoreMyClasses.requestFocus();
        tvMoreMyClasses.requestFocusFromTouch();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Created and added only on the first show. Later calls reuse the instance, and hiding
        // keeps it alive across tab switches.
        if (classesFragment == null) {
            classesFragment = MyClassesFragment.newInstance();
            transaction.add(R.id.fl_container, classesFragment);
            fragments.add(classesFragment);
        }
        // This also hides the tab about to be shown. The show call that follows in the same
        // transaction makes it visible again.
        hideAllFragments(transaction);
        transaction.show(classesFragment);
        transaction.commit();
    }

    //学习足迹
    private void showHistoryTab() {
        tvMoreMyClasses.setSelected(false);
        tvMoreMyCollection.setSelected(false);
        tvMoreMyHistory.setSelected(true);
        tvMoreMyHistory.requestFocus();
        tvMoreMyHistory.requestFocusFromTouch();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same lazy creation as the classes tab, built with a constructor instead of newInstance.
        if (historyFragment == null) {
            historyFragment = new StuHistoryFragment();
            transaction.add(R.id.fl_container, historyFragment);
            fragments.add(historyFragment);
        }
        hideAllFragments(transaction);
        transaction.show(historyFragment);
        transaction.commit();
    }

    //我的收藏
    private void showCollectionTab() {
        tvMoreMyClasses.setSelected(false);
        tvMoreMyCollection.setSelected(true);
        tvMoreMyHistory.setSelected(false);
        tvMoreMyCollection.requestFocus();
        tvMoreMyCollection.requestFocusFromTouch();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same lazy creation as the other two tabs.
        if (collectionFragment == null) {
            collectionFragment = new MyCollectionFragment();
            transaction.add(R.id.fl_container, collectionFragment);
            fragments.add(collectionFragment);
        }
        hideAllFragments(transaction);
        transaction.show(collectionFragment);
        transaction.commit();
    }

    /**
     * Adds a hide operation for each fragment in the list. Nothing runs until the caller commits.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final NamePair pair) {
        // "recommend" falls through to the grade handling below. "tel" only refreshes the user
        // panel. An empty action is ignored.
        final String action = pair.getFirst();
        if (pair != null && !TextUtils.isEmpty(action)) {
            switch (action) {
                case "recommend"://切换年级
                    break;
                case "tel"://绑定手机成功
                    refreshUserInfo();
                    return;
            }

            // Runs for every other non-empty action; getSecond() is treated as a grade name, and a
            // null value would throw in the switch.
            final String gradeName = pair.getSecond();
            tvHomeGrade.setText(gradeName);
            int gradeId;
            // Maps each known grade name to gradeId: three names give -3, -2 and -1, six give 1 to
            // 6, and any other name gives 0.
            switch (gradeName) {
                case "\u5c0f\u73ed":
                    gradeId = -3;
                    break;
                case "\u4e2d\u73ed":
                    gradeId = -2;
                    break;
                case "\u5927\u73ed":
                    gradeId = -1;
                    break;
                case "\u4e00\u5e74\u7ea7":
                    gradeId = 1;
                    break;
                case "\u4e8c\u5e74\u7ea7":
                    gradeId = 2;
                    break;
                case "\u4e09\u5e74\u7ea7":
                    gradeId = 3;
                    break;
                case "\u56db\u5e74\u7ea7":
                    gradeId = 4;
                    break;
                case "\u4e94\u5e74\u7ea7":
                    gradeId = 5;
                    break;
                case "\u516d\u5e74\u7ea7":
                    gradeId = 6;
                    break;
                default:
                    gradeId = 0;
                    break;
            }
            // The request goes out only when the name differs from the stored grade and some user
            // info string is stored. For example, picking the grade already saved sends nothing.
            if (!gradeName.equals(SpUtils.getString2(activity, "grade.cfg", "grade")) && !TextUtils.isEmpty(SpUtils.getString2(activity, "user_info.cfg", "userInfo"))) {
                DataManager.getInstance().updateGrade(gradeId, new ResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The new grade is saved to grade.cfg only after the server reports
                        // success.
                        SpUtils.putString(activity, "grade.cfg", "grade", pair.getSecond());
                    }

                    @Override
                    public void onFailure(JSONObject json, String error) {
                        // On failure the stored grade stays unchanged, but tvHomeGrade already
                        // shows the new name.
                        Log.i("devtest", "dev add getUserInfo onError json=" + json);
                    }
                });
            }
            // Runs whether or not a request was sent.
            dismissGradeDialog();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus switches tabs. Losing focus leaves the current fragment shown.
        switch (v.getId()) {
            case R.id.tv_more_my_classes:
                if (hasFocus) {
                    showClassesTab();
                }
                break;
            case R.id.tv_more_my_collection:
                if (hasFocus) {
                    showCollectionTab();
                }
                break;
            case R.id.tv_more_my_history:
                if (hasFocus) {
                    showHistoryTab();
                }
                break;
        }
    }

    /**
     * True when the last key reaching onKeyDown was D-pad Left; any other key resets it.
     */
    public boolean leftKeyPressed;//最近按下的是否为左方向键

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            leftKeyPressed = true;
        } else {
            leftKeyPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Click targets are bound by ButterKnife. Each case opens one dialog or activity.
     */
    @OnClick({R.id.tv_home_login, R.id.tv_home_grade, R.id.tv_home_renew_vip, R.id.tv_more_bound_phone})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_home_grade:
                showGradeDialog();
                break;
            case R.id.tv_home_login:
                openLogin();
                break;
            case R.id.tv_more_bound_phone:
                showBoundPhoneDialog();
                break;
            case R.id.tv_home_renew_vip:
                openRenewVip();
                break;
        }
    }

    /**
     * Created once and reused. It is shown through the support fragment manager.
     */
    private void showBoundPhoneDialog() {
        if (boundPhoneDialog == null) {
            boundPhoneDialog = BoundPhoneDialogFragment.newInstance();
        }
        boundPhoneDialog.show(getSupportFragmentManager(), "redeemCode");

    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("source", "moreClass");
        startActivity(intent);
    }

    /**
     * Opens the fee screen with fixed extras "fromAiqiyi" false and "isTop" "1".
     */
    private void openRenewVip() {
        Intent intent = new Intent(this, CartoonFeeActivity.class);
        intent.putExtra("fromAiqiyi", false);
        intent.putExtra("isTop", "1");
        startActivity(intent);
    }

    /**
     * Created once and reused. Unlike the phone dialog, it goes through the platform fragment
     * manager, so dismissGradeDialog must act on this same instance.
     */
    private void showGradeDialog() {
        if (gradeDialog == null) {
            gradeDialog = GradeSelectDialogFragment.newInstance();
        }
        gradeDialog.show(getFragmentManager(), "redeemCode");
    }

    public void dismissGradeDialog() {
        if (gradeDialog != null) {
            gradeDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // No check on the event action, so each branch runs for both key down and key up.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_SOFT_LEFT:
                // The soft-left key is consumed and goes no further.
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the activity here and is not passed to super.
                finish();
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Only the first visible fragment, checked in the order history, classes,
                // collection, gets the left override. Then the event still goes to super, which
                // applies it on this press.
                if (historyFragment != null && historyFragment.isVisible()) {
                    RecyclerViewMoreTV rvStuHistory = historyFragment.recyclerViewTV;
                    GridLayoutManager layoutManager = historyFragment.layoutManager;
                    setLeftFocusOverride(rvStuHistory, layoutManager, R.id.tv_more_my_history);
                } else if (classesFragment != null && classesFragment.isVisible()) {
                    RecyclerViewMoreTV rvMyClass = classesFragment.recyclerViewTV;
                    GridLayoutManager layoutManager = classesFragment.layoutManager;
                    setLeftFocusOverride(rvMyClass, layoutManager, R.id.tv_more_my_classes);
                } else if (collectionFragment != null && collectionFragment.isVisible()) {
                    RecyclerViewMoreTV rvMyClass = collectionFragment.recyclerViewTV;
                    GridLayoutManager layoutManager = collectionFragment.layoutManager;
                    setLeftFocusOverride(rvMyClass, layoutManager, R.id.tv_more_my_collection);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up is handled only for the history grid. Positions 0–2 jump to the renew button,
                // 3–4 to the grade button, and 5–9 move up within the page after a delay.
                if (historyFragment != null && historyFragment.isVisible()) {
                    final RecyclerView rvStuHistory = historyFragment.recyclerViewTV;
                    GridLayoutManager layoutManager = historyFragment.layoutManager;
                    View focusedChild = null;
                    if (rvStuHistory != null) {
                        if (layoutManager != null) {
                            focusedChild = layoutManager.getFocusedChild();
                            // With nothing focused in the grid, the key goes to the default
                            // handling.
                            if (focusedChild == null) {
                                break;
                            }
                            int focusedChildPosition = layoutManager.getPosition(focusedChild);
                            if (focusedChildPosition == 0 || focusedChildPosition == 1 || focusedChildPosition == 2) {
                                tvRenewVip.requestFocus();
                                return true;
                            } else if (focusedChildPosition == 3 || focusedChildPosition == 4) {
                                tvHomeGrade.requestFocus();
                                return true;
                            } else if (focusedChildPosition > 4 && focusedChildPosition < 10) {
                                final View upView = FocusFinder.getInstance().findNextFocus((ViewGroup) rvStuHistory.getRootView(), focusedChild, View.FOCUS_UP);
                                Log.i("MoreClassesAcitivity", "upView is null:" + (upView == null) + "");
                                if (upView != null) {
                                    // The event is consumed at once, and focus moves to the found
                                    // view only after 500 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            upView.requestFocus();
                                        }
                                    }, 500);
                                    return true;
                                }
                            }
                        }
                    }
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Uses pos % 5 as the column. Only column-0 items are changed, and only when the default left
     * target is neither null nor already the tab with nextLeftId. For example, position 10 is in
     * column 0; if Left would land elsewhere, its Left is pointed at the tab button.
     */
    private void setLeftFocusOverride(RecyclerViewMoreTV recyclerView, GridLayoutManager layoutManager, int nextLeftId) {
        if (recyclerView != null && layoutManager != null) {
            View focusedChild = layoutManager.getFocusedChild();
            if (focusedChild != null) {
                int itemPosition = layoutManager.getPosition(focusedChild);
                int columnPosition = itemPosition % 5;
                if (columnPosition != 1 && columnPosition == 0) {
                    View leftView = FocusFinder.getInstance().findNextFocus((ViewGroup) recyclerView.getRootView(), focusedChild, View.FOCUS_LEFT);
                    if (leftView == null || leftView.getId() == nextLeftId) {
                    } else {
                        focusedChild.setNextFocusLeftId(nextLeftId);
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscription made in initData and stops the clock's thread.
        EventBus.getDefault().unregister(this);
        // The interrupt ends TimeTickThread through the catch in its loop.
        timeTickThread.interrupt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_class;
    }

    /**
     * 更新时间的子线程
     */
    public class TimeTickThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Ticks until onDestroy interrupts it.
            while (!isInterrupted()) {
                // An interrupt during sleep clears the interrupted flag and throws, so the catch
                // returns rather than relying on the loop check.
                try {
                    Thread.sleep(1000L);
                    Message msg = new Message();
                    // 2 is the only what value refreshHandler acts on.
                    msg.what = 2;
                    refreshHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
