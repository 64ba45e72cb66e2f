/*
 * Bean holding only the id the server gave the new order; it is null until set.
 */
package com.letv.tvos.intermodal.pay.model;

/**
 * A created order.
 */
public class OrderModel {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
