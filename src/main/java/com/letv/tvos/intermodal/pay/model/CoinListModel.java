/*
 * Bean for the coin packages reply; list stays null when the reply carries none, and each Item
 * pairs a coin amount with its price.
 */
package com.letv.tvos.intermodal.pay.model;

import java.util.List;

/**
 * The coin packages on sale: each gives coin coins for price (in fen).
 */
public class CoinListModel {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /**
     * Prices are in fen, so a price of 600 is 6.00 yuan.
     */
    public static class Item {
        private long coin;
        private long price;

        public long getCoin() {
            return coin;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }
    }
}
