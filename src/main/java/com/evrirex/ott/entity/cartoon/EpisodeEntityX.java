/*
 * Episode record that, unlike EpisodesEntity, can be edited after creation: id, title, played,
 * parentId and parentPosition have setters, while LD and SD are only read.
 */
package com.evrirex.ott.entity.cartoon;

public class EpisodeEntityX {

    private int id;
    private int parentId;
    /**
     * Written by setParentPosition and read back by getParentPosition; it stays 0 until set.
     */
    private int parentPosition;
    private String LD;
    private String SD;
    private String title;
    /**
     * False until setPlayed(true) is called, since nothing else here writes it.
     */
    private boolean played;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public String getLD() {
        return LD;
    }

    public String getSD() {
        return SD;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
