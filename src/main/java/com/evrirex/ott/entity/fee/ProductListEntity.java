/*
 * Wrapper whose only content is the list of fee ListEntity products; null until filled.
 */
package com.evrirex.ott.entity.fee;

import java.util.List;

public class ProductListEntity {

    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }
}
