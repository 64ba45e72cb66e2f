/*
 * Shows the signed-in user's profile and a horizontal TV list of purchasable products, then starts
 * payment for the product the user picks. registerDataManager reads the intent extras and chooses
 * one of three loaders: by id, by product name, or the full list filtered by status and genre.
 * Every loader fills the shared productList that the adapter is bound to; then, on the UI thread,
 * it shows the arrows when there are more than three items, refreshes the adapter and focuses the
 * first item. Picking an item whose valid flag is 0 creates an order and passes it to
 * PaymentManager. Payment outcomes come back as EventBus TwoPartParams events, which either set an
 * activity result and finish, or refresh user info and finish after a delay.
 */
package com.evrirex.ott.ui.activity.fee;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.orhanobut.logger.Logger;
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.PaymentManager;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.event.TwoPartParams;
import com.evrirex.ott.model.BaseContextHolder;
import com.evrirex.ott.plugin.AiqiyiManager;
import com.evrirex.ott.entity.fee.ListEntity;
import com.evrirex.ott.entity.fee.ProductListEntity;
import com.evrirex.ott.entity.user.ProfileEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.entity.user.UserEntityX;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.DeviceUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.fee.adapter.CartoonFeeAdapter;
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

public class CartoonFeeActivity extends BaseActivity {
    /**
     * Built by createAdapter over productList; each loader calls notifyDataSetChanged on it after
     * changing the list.
     */
    private CartoonFeeAdapter adapter;
    /**
     * From the "id" extra, 0 when absent; a nonzero value selects loadProductById, and this field
     * (not the clicked entity's id) is what createOrder and the pay result carry.
     */
    private int productId;
    /**
     * productName selects loadProduct when productId is 0; general and code are joined into the
     * order's pass parameter; isTop feeds the list request; source is compared with
     * "interactionBefore" in setPayResult.
     */
    private String productName, code, general, isTop, source;
    private PaymentManager payManager;
    /**
     * Last item given the focus highlight, so the next selection can clear it.
     */
    private View focusedView;
    /**
     * Single list shared by the adapter and the click handler, so click positions index it
     * directly; the loaders append to it.
     */
    private List<ListEntity> productList = new ArrayList<>();
    /**
     * When true, the full list keeps only genre "iqiyi", no grade is sent, and pay success
     * refreshes user info instead of setting a result.
     */
    private boolean fromAiqiyi = false;

    @BindView(R.id.iv_user)
    CircleImageView ivUser;

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.rv_cartoon_fee_list)
    RecyclerViewFilterTV rvCartoonFeeList;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_vip_expire)
    TextView tvVipExpire;

    @BindView(R.id.tv_uid)
    TextView tvUid;

    @BindView(R.id.tv_cartoon_user_exist)
    TextViewWithTTF tvCartoonUserExist;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Required for onMessageEvent to receive payment events; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setEffectParams(R.drawable.exit_focus, 15, 15, 15, 15);
        setupRecyclerView(rvCartoonFeeList);
        setFocusListener(rvCartoonFeeList);
    }

    @Override
    protected void registerDataManager() {
        Log.i("CartoonFeeActivity", "initData: ");
        // Also repeated in onResume.
        DataManager.getInstance().init(activity);
        // Despite its name, this loads the stored user profile and may redirect to login and
        // finish the activity.
        setupEffectBridge();
        productId = getIntent().getIntExtra("id", 0);
        productName = getIntent().getStringExtra("product");
        code = getIntent().getStringExtra("code");
        // The extra key is read exactly as spelled here.
        general = getIntent().getStringExtra("genral");
        isTop = getIntent().getStringExtra("isTop");
        fromAiqiyi = getIntent().getBooleanExtra("fromAiqiyi", false);
        source = getIntent().getStringExtra("from");
        String grade = SpUtils.getString2(activity, "grade.cfg", "grade");
        // Precedence is id, then name, then full list; for example id 0 and product "abc" calls
        // loadProduct("abc") and ignores grade.
        if (productId != 0) loadProductById(productId);
        else if (!TextUtils.isEmpty(productName)) loadProduct(productName);
        else {
            // Falls back to the default grade text when nothing usable is stored.
            if (!CommonUtils.isValidString(grade)) grade = "一年级";
            // An empty grade is sent on the fromAiqiyi path, so the server is not asked for one
            // grade.
            loadProductList(isTop, fromAiqiyi ? "" : grade);
        }
        payManager = PaymentManager.getInstance();
        rvCartoonFeeList.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Assumes the adapter shows productList in the same order, so the position maps
                // straight to an entity.
                final ListEntity entity = productList.get(position);
                String product = entity.getProduct();
                final int productId = entity.getId();
                String channel = DeviceUtils.getMetaData(activity, "CHANNEL");
                // For one CHANNEL meta-data value the pay manager gets empty ready and result
                // callbacks; every other channel calls init instead.
                if ("tcl".equals(channel)) {
                    payManager.onPayReady(activity, new BaseContextHolder.Callback() {
                    });
                    payManager.onPayResult(new BaseContextHolder.Listener() {
                    });
                } else {
                    payManager.init(activity);
                }
                // A valid value of 0 means not yet ordered and starts payment; any other value
                // only shows an "already ordered" toast.
                if (entity.getValid() == 0) {
                    payProduct(product, entity);
                } else {
                    showToast("您已订购该产品！");
                }
            }
        });
    }

    private void loadProduct(String productName) {
        // Cleared first, so only the one named product is listed.
        productList.clear();
        showLoadingDialog();
        DataManager.getInstance().getProduct(productName, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    JSONObject jsonbody = JSONUtils.getJSONObject(json, "body", null);
                    if (jsonbody != null) {
                        // The body is parsed as one ListEntity; if parsing yields null the list
                        // stays empty but the UI is still refreshed.
                        final ListEntity entity = JsonUtils.fromJson2(jsonbody.toString(), ListEntity.class);
                        if (entity != null) {
                            productList.add(entity);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Arrows show only for four or more items, so with a single
                                // product they stay hidden.
                                if (CommonUtils.isListNotEmpty(productList) && productList.size() > 3) {
                                    ivLeft.setVisibility(View.VISIBLE);
                                    ivRight.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                requestFirstFocus();
                                dismissLoadingDialog();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(JSONObject json, String message) {
                // Views must be touched on the main thread, so every callback here posts its UI
                // work through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Keeps focusedView pointing at the highlighted item so the next selection can clear its
     * highlight first.
     */
    private void setFocusListener(RecyclerViewTV rvCartoonFeeList) {
        rvCartoonFeeList.setOnItemListener(new RecyclerViewTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
                // Clears the scale highlight of the previous item before the new one is selected.
                effectBridge.setUnFocusView(focusedView);
            }

            @Override
            public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
                effectBridge.setFocusView(itemView, 1.1f);
                focusedView = itemView;
                if (focusedView != null) {
                    // Brings the enlarged item to the front of its parent's drawing order so it
                    // draws over its neighbours.
                    focusedView.bringToFront();
                }
            }

            @Override
            public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
                // Moves the highlight to follow focus without reordering the views.
                effectBridge.setFocusView(itemView, 1.1f);
                focusedView = itemView;
            }
        });
    }

    private void setupEffectBridge() {
        // Reads the user JSON saved in preferences; refreshUserInfo writes the same key and then
        // calls this method again.
        String userInfo = SpUtils.getString2(activity, "user_info.cfg", "userInfo");
        UserEntity userEntity = JsonUtils.fromJson2(userInfo, UserEntity.class);
        // With no parsable user, it shows a toast, opens LoginActivity with source "main", and
        // finishes this activity.
        if (userEntity == null) {
            showToast("用户信息获取失败，请重新登录");
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("source", "main");
            startActivity(loginIntent);
            finish();
        } else {
            showUserInfo(userEntity);
        }
    }

    private void loadProductById(int productId) {
        showLoadingDialog();
        // On success the dialog is only dismissed and no products are added; the list comes from
        // the failure response instead.
        DataManager.getInstance().checkAccess(productId, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onFailure(JSONObject json, String message) {
                if (json != null) {
                    JSONObject jsonbody = JSONUtils.getJSONObject(json, "body", null);
                    String cide = JSONUtils.getString(json, "error", null);
                    // Products are listed only when the error field is "-1" and a body is present;
                    // the body is parsed as ProductListEntity and appended without clearing.
                    if (cide.equals("-1") && jsonbody != null) {
                        ProductListEntity productListEntity = JsonUtils.fromJson2(jsonbody.toString(), ProductListEntity.class);
                        List<ListEntity> Mylist = productListEntity.getList();
                        if (CommonUtils.isListNotEmpty(Mylist)) {
                            productList.addAll(Mylist);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonUtils.isListNotEmpty(productList) && productList.size() > 3) {
                                    ivLeft.setVisibility(View.VISIBLE);
                                    ivRight.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                requestFirstFocus();
                                dismissLoadingDialog();
                            }
                        });
                    }
                }
            }
        });
    }

    private void requestFirstFocus() {
        // The 300 ms delay gives the RecyclerView time to lay out after notifyDataSetChanged; if
        // position 0 still has no view holder, no focus is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rvCartoonFeeList != null) {
                    if (CommonUtils.isListNotEmpty(productList)) {
                        CartoonFeeAdapter.CartoonViewHolder viewHolder = (CartoonFeeAdapter.CartoonViewHolder) rvCartoonFeeList.findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            viewHolder.itemView.requestFocus();
                        }
                    }

                }
            }
        }, 300);
    }

    private void payProduct(final String product, final ListEntity entity) {
        String passParam = "";
        // Builds "general:code" when either part is valid; for example general "g1" and code null
        // gives "g1:null", since Java string concatenation prints null as text.
        if (CommonUtils.isValidString(general) || CommonUtils.isValidString(code)) {
            passParam = general + ":" + code;
        }
        try {
            // Reads CHANNEL from the manifest meta-data; if the package or metaData lookup fails,
            // the catch below prints the stack trace and no order is made.
            String channel = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
            // For this one channel value no order is created and nothing else happens.
            if (!"hunancable".equals(channel)) {
                DataManager.getInstance().createOrder(product, productId + "", passParam, new ResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject json) {

                        if (json != null) {
                            JSONObject jsonbody = JSONUtils.getJSONObject(json, "body", null);
                            // Each field is read from the body's JSON text; only orderNo and
                            // notifyUrl reach startPay.
                            final String orderno = JSONUtils.getString(jsonbody.toString(), "orderNo", null);
                            final String callbackuri = JSONUtils.getString(jsonbody.toString(), "notifyUrl", null);
                            final String transactionID = JSONUtils.getString(jsonbody.toString(), "transactionID", null);
                            final String payJump = JSONUtils.getString(jsonbody.toString(), "payJump", null);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Started on the UI thread with the order number, the entity's
                                    // display and price fields, and notifyUrl as the callback
                                    // address.
                                    payManager.startPay(orderno, entity.getTitle(), entity.getSales(), entity.getDescription(),
                                            entity.getType(), entity.getProduct(), callbackuri, "");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(JSONObject json, String message) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadProductList(String isTop, String grade) {
        // Unlike the other loaders, this shows no loading dialog and does not clear the list.
        DataManager.getInstance().getProductList(isTop, grade, new ResponseHandler() {
            @Override
            public void onSuccess(final JSONObject json) {
                if (json != null) {
                    JSONObject jsonbody = JSONUtils.getJSONObject(json, "body", null);
                    ProductListEntity listEntity = JsonUtils.fromJson2(jsonbody.toString(), ProductListEntity.class);
                    List<ListEntity> mList = listEntity.getList();
                    if (CommonUtils.isListNotEmpty(mList)) {
                        for (int i = 0; i < mList.size(); i++) {
                            // Only status 1 is kept; for example status-1 genres iqiyi, course and
                            // x keep iqiyi and x normally, but only iqiyi when fromAiqiyi is true.
                            if (mList.get(i).getStatus() == 1) {
                                String genre = mList.get(i).getGenre();
                                if (fromAiqiyi) {
                                    if (genre.equals("iqiyi")) productList.add(mList.get(i));
                                } else {
                                    if (!genre.equals("course")) productList.add(mList.get(i));
                                }

                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CommonUtils.isListNotEmpty(productList) && productList.size() > 3) {
                                ivLeft.setVisibility(View.VISIBLE);
                                ivRight.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            requestFirstFocus();
                        }
                    });
                }
            }

            @Override
            public void onFailure(JSONObject json, String message) {

            }
        });
    }

    private void showUserInfo(UserEntity userEntity) {
        ProfileEntity profileEntity = userEntity.getProfile();
        UserEntityX userEntityX = userEntity.getUser();
        // A vip value of 0 hides the expiry text, but the days text is set either way.
        if (profileEntity != null && tvVipExpire != null) {
            if (profileEntity.getVip() == 0) tvVipExpire.setVisibility(View.GONE);
            else tvVipExpire.setVisibility(View.VISIBLE);
            tvVipExpire.setText(profileEntity.getDays());
        }
        // The avatar, name and UID are filled only when all three views are bound.
        if (userEntityX != null && tvUserName != null && tvUid != null) {
            ImageLoader.getInstance().loadCircleImage(activity, userEntityX.getHeadimgurl(), R.mipmap.default_img, ivUser);
            tvUserName.setText(userEntityX.getNickname());
            tvUid.setText("UID: " + userEntityX.getUid());
        }
    }

    private void setupRecyclerView(RecyclerViewTV rvCartoonFeeList) {
        // No item animator, so a full notifyDataSetChanged redraws without change animations.
        rvCartoonFeeList.setItemAnimator(null);
        rvCartoonFeeList.setLayoutManager(createLayoutManager());
        // The list itself is not focusable, so focus lands on its items.
        rvCartoonFeeList.setFocusable(false);
        rvCartoonFeeList.setSelectedItemAtCentered(true);
        rvCartoonFeeList.setAdapter(createAdapter());
    }

    private RecyclerView.Adapter createAdapter() {
        adapter = new CartoonFeeAdapter(this, productList);
        adapter.setHasStableIds(true);
        return adapter;
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManagerTV manager = new LinearLayoutManagerTV(this);
        manager.setOrientation(LinearLayoutManagerTV.HORIZONTAL);
        return manager;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cartoon_fee;
    }

    /**
     * Delivered on the main thread; the primary string names the outcome and the secondary carries
     * detail text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TwoPartParams stringParam) {
        Log.i("CartoonFeeActivity", "onMessageEvent  message is = " + stringParam.getPrimary());
        if ("authSuccess".equals(stringParam.getPrimary())) {
            // Nothing to do on successful auth
        } else if ("authFail".equals(stringParam.getPrimary())) {
            Toast.makeText(activity, "鉴权失败:" + stringParam.getSecondary(), Toast.LENGTH_SHORT).show();
        } else if ("paySuccess".equals(stringParam.getPrimary())) {
            // Posts "user" so other subscribers can refresh their user state.
            EventBus.getDefault().post(new StringHolder("user"));
            if (!fromAiqiyi) {
                // setPayResult must run before finish so the caller receives the result.
                setPayResult();
                finish();
            } else {
                refreshUserInfo();
                AiqiyiManager.getInstance().payFinishNotice(activity, 1, "111111");
                // Finishing is delayed 2000 ms after the refresh request and the pay notice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            }
        } else if ("payFail".equals(stringParam.getPrimary())) {
            if (CommonUtils.isValidString(stringParam.getPrimary())) {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "支付失败:" + stringParam.getSecondary(), Toast.LENGTH_SHORT).show();
            }
        } else if ("payCancle".equals(stringParam.getPrimary())) {
            Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新订阅后的用户信息
     */
    private void refreshUserInfo() {
        // On success the body JSON replaces the stored user info, and setupEffectBridge then
        // redraws the profile from it; failures are only logged.
        DataManager.getInstance().getUserInfo(new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject jsonBody = JSONUtils.getJSONObject(json, "body", null);
                SpUtils.putString(activity, "user_info.cfg", "userInfo", jsonBody.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupEffectBridge();
                    }
                });
            }

            @Override
            public void onFailure(JSONObject json, String message) {
                Log.i("devtest", "dev add getUserInfo onError json=" + json);
            }
        });
    }

    @OnClick(R.id.tv_cartoon_user_exist)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_cartoon_user_exist:
                // On confirm, the uid is read before logout is requested, the stored user and the
                // token are cleared, MainActivity is opened, "refresh" is posted, and this
                // activity finishes.
                DialogHelper.showConfirmDialog(this, "确定退出登录吗？", new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        String uid = SpUtils.getString2(activity, "uid.cfg", "uid");
                        logout(uid);
                        SpUtils.putString(activity, "user_info.cfg", "userInfo", null);
                        DataManager.getInstance().setToken(null);
                        Intent intent = new Intent(CartoonFeeActivity.this, MainActivity.class);
                        CartoonFeeActivity.this.startActivity(intent);
                        EventBus.getDefault().post(new StringHolder("refresh"));
                        CartoonFeeActivity.this.finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("CartoonFeeActivity", "onResume: ");
        // Stops that playback whenever this screen returns to the foreground, and re-initialises
        // DataManager with this activity.
        AiqiyiManager.getInstance().stopAiqiyi();
        DataManager.getInstance().init(activity);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed when closePop returns false; otherwise the activity finishes and
            // the key is still passed to super.
            if (!AiqiyiManager.getInstance().closePop(activity)) {
                AiqiyiManager.getInstance().stopAiqiyi();
                return true;

            } else finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs before onKeyDown, so when closePop returns false here the back key never reaches
        // onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!AiqiyiManager.getInstance().closePop(activity)) {
                AiqiyiManager.getInstance().stopAiqiyi();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    private void logout(String uid) {
        // Skipped when no valid uid is stored; the stored uid is cleared only after the server
        // confirms, and failures are ignored.
        if (CommonUtils.isValidString(uid)) {
            DataManager.getInstance().logout(uid, "", CommonUtils.getCurrentTimestamp(), new ResponseHandler() {
                @Override
                public void onSuccess(JSONObject json) {
                    Logger.i("登出成功");
                    SpUtils.putString(activity, "uid.cfg", "uid", null);
                }

                @Override
                public void onFailure(JSONObject json, String message) {

                }
            });
        }
    }

    /**
     * 从支付结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the payment screen are handed to the pay manager, which reports outcomes
        // through the EventBus events above.
        payManager.onActivityResult(this, requestCode, resultCode, data);
    }

    private void setPayResult() {
        // The refresh is asynchronous, so the result below is set before the new user info
        // arrives.
        refreshUserInfo();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("payresult", 1);
        resultIntent.putExtra("id", productId);
        // TextUtils.equals accepts a null source, which simply skips the extra.
        if (TextUtils.equals(source, "interactionBefore")) {
            resultIntent.putExtra("gotoInteractionAfter", 2);
        }
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so events stop arriving after destruction.
        EventBus.getDefault().unregister(this);
    }
}
