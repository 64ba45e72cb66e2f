/*
 * Shows the signed-in user and a horizontal, TV-focusable row of purchasable products for the
 * interaction id passed in the launching intent, and starts a purchase for the chosen item.
 * registerDataManager reads the stored user record, redirecting to login when none can be read,
 * then reads the id, "code" and "genral" extras and asks DataManager.checkAccess for products.
 * Those products are appended to the list the adapter was built on, and focus then moves to the
 * first item. A click prepares PaymentManager and calls startPay, which creates a server order and
 * passes its number and notify URL to PaymentManager. Payment and auth outcomes come back as
 * TwoPartParams events on the main thread.
 */
package com.evrirex.ott.ui.activity.fee;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.orhanobut.logger.Logger;
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.PaymentManager;
import com.evrirex.ott.model.BaseContextHolder;
import com.evrirex.ott.plugin.AiqiyiManager;
import com.evrirex.ott.entity.fee.ListEntity;
import com.evrirex.ott.entity.fee.ProductListEntity;
import com.evrirex.ott.entity.user.ProfileEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.entity.user.UserEntityX;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.event.TwoPartParams;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.DeviceUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.fee.adapter.InteractionFeeAdapter;
import com.evrirex.ott.view.CircleImageView;
import com.evrirex.ott.view.dialog.DialogCallback;
import com.evrirex.ott.view.dialog.DialogHelper;
import com.evrirex.ott.view.recyclerview.RecyclerViewFilterTV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 互动策略关联的商品列表页面
 */

public class InteractionFeeActivity extends BaseActivity {

    /**
     * Filled by InteractionFeeActivity_ViewBinding when the layout is bound, so these fields are
     * package-private rather than private.
     */
    @BindView(R.id.iv_user)
    CircleImageView ivUser;
    @BindView(R.id.tv_interaction_user_exist)
    TextViewWithTTF tvInteractionUserExist;
    @BindView(R.id.rv_interaction_fee_list)
    RecyclerViewFilterTV rvInteractionFeeList;
    @BindView(R.id.tv_vip_expire)
    TextView tvVipExpire;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    /**
     * The adapter holds this same list, so adapter positions index straight into it; loadProducts
     * appends to it and the click handler reads from it by position.
     */
    private List<ListEntity> products = new ArrayList<>();
    /**
     * Set in registerDataManager from PaymentManager.getInstance(); the click handler, startPay
     * and onActivityResult all use it.
     */
    private PaymentManager payManager;
    private InteractionFeeAdapter adapter;
    /**
     * Comes from the "id" extra, defaulting to 0; it is sent as the order's second argument and
     * handed back to the detail screen on payment success.
     */
    private int interactionId;

    /**
     * Both start as "" but are overwritten by getStringExtra, which yields null when the extra is
     * absent; startPay joins them into the order source.
     */
    private String code = "";
    private String generalSource = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interaction_fee;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Registration is needed for onMessageEvent to receive payment events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        setEffectParams(R.color.transparent, 15, 15, 15, 15);
        setupRecyclerView(rvInteractionFeeList);
        rvInteractionFeeList.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Position maps directly to products because the adapter shares that list.
                ListEntity listEntity = products.get(position);
                String product = listEntity.getProduct();
                // Channel is read from the manifest meta-data key "CHANNEL".
                String channel = DeviceUtils.getMetaData(InteractionFeeActivity.this.activity, "CHANNEL");

                // On the "tcl" channel a no-op ready callback and a result listener that toasts on
                // success are registered; every other channel calls init instead. In both cases
                // startPay follows.
                if ("tcl".equals(channel)) {
                    payManager.onPayReady(InteractionFeeActivity.this.activity, new BaseContextHolder.Callback() {
                        @Override
                        public void onCallback(String callbackType) {
                        }
                    });

                    payManager.onPayResult(new BaseContextHolder.Listener() {
                        @Override
                        public void onResult(boolean isSuccess, String type) {
                            if (isSuccess) {
                                Toast.makeText(InteractionFeeActivity.this.activity, "支付成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    payManager.init(InteractionFeeActivity.this.activity);
                }

                startPay(product, listEntity);
            }
        });
    }

    @Override
    protected void registerDataManager() {
        // The user record is JSON stored in "user_info.cfg" under key "userInfo"; a null parse
        // result sends the user to login.
        UserEntity userData = JsonUtils.fromJson2(SpUtils.getString2(activity, "user_info.cfg", "userInfo"), UserEntity.class);
        if (null == userData) {
            showToast("用户信息获取失败，请登录");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("source", "main");
            startActivity(intent);
            // finish() only schedules closing, so the extras below are still read and products
            // still requested.
            finish();
        } else {
            showUserInfo(userData);
        }
        // With no "id" extra this is 0, and the check below then skips loading products.
        interactionId = getIntent().getIntExtra("id", 0);
        code = getIntent().getStringExtra("code");
        // The extra key is spelled "genral" and must match whatever starts this screen.
        generalSource = getIntent().getStringExtra("genral");
        if (interactionId != 0) {
            loadProducts(interactionId);
        }
        payManager = PaymentManager.getInstance();

    }

    private void showUserInfo(UserEntity userData) {
        ProfileEntity profile = userData.getProfile();
        UserEntityX userInfo = userData.getUser();

        // Profile and user parts are each optional; a missing part leaves its views as laid out.
        if (null != profile) {
            // 判断用户会员信息是否过期
            if (profile.getVip() == 0) {
                // 非会员隐藏
                tvVipExpire.setVisibility(View.GONE);
            } else {
                tvVipExpire.setVisibility(View.VISIBLE);
            }
            tvVipExpire.setText(profile.getDays());
        }

        if (null != userInfo) {
            // The avatar is drawn circular, with R.mipmap.default_img passed as the default image.
            ImageLoader.getInstance().loadCircleImage(activity, userInfo.getHeadimgurl(),
                    R.mipmap.default_img, ivUser);
            tvUserName.setText(userInfo.getNickname());
        }
    }

    private void setupRecyclerView(RecyclerViewTV recyclerView) {
        // Removing the item animator stops the default change animations when notifyDataSetChanged
        // rebinds items.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(setupEffectBridge());
    }

    private RecyclerView.Adapter setupEffectBridge() {
        adapter = new InteractionFeeAdapter(this, products);
        // Stable ids let RecyclerView keep each item's view across notifyDataSetChanged; this
        // relies on the adapter's getItemId.
        adapter.setHasStableIds(true);
        return adapter;
    }

    private RecyclerView.LayoutManager createLayoutManager() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Products are laid out as one horizontal row for left and right navigation.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    private void loadProducts(int interactionId) {
        // Products arrive only through onFailure: a response whose "error" field is "-1" carries a
        // "body" parsed as ProductListEntity. onSuccess does nothing.
        DataManager.getInstance().checkAccess(interactionId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onFailure(JSONObject jsonObject, String error) {
                if (jsonObject != null) {
                    JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                    String errorStr = JSONUtils.getString(jsonObject, "error", null);
                    if (errorStr.equals("-1")) {
                        //解析商品列表数据
                        ProductListEntity bodyInfo = (ProductListEntity) JsonUtils.fromJson2(body.toString(), ProductListEntity.class);

                        List<ListEntity> list = bodyInfo.getList();
                        if (CommonUtils.isListNotEmpty(list)) {
                            // Items are appended, not replacing what is already there.
                            products.addAll(list);
                        }

                        // The response callback may not run on the UI thread, so the adapter
                        // refresh and focus change are posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                focusFirstItem();
                            }
                        });
                    }
                }
            }
        });

    }

    private void focusFirstItem() {
        // Built inside the runOnUiThread block, this Handler posts to the UI thread; the 300 ms
        // delay gives RecyclerView time to lay out, because findViewHolderForAdapterPosition(0)
        // returns null until it has.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InteractionFeeAdapter.InteractionViewHolder interactionViewHolder = (InteractionFeeAdapter.InteractionViewHolder) rvInteractionFeeList.findViewHolderForAdapterPosition(0);
                // Focus is requested on the list even when the first holder is not yet available.
                rvInteractionFeeList.requestFocusFromTouch();
                if (null != interactionViewHolder) {
                    interactionViewHolder.itemView.requestFocus();
                }
            }
        }, 300);
    }

    private void startPay(final String product, final ListEntity listEntity) {

        // Example: generalSource "home" and code "42" give source "home:42"; when neither is
        // valid, source stays "".
        String source = "";
        if (CommonUtils.isValidString(generalSource) || CommonUtils.isValidString(code)) {
            source = generalSource + ":" + code;
        }

        try {
            // CHANNEL is read again through PackageManager; a lookup failure or missing meta-data
            // throws and is caught below, so no order is made.
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("CHANNEL");
            // On the "hunancable" channel no order is created here.
            if (!"hunancable".equals(channel)) {
                // interactionId is sent as a string, for example 12 becomes "12".
                DataManager.getInstance().createOrder(product, interactionId + "", source, new ResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject != null) {

                            // Four body fields are read, but only orderNo and notifyUrl reach
                            // PaymentManager.
                            JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", null);
                            String orderNo = JSONUtils.getString(body.toString(), "orderNo", null);

                            //支付结果地址
                            String notifyUrl = JSONUtils.getString(body.toString(), "notifyUrl", null);
                            String transactionId = JSONUtils.getString(body.toString(), "transactionID", null);
                            //付费成功等的跳转地址
                            String payJump = JSONUtils.getString(body.toString(), "payJump", null);


                            // The payment screen is started on the UI thread because this callback
                            // may run elsewhere.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //调用支付接口
                                    payManager.startPay(orderNo, listEntity.getTitle(), listEntity.getSales(),
                                            listEntity.getDescription(), "", listEntity.getProduct(), notifyUrl, "");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(JSONObject response, String message) {

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void logout(final String uid) {
        // No request is sent when the uid is not a valid string; on success the stored uid in
        // "uid.cfg" is cleared, and a failure is ignored.
        if (CommonUtils.isValidString(uid)) {
            DataManager.getInstance().logout(uid, "", CommonUtils.getCurrentTimestamp(), new ResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    Logger.i("登出成功");
                    SpUtils.putString(InteractionFeeActivity.this.activity, "uid.cfg", "uid", null);
                }

                @Override
                public void onFailure(JSONObject jsonObject, String s) {

                }
            });
        }

    }

    /**
     * ThreadMode.MAIN delivers these events on the UI thread, so toasts and activity starts here
     * are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TwoPartParams params) {
        Log.i("InteractionFeeActivity", "onMessageEvent  message is = " + params.getPrimary());
        // "authSuccess" needs no action; only the failure and payment cases below do anything.
        if ("authSuccess".equals(params.getPrimary())) {
            // 鉴权成功无需处理
        } else if ("authFail".equals(params.getPrimary())) {
            Toast.makeText(activity, "鉴权失败:" + params.getSecondary(), Toast.LENGTH_SHORT).show();
        } else if ("paySuccess".equals(params.getPrimary())) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            // On payment success the detail screen opens with the same id and payStatus "0", this
            // screen closes, and a "refresh" StringHolder is posted to other subscribers.
            Intent intent = new Intent(activity, InteractionDetailActivity.class);
            intent.putExtra("id", interactionId);
            intent.putExtra("payStatus", "0");
            startActivity(intent);
            finish();
            EventBus.getDefault().post(new StringHolder("refresh"));
        } else if ("payFail".equals(params.getPrimary())) {
            Toast.makeText(activity, "支付失败:" + params.getSecondary(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clicks reach here through the debouncing listener set up in
     * InteractionFeeActivity_ViewBinding.
     */
    @OnClick(R.id.tv_interaction_user_exist)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_interaction_user_exist:
                DialogHelper.showConfirmDialog(this, "确定退出登录吗？",
                        new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // Local user info and the DataManager uid and token are cleared
                                // straight away, without waiting for the logout request to finish.
                                String uid = SpUtils.getString2(activity, "uid.cfg", "uid");
                                logout(uid);
                                SpUtils.putString(activity, "user_info.cfg", "userInfo", null);
                                DataManager.getInstance().setUid(null);
                                DataManager.getInstance().setToken(null);
                                // After clearing, the user returns to MainActivity and a "refresh"
                                // event tells other subscribers to reload.
                                startActivity(new Intent(InteractionFeeActivity.this, MainActivity.class));
                                EventBus.getDefault().post(new StringHolder("refresh"));
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets PaymentManager handle results of activities it started.
        payManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Keys other than Back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // When closePop returns false, stopAiqiyi is called and Back is consumed; when it returns
        // true, this screen finishes and false is returned.
        if (!AiqiyiManager.getInstance().closePop(activity)) {
            AiqiyiManager.getInstance().stopAiqiyi();
            return true;
        } else {
            finish();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering mirrors the registration in initData, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
