/*
 * Read-only program item of FilterClassesListEntity: an id, an image and a title.
 */
package com.evrirex.ott.entity.filter;

public class ProgramEntity {

    private int id;
    private String image;
    private String title;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
