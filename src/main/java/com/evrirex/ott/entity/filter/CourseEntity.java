/*
 * Course item of FilterClassesListEntity with an int id, image4, an int valid and a nested
 * CdEntity; every field is read-only here.
 */
package com.evrirex.ott.entity.filter;

public class CourseEntity {

    private CdEntity cd;
    private int id;
    private String image4;
    private int valid;

    public CdEntity getCd() {
        return cd;
    }

    public int getId() {
        return id;
    }

    public String getImage4() {
        return image4;
    }

    public int getValid() {
        return valid;
    }
}
