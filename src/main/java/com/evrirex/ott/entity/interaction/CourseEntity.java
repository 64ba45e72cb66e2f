/*
 * Wrapper around a list of CourseListEntity items; the list is null until filled.
 */
package com.evrirex.ott.entity.interaction;

import java.util.List;

public class CourseEntity {

    private List<CourseListEntity> list;

    public List<CourseListEntity> getList() {
        return list;
    }
}
