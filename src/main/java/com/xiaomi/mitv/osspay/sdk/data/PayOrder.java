/*
 * Immutable record of a paid order as the pay service reports it: the service's order id, the
 * caller's own order id, pay and creation times, and the fee, all fixed at construction. Only the
 * two ids have getters.
 */
package com.xiaomi.mitv.osspay.sdk.data;

/**
 * A paid order as the pay service reports it: its own order id, the app's order id, the times and
 * the fee.
 */
public class PayOrder {

    private final String orderId;
    private final String customerOrderId;
    private final long payTime;
    private final long createTime;
    private final long payFee;

    public PayOrder(String orderId, String customerOrderId, long payTime, long createTime, long payFee) {
        this.orderId = orderId;
        this.customerOrderId = customerOrderId;
        this.payTime = payTime;
        this.createTime = createTime;
        this.payFee = payFee;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustomerOrderId() {
        return customerOrderId;
    }

    @Override
    public String toString() {
        // The times and the fee have no getters, so this text is the only place they show up.
        return "PayOrder{orderId=" + orderId + ", customerOrderId=" + customerOrderId + ", payTime=" + payTime
                + ", createTime=" + createTime + ", payFee=" + payFee + "}";
    }
}
