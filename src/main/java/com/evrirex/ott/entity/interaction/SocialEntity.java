/*
 * Wrapper around a list of interaction ListEntity items, each holding one headimgurl.
 */
package com.evrirex.ott.entity.interaction;

import java.util.List;

public class SocialEntity {

    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }
}
