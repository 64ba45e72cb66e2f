/*
 * Entry with ids, titles, a num and an image, plus mark and type strings. It can be built empty or
 * from six values, and it has no setters, so it cannot change afterwards.
 */
package com.evrirex.ott.entity.mine;

public class ListEntity {

    private int id;
    private int programId;
    private String title;
    private String programTitle;
    private int num;
    private String image;
    private String mark;
    private String type;

    /**
     * The no-argument form leaves every field at its default: 0 for the ints and null for the
     * strings.
     */
    public ListEntity() {
    }

    /**
     * Sets six fields and leaves mark and type unset, so an item built this way always returns
     * null from getMark and getType.
     */
    public ListEntity(int id, int programId, String title, String programTitle, int num, String image) {
        this.id = id;
        this.programId = programId;
        this.title = title;
        this.programTitle = programTitle;
        this.num = num;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public int getProgramId() {
        return programId;
    }

    public String getTitle() {
        return title;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public int getNum() {
        return num;
    }

    public String getImage() {
        return image;
    }

    public String getMark() {
        return mark;
    }

    public String getType() {
        return type;
    }
}
