/*
 * Bean pairing a way of paying's id with its name; both are null until set.
 */
package com.letv.tvos.intermodal.pay.model;

/**
 * A way to pay that the server offers.
 */
public class PaymentModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
