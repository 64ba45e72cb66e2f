/*
 * Read-only course detail record: text fields, counts (favorite, playerNum, quote), a nested
 * TeacherEntity and a list of LessonsEntity; nothing here sets a field, so anything not filled
 * reads null or 0.
 */
package com.evrirex.ott.entity.detail;

import java.util.List;

public class CourseEntity {

    private String buyer;
    private String classTitle;
    private String description;
    private int favorite;
    private List<LessonsEntity> lessons;
    private int playerNum;
    private int quote;
    private String tags;
    private TeacherEntity teacher;
    private String title;

    public String getBuyer() {
        return buyer;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public String getDescription() {
        return description;
    }

    public int getFavorite() {
        return favorite;
    }

    /**
     * Returns the stored list reference, so calling setPlayed on a lesson through it changes the
     * lesson this record holds.
     */
    public List<LessonsEntity> getLessons() {
        return lessons;
    }

    public int getPlayerNum() {
        return playerNum;
    }

    public int getQuote() {
        return quote;
    }

    public String getTags() {
        return tags;
    }

    public TeacherEntity getTeacher() {
        return teacher;
    }

    public String getTitle() {
        return title;
    }
}
