/*
 * Wrapper around a list of mine.ListEntity items; null until filled.
 */
package com.evrirex.ott.entity.mine;

import java.util.List;

public class CourseListEntity {

    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }
}
