/*
 * Same shape as CoinConsumeModel; an absent status reads 0, which counts as unpaid, so only an
 * explicit 1 means paid.
 */
package com.letv.tvos.intermodal.pay.model;

/**
 * The state of an order: status 1 paid, anything else unpaid.
 */
public class OrderStatusModel {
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
