/*
 * Wraps one int that is exposed only through a getter; nothing here assigns it.
 */
package com.evrirex.ott.event;

public class IntHolder {
    private int value;

    public int getValue() {
        return value;
    }
}
