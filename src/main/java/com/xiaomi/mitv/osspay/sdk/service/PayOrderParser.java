/*
 * Converts the result bundle returned by the pay service into a PayOrder value.
 */
package com.xiaomi.mitv.osspay.sdk.service;

import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

public class PayOrderParser {

    /**
     * Parse return bundle data into pay order
     */
    final PayOrder parseOrder(Bundle bundle) {

        // A null bundle yields null ids and zero times and fee. Absent long keys also read as 0.
        // The constructor takes createTime before the fee.
        String orderId = bundle != null ? bundle.getString("mi_orderId") : null;
        String cpOrderId = bundle != null ? bundle.getString("customer_orderId") : null;
        long payTime = bundle != null ? bundle.getLong("paytime") : 0;
        long exfee = bundle != null ? bundle.getLong("payfee") : 0;
        long createTime = bundle != null ? bundle.getLong("createtime") : 0;

        return new PayOrder(orderId, cpOrderId, payTime, createTime, exfee);
    }
}
