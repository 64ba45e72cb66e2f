/*
 * Wrapper around the list of RecommendEntityX items; null until filled.
 */
package com.evrirex.ott.entity.recommend;

import java.util.List;

public class RecommendEntity {

    private List<RecommendEntityX> list;

    public List<RecommendEntityX> getList() {
        return list;
    }
}
