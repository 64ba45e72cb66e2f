/*
 * Question entry with an int sSec and a title, both read-only, plus a selected flag whose setter
 * lets it change after creation; the getter for sSec is spelled getSSec.
 */
package com.evrirex.ott.entity.interaction;

public class QuestionsListEntity {

    private int sSec;
    private String title;
    private boolean selected;

    public int getSSec() {
        return sSec;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
