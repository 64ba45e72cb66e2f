/*
 * Package-private holder of a class id, two titles, and dates and times kept as unparsed strings.
 */
package com.evrirex.ott.entity.detail;

class ClassesTimeEntity {

    public int classId;
    public String title;
    public String subTitle;
    public String sDate;
    public String eDate;
    public String sTime;
    public String eTime;

}
