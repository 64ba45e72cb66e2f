/*
 * Same shape as filter.CdEntity, a date string and an int days, but a separate type.
 */
package com.evrirex.ott.entity.interaction;

public class CdEntity {

    private String date;
    private int days;

    public String getDate() {
        return date;
    }

    public int getDays() {
        return days;
    }
}
