/*
 * Holds one string, fixed at construction and returned by getText.
 */
package com.evrirex.ott.event;

public class StringHolder {
    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
