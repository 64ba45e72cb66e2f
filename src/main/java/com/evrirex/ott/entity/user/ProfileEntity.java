/*
 * Bean with two int fields and one String field, read and written through plain getters and
 * setters; the ints stay 0 and the string stays null until they are set.
 */
package com.evrirex.ott.entity.user;

public class ProfileEntity {

    private int fourLeafClover;
    private String days;
    private int vip;

    public int getFourLeafClover() {
        return fourLeafClover;
    }

    public void setFourLeafClover(int fourLeafClover) {
        this.fourLeafClover = fourLeafClover;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
