/*
 * Episode entry of CartoonDetailEntity's list; id, num and title are only read, while played is
 * the one field with a setter, so it can be flipped after the object is built.
 */
package com.evrirex.ott.entity.cartoon;

public class EpisodesEntity {

    private int id;
    private int num;
    private String title;
    private boolean played;

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
