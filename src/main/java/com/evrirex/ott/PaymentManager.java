/*
 * Coordinates one payment flow. init reads app keys from the manifest meta-data, builds a
 * DangbeiPayHelper with them and registers a PayCallback. startPay packs the order fields into a
 * Product and hands it to the helper, which launches the pay screen. Subscribers learn the outcome
 * only as EventBus TwoPartParams events, posted either from the callback or from onActivityResult,
 * which the hosting activity has to forward. init must run before startPay, since payHelper stays
 * null until then and startPay does nothing.
 */
package com.evrirex.ott;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.evrirex.ott.model.BaseContextHolder;
import com.evrirex.ott.model.Product;
import com.evrirex.ott.model.ProductItem;

import org.greenrobot.eventbus.EventBus;

public class PaymentManager {

    private Activity activity;
    private DangbeiPayHelper payHelper;
    private ProductItem config;
    public String logTag = "mych_dataManager";

    private static PaymentManager instance;

    /**
     * Lazily creates the shared instance under the class lock, so every caller gets the same
     * object and must call init on it.
     */
    public static PaymentManager getInstance() {
        synchronized (PaymentManager.class) {
            if (instance == null) {
                instance = new PaymentManager();
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // config must exist before loadAppKeys writes into it, and setupPayHelper then reads the
        // keys that loadAppKeys stored.
        config = new ProductItem();
        loadAppKeys();
        setupPayHelper();
    }

    private void loadAppKeys() {
        try {
            ApplicationInfo ai = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            String appKey = ai.metaData.getString("APPKEY");
            String dbAppKey = ai.metaData.getString("DANGBEI_APPKEY");

            if (appKey == null || "".equals(appKey)) {
                appKey = "YOUR_APPKEY";
            }
            if (dbAppKey == null || "".equals(dbAppKey)) {
                dbAppKey = "YOUR_DANGBEI_APPKEY";
            }
            // ProductItem fields are reused as a key holder: price keeps APPKEY, name keeps
            // DANGBEI_APPKEY and pid keeps the CHANNEL value, which may be null. If the package
            // lookup fails, these fields keep ProductItem's defaults and setup still proceeds.
            config.pid = ai.metaData.getString("CHANNEL");
            config.price = appKey;
            config.name = dbAppKey;
            config.description = "";
            Log.i(logTag, "当贝appkey and 当贝dbkey loaded");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setupPayHelper() {
        // init always sets config before this runs, so the no-argument constructor is reached only
        // if that order changes.
        if (config != null)
            payHelper = new DangbeiPayHelper(config.price, config.name);
        else
            payHelper = new DangbeiPayHelper();

        payHelper.attach(activity, activity);

        setPayCallback();
    }

    private void setPayCallback() {
        if (payHelper != null) {
            payHelper.setPayCallback(new PayCallback() {
                @Override
                public void onSuccess(PayOrder payOrder) {
                     Log.d(logTag, "pay success:" + payOrder.toString());
                     // Success from the SDK callback carries the customer order id and the SDK
                     // order id. The onActivityResult path posts paySuccess with no ids, so
                     // subscribers must handle both forms.
                     com.evrirex.ott.event.TwoPartParams paySuccess = new   com.evrirex.ott.event.TwoPartParams("paySuccess", payOrder.getCustomerOrderId(),payOrder.getOrderId());
                     EventBus.getDefault().post(paySuccess);
                }

                @Override
                public void onError(int i, String s) {
                    Log.d(logTag, "pay fail reason:===" + s);
                    com.evrirex.ott.event.TwoPartParams payFail = new   com.evrirex.ott.event.TwoPartParams("payFail", s);
                    EventBus.getDefault().post(payFail);
                }
            });

        }
    }

    public void startPay(String payCode, String name, String price, String payUnit, String unit, String pid, String url, String orderId) {
        if (payHelper != null) {
            Product product = new Product();
            product.setPid(pid);
            product.setName(name);
            Log.e(logTag,"Data-price: " + price);
            // The price string goes into Product's type field, which DangbeiPayHelper.pay converts
            // from fen to yuan. payUnit becomes the description, unit the image URL, and payCode
            // is passed as the order.
            product.setType(price);
            product.setDescription(payUnit);
            product.setUnit("znds");
            product.setImageUrl(unit);
            Log.i(logTag, "payTest--notifyUrl: " + url);
            payHelper.pay(product, payCode, url, orderId);
        }
    }


    public void onPayResult(BaseContextHolder.Listener listener) {

    }

    public void onPayReady(Activity activity, BaseContextHolder.Callback callback) {

    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the one DangbeiPayHelper.pay launches with, and any result code
        // other than RESULT_OK posts no event.
        if (requestCode == 0){
            if (resultCode == Activity.RESULT_OK) {

                Bundle b = data.getExtras();
                int back = b.getInt("back");
                String Out_trade_no = b.getString("Out_trade_no");
                // back == 0 means the payment was cancelled
                if (back == 0) {
                    com.evrirex.ott.event.TwoPartParams payCancle = new   com.evrirex.ott.event.TwoPartParams("payCancle");
                    EventBus.getDefault().post(payCancle);

                }else {
                    com.evrirex.ott.event.TwoPartParams paySuccess = new   com.evrirex.ott.event.TwoPartParams("paySuccess");
                    EventBus.getDefault().post(paySuccess);


                }
            }
        }
    }
}
