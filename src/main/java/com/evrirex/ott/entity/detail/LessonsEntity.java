/*
 * One lesson of the detail CourseEntity list, with its number, titles, template and sDate, sTime
 * and eTime held as strings; played is the only field that can change after creation.
 */
package com.evrirex.ott.entity.detail;

public class LessonsEntity {

    private int id;
    private int num;
    private String subTitle;
    private String template;
    private String title;
    private String sDate;
    private String sTime;
    private String eTime;
    private boolean played;

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Getter names keep the field's lower-case first letter, giving getsDate, getsTime and
     * geteTime, so callers must use these exact spellings.
     */
    public String getsDate() {
        return sDate;
    }

    public String getsTime() {
        return sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
