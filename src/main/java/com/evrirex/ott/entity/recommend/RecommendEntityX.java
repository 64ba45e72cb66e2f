/*
 * Read-only recommendation item with an id, an image3 string and int type and valid fields; the
 * ints read 0 when not filled.
 */
package com.evrirex.ott.entity.recommend;

public class RecommendEntityX {

    private int id;
    private String image3;
    private int type;
    private int valid;

    public int getId() {
        return id;
    }

    public String getImage3() {
        return image3;
    }

    public int getType() {
        return type;
    }

    public int getValid() {
        return valid;
    }
}
