/*
 * Read-only teacher profile nested in the detail CourseEntity: description, image, name and
 * shortDesc, each null when not filled.
 */
package com.evrirex.ott.entity.detail;

public class TeacherEntity {

    private String description;
    private String image;
    private String name;
    private String shortDesc;

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getShortDesc() {
        return shortDesc;
    }
}
