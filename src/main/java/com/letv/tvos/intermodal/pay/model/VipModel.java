/*
 * Single-field bean; an absent vipType reads 0, the same as not being a VIP.
 */
package com.letv.tvos.intermodal.pay.model;

/**
 * The user's VIP type: 0 when the user is not a VIP.
 */
public class VipModel {
    private int vipType;

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
