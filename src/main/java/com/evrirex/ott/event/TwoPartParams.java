/*
 * Carries strings set only through its overloaded constructors; any argument a shorter constructor
 * omits stays null, so getSecondary returns null after the one-argument form.
 */
package com.evrirex.ott.event;

public class TwoPartParams {

    private String primary;
    private String secondary;
    private String tertiary;

    public TwoPartParams(String primary) {
        this.primary = primary;
    }

    public TwoPartParams(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public TwoPartParams(String primary, String secondary, String tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }
}
