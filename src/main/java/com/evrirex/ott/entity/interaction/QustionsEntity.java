/*
 * Wrapper around the list of QuestionsListEntity entries; null until filled.
 */
package com.evrirex.ott.entity.interaction;

import java.util.List;

public class QustionsEntity {

    private List<QuestionsListEntity> list;

    public List<QuestionsListEntity> getList() {
        return list;
    }
}
