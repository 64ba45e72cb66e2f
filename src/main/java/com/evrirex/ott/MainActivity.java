/*
 * Runs the home screen, where a row of tab titles in an OpenTabHost and a ViewPagerTV of subject
 * fragments stay in step under a header with clock, grade, login and VIP controls. initData builds
 * six fragments and requests channel config. A non-null reply or a failure then runs
 * setupTabsAndPager on the UI thread, which may add a seventh fragment and calls setupEffectBridge
 * to wire tab focus and keys. onResume reads stored user, grade and first-launch values to set
 * header views and open dialogs, and starts a thread whose ticks refresh the clock. EventBus
 * events update the grade and phone status, and leaving by back takes two presses.
 */
package com.evrirex.ott;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.OpenTabHost;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.open.androidtvwidget.view.ViewPagerTV;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evrirex.ott.plugin.AiqiyiManager;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.entity.user.UserEntityX;
import com.evrirex.ott.event.NamePair;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.mine.MoreClassesAcitivity;
import com.evrirex.ott.ui.activity.tab.TabTitleAdapter;
import com.evrirex.ott.ui.fragment.chinese.ChineseFragment;
import com.evrirex.ott.ui.fragment.dialog.BoundPhoneDialogFragment;
import com.evrirex.ott.ui.fragment.dialog.GradeSelectDialogFragment;
import com.evrirex.ott.ui.fragment.dialog.HwProtocalDialogFragment;
import com.evrirex.ott.ui.fragment.english.EnglishFragment;
import com.evrirex.ott.ui.fragment.freezone.FreeZoneFragment;
import com.evrirex.ott.ui.fragment.math.MathFragment;
import com.evrirex.ott.ui.fragment.qiyiguo.NewQiYiGuoFragment;
import com.evrirex.ott.ui.fragment.recommend.NewRecommendFragment;
import com.evrirex.ott.ui.fragment.science.ScienceFragment;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.DeviceUtils;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.dialog.DialogCallback;
import com.evrirex.ott.view.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements OnTabSelectListener so that onTabSelect, registered in setupTabsAndPager, moves the
 * pager to the tab picked in OpenTabHost.
 */
public class MainActivity extends BaseActivity implements OpenTabHost.OnTabSelectListener {

    /**
     * These are kept as fields as well as in the fragments list so that onEvent can push a new
     * grade straight into four of them; qiyiguoFragment stays null unless the channel config
     * yields "1".
     */
    private NewRecommendFragment recommendFragment;
    private MathFragment mathFragment;
    private EnglishFragment englishFragment;
    private ChineseFragment chineseFragment;
    private ScienceFragment scienceFragment;
    private FreeZoneFragment freeZoneFragment;
    private NewQiYiGuoFragment qiyiguoFragment;
    private BoundPhoneDialogFragment boundPhoneDialog;
    /**
     * Page order for MainPagerAdapter. onTabSelect and updateTabSelection pass a tab index
     * straight to the pager as a page index, so the add order here decides which page each tab
     * opens.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Filled from title views 0 to 5 in setupEffectBridge, and qiyiguoTab from view 6 in
     * setupTabsAndPager. setupDownFocus reads their selected state, so they must be assigned
     * before a header view handles a down key.
     */
    private TextViewWithTTF cartoonTab;
    private TextViewWithTTF mathTab;
    private TextViewWithTTF englishTab;
    private TextViewWithTTF chineseTab;
    private TextViewWithTTF scienceTab;
    private TextViewWithTTF qiyiguoTab;
    private TextViewWithTTF recommendTab;
    /**
     * Both dialogs are created on first use and the same instance is reused on every later show.
     */
    private GradeSelectDialogFragment gradeDialog;
    private HwProtocalDialogFragment protocolDialog;

    @BindView(R.id.tv_home_time)
    TextView tvHomeTime;
    @BindView(R.id.iv_phone_unbound)
    ImageView ivPhoneUnbound;
    @BindView(R.id.tv_home_grade)
    TextView tvHomeGrade;
    @BindView(R.id.tv_home_vip_attractive)
    TextView tvHomeVipAttractive;
    @BindView(R.id.tv_home_renew_vip)
    TextViewWithTTF tvRenewVip;
    @BindView(R.id.tv_home_login)
    TextView tvHomeLogin;

    @BindView(R.id.tv_user_center)
    TextView tvUserCenter;

    /**
     * Shown only when onResume can parse a stored user; it hides again on a resume where no user
     * parses.
     */
    @BindView(R.id.fl_user_center)
    FrameLayout flUserCenter;

    @BindView(R.id.main_browse_fragment)
    LinearLayout mainBrowseFragment;

    @BindView(R.id.openTabHost)
    OpenTabHost mOpenTabHost;

    @BindView(R.id.viewpager)
    ViewPagerTV viewpager;

    private MainPagerAdapter pagerAdapter;

    private MainCallback callback;

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread. For each what == 1 tick it starts a new thread, so updateTime's time lookup runs off
     * the main thread and only the final text change goes back through runOnUiThread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateTime();
                    }
                }).start();

            }
        }
    };

    /**
     * Holds the channel-config value. "1" enables the seventh tab; anything else, including the
     * default "0", gives six.
     */
    private String qiyiguoState = "0";

    /**
     * Holds the grade read from grade.cfg in onResume; onEvent uses a local of the same name and
     * leaves this field unchanged.
     */
    private String grade;

    /**
     * Read from the intent's "login" extra on every onResume. onPause swaps in an intent whose
     * extra is empty, so a later resume without a new intent sees the empty value, not the earlier
     * flag.
     */
    private String loginFlag;
    private boolean initialized = false;

    private TabTitleAdapter tabAdapter;
    private int currentPosition;
    private int slideState;
    /**
     * Index of the page the pager last reported as selected through onPageSelected.
     */
    private int currentPage = 0;

    /**
     * Static, so the flag is shared by every instance of this activity. It is true only during the
     * 2000 ms window after a first back press.
     */
    private static boolean exitPending;
    private static int sequence;
    /**
     * Any message clears exitPending; handleBackPress posts one 2000 ms later to close the
     * double-press window.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;

        }
    };


    public interface MainCallback {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void registerDataManager() {

    }

    /**
     * Registered here and unregistered only in onDestroy, so onEvent keeps receiving events while
     * the activity is paused or stopped.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
    }

    private void initListeners() {

    }

    /**
     * When this returns, the tabs and pager are not built yet: they appear only after the
     * channel-config request completes and setupTabsAndPager runs.
     */
    @Override
    protected void initData() {
        initListeners();
        initFragments();
        setEffectParams(R.drawable.exit_focus, 15, 15,  15,  15);
        Log.i("devtest","dev add test shengji....");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }





    /**
     * The six fragments fixed here are pages 0 to 5 in this order; the config reply only decides
     * whether a seventh page is appended after them.
     */
    private void initFragments() {
        DataManager.getInstance().init(this);
        recommendFragment = NewRecommendFragment.newInstance();
        mathFragment = MathFragment.newInstance();
        englishFragment = EnglishFragment.newInstance();
        chineseFragment = ChineseFragment.newInstance();
        scienceFragment = ScienceFragment.newInstance();
        freeZoneFragment = FreeZoneFragment.newInstance();

        fragments.add(recommendFragment);
        fragments.add(mathFragment);
        fragments.add(englishFragment);
        fragments.add(chineseFragment);
        fragments.add(scienceFragment);
        fragments.add(freeZoneFragment);

        // The same CHANNEL value is read again in onResume, where "hw" chooses the protocol dialog
        // over the grade dialog.
        String channel = DeviceUtils.getMetaData(activity, "CHANNEL");

        // Each branch hands its work to runOnUiThread before touching fragments or views, so pager
        // and tab setup happen on the UI thread whichever thread delivers the callback.
        DataManager.getInstance().requestChannelConfig(channel, "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // With a null response neither inner branch runs, so setupTabsAndPager is not
                // called for that reply.
                if (response != null){
                    JSONObject body = JSONUtils.getJSONObject(response,"body",null);
                    if (body != null){
                        // Every key in body is read in turn, so qiyiguoState ends up holding the
                        // last key's value. Only a value of "1" adds the seventh fragment.
                        Iterator<String> iterator = body.keys();
                        while (iterator.hasNext()){
                            String s = iterator.next();
                            qiyiguoState = JSONUtils.getString(body, s, "0");
                        }
                        // The seventh fragment is appended before setupTabsAndPager builds the
                        // adapter over fragments. With qiyiguoState "1" the pager count is 7; with
                        // any other value it is 6.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.equals(qiyiguoState,"1")){
                                    qiyiguoFragment = NewQiYiGuoFragment.newInstance();
                                    fragments.add(qiyiguoFragment);
                                }
                                setupTabsAndPager();
                            }
                        });

                    }else {
                        // No body object: qiyiguoState keeps its default "0" and the pager gets
                        // six pages.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setupTabsAndPager();
                            }
                        });

                    }
                }
            }
            @Override
            public void onFailure(JSONObject errorResponse, String errorMsg) {
                // A failed request also ends in setupTabsAndPager, with the default "0" state and
                // six pages.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupTabsAndPager();
                    }
                });

            }
        });
        // Added right after the request starts, before any adapter exists. It keeps the tab
        // highlight in step whenever the pager selects a page, by swipe or by setCurrentItem.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateTabSelection(mOpenTabHost, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        Log.i("MainActivity", "onPageScrollStateChanged: SCROLL_STATE_DRAGGING");
                        break;
                    // While the pager settles on a page, any running effect animation is cleared
                    // and the bridge's transition time is set to 0. The IDLE branch puts it back
                    // to 10 once the next effect animation ends.
                    case ViewPager.SCROLL_STATE_SETTLING:

                        currentPosition = viewpager.getCurrentItem();

                        effectBridge.clearAnimator();
                        effectBridge.setTranDurAnimTime(0);

                        Log.i("MainActivity", "onPageScrollStateChanged: SCROLL_STATE_SETTLING position==" + currentPosition + "    slideState===" + slideState);
                        break;
                    // A fresh listener replaces the old one at every idle state. From then on,
                    // each animation end sets the transition time back to 10, undoing the 0 set
                    // while settling.
                    case ViewPager.SCROLL_STATE_IDLE:
                        //设置动画监听
                        effectBridge.setOnAnimatorListener(new OpenEffectBridge.NewAnimatorListener() {
                            @Override
                            public void onAnimationStart(OpenEffectBridge obj, View target, Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(OpenEffectBridge obj, View target, Animator animator) {

                                effectBridge.setTranDurAnimTime(10);
                            }
                        });
                        if (topView != null) {
                            topView.bringToFront();
                        }
                        Log.i("MainActivity", "onPageScrollStateChanged: SCROLL_STATE_IDLE");
                        break;
                }
            }
        });
    }

    View topView;
    /**
     * Created and started only while null in onResume, so later resumes reuse the running thread;
     * onDestroy interrupts it.
     */
    private TimeTickThread timeTickThread;

    /**
     * The sleep comes before the first message, so the first clock refresh is requested one second
     * after start.
     */
    public class TimeTickThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The loop sends one what == 1 tick per second until onDestroy interrupts it.
            while (!isInterrupted()) {
                // An interrupt during sleep lands in the catch and returns. An interrupt between
                // sleeps is caught by the isInterrupted check on the next pass.
                try {
                    sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    timeHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Passes qiyiguoState to TabTitleAdapter, the same value that decided whether fragments got a
     * seventh page. It must run on the UI thread and only after fragments is complete.
     */
    private void setupTabsAndPager() {
        tabAdapter = new TabTitleAdapter(qiyiguoState);
        mOpenTabHost.setOnTabSelectListener(this);
        mOpenTabHost.setAdapter(tabAdapter);

        // The seventh title (index 6) is wired only when the host reports more than six title
        // views. It then gets down focus into its first item, right focus to title_bar7, plain
        // style, and the shared key listener.
        if (CommonUtils.isListNotEmpty(mOpenTabHost.getAllTitleView())&&mOpenTabHost.getAllTitleView().size()>6) {
            qiyiguoTab = (TextViewWithTTF) mOpenTabHost.getTitleViewIdAt(6);
            qiyiguoTab.setNextFocusDownId(R.id.item_qiyiguo0);
            qiyiguoTab.setNextFocusRightId(R.id.title_bar7);
            qiyiguoTab.setTypeface(null, Typeface.NORMAL);
            qiyiguoTab.setSelected(false);
            bindTabKeyListener(qiyiguoTab, 6);
        }

        // MainPagerAdapter keeps a reference to fragments rather than a copy, so page i is always
        // fragments.get(i).
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 7 covers all six or seven pages, so once a page is created it stays alive
        // while the user moves between tabs.
        viewpager.setOffscreenPageLimit(7);
        setupEffectBridge();
    }

    /**
     * Resets to page 0 with title 0 focused, bold and selected and titles 1 to 5 plain, then wires
     * down targets and key listeners. Titles are fetched by fixed index, so at least six must
     * exist. onEvent calls this again 500 ms after a "recommend" event to restore the same state.
     */
    public void setupEffectBridge() {
        viewpager.setCurrentItem(0);
        View view;



            view = mOpenTabHost.getTitleViewIndexAt(0);
            cartoonTab = (TextViewWithTTF) view;
            // Both focus requests are made so title 0 takes focus whether or not the device is in
            // touch mode.
            cartoonTab.requestFocus();
            cartoonTab.requestFocusFromTouch();
            cartoonTab.setTypeface(null, Typeface.BOLD);
            cartoonTab.setSelected(true);
            view = mOpenTabHost.getTitleViewIdAt(1);
            recommendTab = (TextViewWithTTF) view;
            view = mOpenTabHost.getTitleViewIdAt(2);
            mathTab = (TextViewWithTTF) view;
            view = mOpenTabHost.getTitleViewIdAt(3);
            englishTab = (TextViewWithTTF) view;
            view = mOpenTabHost.getTitleViewIdAt(4);
            chineseTab = (TextViewWithTTF) view;
            view = mOpenTabHost.getTitleViewIdAt(5);
            scienceTab = (TextViewWithTTF) view;
            // Each title's down key leads by id to the first item of one page layout.
            cartoonTab.setNextFocusDownId(R.id.item_recommend0);
            recommendTab.setNextFocusDownId(R.id.item_math0);
            mathTab.setNextFocusDownId(R.id.item_english0);
            englishTab.setNextFocusDownId(R.id.item_chinese0);
            chineseTab.setNextFocusDownId(R.id.item_science0);
            scienceTab.setNextFocusDownId(R.id.item_freezone0);
            recommendTab.setTypeface(null, Typeface.NORMAL);
            recommendTab.setSelected(false);
            mathTab.setTypeface(null, Typeface.NORMAL);
            mathTab.setSelected(false);
            englishTab.setTypeface(null, Typeface.NORMAL);
            englishTab.setSelected(false);
            chineseTab.setTypeface(null, Typeface.NORMAL);
            chineseTab.setSelected(false);
            scienceTab.setTypeface(null, Typeface.NORMAL);
            scienceTab.setSelected(false);
            // Each listener carries its own fixed index. An arrow key on title n marks title n
            // selected and, on API 24 and up, moves the pager to page n.
            bindTabKeyListener(cartoonTab, 0);
            bindTabKeyListener(recommendTab, 1);

            bindTabKeyListener(mathTab, 2);
            bindTabKeyListener(englishTab, 3);
            bindTabKeyListener(chineseTab, 4);
            bindTabKeyListener(scienceTab, 5);

            // These header views choose their down target at key time from whichever tab is
            // selected, not from a fixed id.
            setupDownFocus(tvRenewVip);
            setupDownFocus(tvUserCenter);
            setupDownFocus(tvHomeLogin);
            setupDownFocus(tvHomeGrade);

    }

    /**
     * setNextFocusDownId is changed inside onKey and false is returned, so the framework's normal
     * focus search for this same key press uses the new id. Example: with mathTab selected, down
     * from tvHomeGrade lands on title_bar3. If no tab reads as selected, the previous id stays.
     */
    private void setupDownFocus(final TextView target) {
        target.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (cartoonTab.isSelected()) {
                        target.setNextFocusDownId(R.id.title_bar1);
                    } else if (recommendTab.isSelected()) {
                        target.setNextFocusDownId(R.id.title_bar2);
                    } else if (mathTab.isSelected()) {
                        target.setNextFocusDownId(R.id.title_bar3);
                    } else if (englishTab.isSelected()) {
                        target.setNextFocusDownId(R.id.title_bar4);
                    } else if (chineseTab.isSelected()) {
                        target.setNextFocusDownId(R.id.title_bar5);
                    } else if (scienceTab.isSelected()) {
                        target.setNextFocusDownId(R.id.title_bar6);
                    } else if (qiyiguoTab != null && qiyiguoTab.isSelected()) {
                        target.setNextFocusDownId(R.id.title_bar7);
                    }
                }
                return false;
            }
        });

    }

    // Any D-pad key on a tab title re-applies the tab selection state
    private void bindTabKeyListener(TextViewWithTTF tab, final int index) {
        // Keys other than the four arrows do nothing here. Returning false lets the framework
        // still move focus. The listener runs for both the down and up action of each key.
        tab.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        updateTabSelection(mOpenTabHost, index);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        updateTabSelection(mOpenTabHost, index);
                    }
                } else {
                    updateTabSelection(mOpenTabHost, index);
                }
                return false;
            }
        });
    }

    /**
     * @param mOpenTabHost 底部菜单
     * @param selected     选中的索引号
     */
    public void updateTabSelection(OpenTabHost mOpenTabHost, int selected) {
        // Walks every title by index. The title at selected gets white text, bold type and
        // selected state, and the rest get normal type and a colour from another package's
        // resources. Only on API 24 and up does this also move the pager. A selected value outside
        // the range leaves every title unselected.
        List<View> views = mOpenTabHost.getAllTitleView();
        View view;
        for (int i = 0; i < views.size(); i++) {
            view = mOpenTabHost.getTitleViewIndexAt(i);
            TextViewWithTTF tvTabTile = (TextViewWithTTF) view;
            if (tvTabTile != null) {
                final Resources res = tvTabTile.getResources();
                if (res != null) {
                    if (i == selected) {
                        tvTabTile.setTextColor(res.getColor(android.R.color.white));
                        tvTabTile.setTypeface(null, Typeface.BOLD);
                        tvTabTile.setSelected(true);
                        if (Build.VERSION.SDK_INT >= 24 && viewpager != null) {
                            viewpager.setCurrentItem(i);
                        }

                    } else {
                        tvTabTile.setTextColor(res.getColor(com.letv.tvos.intermodal.R.color.white));
                        tvTabTile.setTypeface(null, Typeface.NORMAL);
                        tvTabTile.setSelected(false);
                    }
                }

            }
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("MainActivity", "onNewIntent: ");
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        loginFlag = intent.getStringExtra("login");
        // With a login flag present, a stored user whose tel is null or blank gets the bind-phone
        // dialog; a null parse result or a null user part skips it.
        if (CommonUtils.isValidString(loginFlag)) {
            String userInfo = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
            Log.i("MainActivity", "onEvent: userInfo====" + userInfo);
            UserEntity userEntity = JsonUtils.fromJson2(userInfo, UserEntity.class);
            if (userEntity != null) {
                UserEntityX userInfoEntity = userEntity.getUser();
                if (userInfoEntity != null) {
                    String tel = userInfoEntity.getTel();
                    if (tel == null || tel.trim().equals("")) {
                        showBindPhoneDialog();
                    }
                }
            }

        }

        // Each return to this screen calls stopAiqiyi, the same call onKeyDown makes when closePop
        // returns false.
        AiqiyiManager.getInstance().stopAiqiyi();
        MiStatInterface.recordPageStart(this, "MainActivity");
        DataManager.getInstance().init(this);
        // A stored "1" opens the first-launch dialogs. On the hw channel the protocol dialog comes
        // first and the grade dialog follows only on onAccept. Until showGradeDialog writes "2",
        // every resume opens them again.
        String isFirst = SpUtils.getString2(activity,"first_come.cfg","first");
        //判断是否是第一个启动（首页）
        if (CommonUtils.isValidString(isFirst) && isFirst.equals("1")) {
            //接入渠道
            String channel = DeviceUtils.getMetaData(this, "CHANNEL");
            if ("hw".equals(channel)) {
                showProtocolDialog();
            } else {
                showGradeDialog();
            }
        }
        //判断是否登录
        String s = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
        UserEntity user = JsonUtils.fromJson2(s, UserEntity.class);
        // No parsed user: the login and renew entries are shown, and the user center and VIP promo
        // are hidden.
        if (user == null) {
            tvHomeLogin.setVisibility(View.VISIBLE);
            tvRenewVip.setVisibility(View.VISIBLE);
            flUserCenter.setVisibility(View.GONE);
            tvHomeVipAttractive.setVisibility(View.GONE);
        } else {
            flUserCenter.setVisibility(View.VISIBLE);
            tvHomeVipAttractive.setVisibility(View.GONE);
            tvHomeLogin.setVisibility(View.GONE);
            user.getProfile();

            //解析是否有绑手机号
            UserEntityX userInfo = user.getUser();
            if (userInfo != null) {
                String tel = userInfo.getTel();
                if (CommonUtils.isValidString(tel)) {
                    ivPhoneUnbound.setVisibility(View.GONE);
                } else {
                    ivPhoneUnbound.setVisibility(View.VISIBLE);
                }
            }
        }



        // An empty or missing grade leaves tvHomeGrade's text unchanged.
        grade = SpUtils.getString2(activity, "grade.cfg", "grade");
        if (!TextUtils.isEmpty(grade)) {
            tvHomeGrade.setText(grade);
            Log.i("MainActivity", "onResume: grade == " + grade);
        }

        if (timeTickThread == null) {
            timeTickThread = new TimeTickThread();
            timeTickThread.start();
        }

    }

    /**
     * One instance is reused and shown through the support fragment manager, while the grade
     * dialog goes through getFragmentManager.
     */
    private void showBindPhoneDialog() {
        if (boundPhoneDialog == null) {
            boundPhoneDialog = BoundPhoneDialogFragment.newInstance();
        }
        boundPhoneDialog.show(getSupportFragmentManager(), "redeemCode");
    }

    /**
     * Runs on the short thread started by timeHandler. The text is applied only when non-empty and
     * the view is bound, so an empty result leaves the previous time on screen.
     */
    private void updateTime() {
        final String time = CommonUtils.getNetworkTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvHomeTime != null && !TextUtils.isEmpty(time)) {
                    tvHomeTime.setText(time);
                }
            }
        });
    }


    @Override
    public void onTabSelect(OpenTabHost tab, View target, int index) {

        if (viewpager != null) {
            viewpager.setCurrentItem(index);
        }
    }


    @OnClick({R.id.tv_home_renew_vip, R.id.tv_user_center, R.id.tv_home_login, R.id.tv_home_grade})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_renew_vip:
                Intent intent = new Intent(this, CartoonFeeActivity.class);
                intent.putExtra("isTop", "1");
                startActivity(intent);
                break;
            case R.id.tv_home_grade:
                showGradeDialog();
                break;
            case R.id.tv_user_center:
                String s = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
                if (CommonUtils.isValidString(s)) {
                    Intent intent1 = new Intent(this, MoreClassesAcitivity.class);
                    intent1.putExtra("FocusPos", 2);
                    startActivity(intent1);
                } else {
                    openLogin();
                }
                break;
            case R.id.tv_home_login:
                openLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Tags the login launch with source "main".
     */
    private void openLogin() {
        Intent intent1 = new Intent(this, LoginActivity.class);
        intent1.putExtra("source", "main");
        startActivity(intent1);
    }

    /**
     * Writing "2" here is what stops onResume from opening the first-launch dialogs on later
     * resumes.
     */
    private void showGradeDialog() {
        if (gradeDialog == null) {
            gradeDialog = GradeSelectDialogFragment.newInstance();
        }
        gradeDialog.show(getFragmentManager(), "redeemCode");
        SpUtils.putString(activity, "first_come.cfg", "first", "2");
    }

    /**
     * The dialog cannot be cancelled, so the user must pick. onAccept dismisses it and opens the
     * grade dialog. onReject asks for confirmation, and on confirm it dismisses, finishes and
     * exits the process. The callback is replaced on each call.
     */
    private void showProtocolDialog() {
        if (protocolDialog == null) {
            protocolDialog = HwProtocalDialogFragment.newInstance();
        }
        protocolDialog.setCancelable(false);
        protocolDialog.setCallback(new HwProtocalDialogFragment.ProtocolCallback() {
            @Override
            public void onReject() {
                DialogHelper.showConfirmDialog(activity, "是否要退出程序？", new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        protocolDialog.dismiss();
                        finish();
                        System.exit(0);
                    }
                });
            }

            @Override
            public void onAccept() {
                protocolDialog.dismiss();
                showGradeDialog();
            }
        });
        protocolDialog.show(getSupportFragmentManager(), "hwProtocol");
    }


    /**
     * Does nothing while gradeDialog is null. It runs after a "grade" event and on every back key
     * event.
     */
    public void dismissGradeDialog() {
        if (gradeDialog != null) {
            gradeDialog.dismiss();
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NamePair pair) {
        if (pair != null && !TextUtils.isEmpty(pair.getFirst())) {
            if (pair.getFirst().equals("recommend")) {
                // Built inside a main-thread callback, so this Handler posts to the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupEffectBridge();
                    }
                }, 500);

            } else if (pair.getFirst().equals("grade")) {
                String grade = pair.getSecond();
                tvHomeGrade.setText(grade);
                //推荐
                recommendFragment.setGrade(grade);
                //数学
                mathFragment.setGrade(grade);
                //英语
                englishFragment.setGrade(grade);
                //语文
                chineseFragment.setGrade(grade);
                Log.i("MainActivity", "onEvent: grade == " + grade);
                dismissGradeDialog();
            } else if (pair.getFirst().equals("tel")) {
                String tel = pair.getFirst();
                if (CommonUtils.isValidString(tel)) {
                    ivPhoneUnbound.setVisibility(View.GONE);
                } else {
                    ivPhoneUnbound.setVisibility(View.VISIBLE);
                }
            } else if (pair.getFirst().equals("100001")) {
                Toast.makeText(activity, "您已成功领取3天会员权益", Toast.LENGTH_LONG).show();
            } else if (pair.getFirst().equals("100000")) {
                Toast.makeText(activity, "您已是注册用户", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void setCallback(MainCallback listener) {
        this.callback = listener;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismissGradeDialog();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("MainActivity", "onPause: ");
        Intent intent = new Intent();
        intent.putExtra("login", "");
        setIntent(intent);
        MiStatInterface.recordPageEnd();

    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in initViews, and the interrupt stops the
        // tick loop.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timeTickThread != null) {
            timeTickThread.interrupt();
        }

    }


    /**
     * Serves pages straight from the shared fragments list; getCount is 0 for a null list.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            fragmentList = fragments;
            titles.add("推荐");
            titles.add("数学");
            titles.add("英语");
            titles.add("语文");
            titles.add("科学探索");
            titles.add("免费专区");
            titles.add("精品动画");
        }

        /**
         * Returns the list entry itself, so the same fragment instance always backs a given page
         * index.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList != null ? fragmentList.size() : 0;
        }

        /**
         * An empty override: the adapter never detaches or destroys a page's fragment when the
         * pager lets go of it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
           if (!AiqiyiManager.getInstance().closePop(activity)){
               AiqiyiManager.getInstance().stopAiqiyi();
               return true;
           }
            // The pager's current item is used as a title index, matching the one-to-one tab and
            // page order used throughout.
            final TextViewWithTTF currentTab = (TextViewWithTTF) mOpenTabHost.getTitleViewIndexAt(viewpager.getCurrentItem());
            if (currentTab != null && !currentTab.hasFocus()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentTab.requestFocus();
                    }
                }, 100);
                return true;

            } else {
                handleBackPress();
            }
            return false;
        }
    }

    /**
     * The first press sets exitPending, shows a toast and schedules the reset 2000 ms later; a
     * second press inside that window finishes the activity and calls System.exit(0). Example:
     * presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s each only show the toast.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

}
