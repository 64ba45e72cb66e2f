/*
 * Holds only a headimgurl string and is the element type of SocialEntity's list.
 */
package com.evrirex.ott.entity.interaction;

public class ListEntity {

    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }
}
