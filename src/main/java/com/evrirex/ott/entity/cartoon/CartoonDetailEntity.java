/*
 * Read-only cartoon detail record with text fields, counts and a nested list of EpisodesEntity;
 * nothing here sets a field, so unset ints read 0 and unset strings and the list read null.
 */
package com.evrirex.ott.entity.cartoon;

import java.util.List;

public class CartoonDetailEntity {

    private String buyer;
    private String description;
    private List<EpisodesEntity> episodes;
    private int favorite;
    private String image;
    private int playerNum;
    private String tags;
    private String title;

    public String getBuyer() {
        return buyer;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored reference, so setPlayed on an element changes the episode this record
     * holds.
     */
    public List<EpisodesEntity> getEpisodes() {
        return episodes;
    }

    public int getFavorite() {
        return favorite;
    }

    public String getImage() {
        return image;
    }

    public int getPlayerNum() {
        return playerNum;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }
}
