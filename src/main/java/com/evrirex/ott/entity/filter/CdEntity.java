/*
 * Read-only pair of a date string and an int days count that reads 0 when not filled.
 */
package com.evrirex.ott.entity.filter;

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
