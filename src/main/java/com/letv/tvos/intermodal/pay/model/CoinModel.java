/*
 * Single-field bean; the balance reads 0 when unset.
 */
package com.letv.tvos.intermodal.pay.model;

/**
 * The user's virtual coin balance.
 */
public class CoinModel {
    private long balance;

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
