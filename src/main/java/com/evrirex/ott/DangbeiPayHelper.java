/*
 * Builds the launch Intent for DangBeiPayActivity from a Product and starts it for a result. The
 * outcome therefore arrives later through the hosting activity's onActivityResult with request
 * code 0, not from pay itself. formatPrice turns the product's fen amount into a two-decimal yuan
 * string for the Pprice extra.
 */
package com.evrirex.ott;

import android.content.Intent;
import android.util.Log;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.dangbei.dangbeipaysdknew.http.PayLogUtils;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.evrirex.ott.model.BaseContextHolder;
import com.evrirex.ott.model.Product;

import java.text.DecimalFormat;

public class DangbeiPayHelper extends BaseContextHolder {
    private String dangbeiKey = "";
    private String appKey = "";
    private PayCallback payCallback;

    public DangbeiPayHelper() {
    }

    public DangbeiPayHelper(String appKey, String dangbeiKey) {
        this.appKey = appKey;
        this.dangbeiKey = dangbeiKey;
    }

    public void setPayCallback(PayCallback callback) {
        this.payCallback = callback;
    }

    /**
     * Always returns false, because the payment result is only known once the launched activity
     * returns. The Product's type field carries the price in fen, and the Pchannel extra is fixed
     * to znds.
     */
    public boolean pay(Product product, String order, String notifyUrl, String channel) {
        String pid = product.getPid();
        String result = "";
        Intent localIntent = new Intent();
        localIntent.setClass(this.activity, DangBeiPayActivity.class);
        localIntent.putExtra("PID", pid);
        localIntent.putExtra("Pname", product.getName());
        // the price is converted from fen to yuan before it is sent
        result = formatPrice(product.getType());
        localIntent.putExtra("Pprice", result);
        result = product.getDescription();
        // An empty description becomes two spaces, and anything over 60 characters is cut, so a
        // 75-character text sends only its first 60.
        if (result.equals("")) {
            result = "  ";
        }
        if (result.length() > 60) {
            result = result.substring(0, 60);
        }
        localIntent.putExtra("Pdesc", result);
        localIntent.putExtra("Pdesc", result);
        localIntent.putExtra("Pchannel", "znds");
        localIntent.putExtra("order", order);
        localIntent.putExtra("extra", product.getImageUrl());
        Log.i("DangbeiSdk", "payStart--product：" + product.toString());
        Log.i("DangbeiSdk", "payStart--orderCode：" + order);
        PayLogUtils.setIsDebug(true);
        activity.startActivityForResult(localIntent, 0);
        return false;

    }

    /**
     * 订单金额格式化（分转元）
     */
    public static String formatPrice(String price) {
        // Example: "1990" gives 19.90 and "5" gives 0.05. The pattern keeps at least one integer
        // digit and exactly two decimals, and a non-numeric string throws NumberFormatException.
        DecimalFormat df = new DecimalFormat("######0.00");
        String totalAmountStr = df.format((double) (Double.parseDouble(price) / 100));
        return totalAmountStr;
    }
}
