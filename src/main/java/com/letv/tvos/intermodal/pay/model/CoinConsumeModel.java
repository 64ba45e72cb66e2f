/*
 * Plain bean filled from a pay reply's data; if the reply omits status it stays 0, which counts as
 * unpaid.
 */
package com.letv.tvos.intermodal.pay.model;

/**
 * The outcome of paying an order with coins: status 1 paid, anything else unpaid.
 */
public class CoinConsumeModel {
    private String orderId;
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
