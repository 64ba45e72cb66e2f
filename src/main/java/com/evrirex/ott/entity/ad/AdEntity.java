/*
 * Read-only holder for an ad's type, content id, image, product, title and url; no member sets a
 * field, so an unset one reads null, or 0 for contentId.
 */
package com.evrirex.ott.entity.ad;

public class AdEntity {

    private String adType;
    private int contentId;
    private String image;
    private String product;
    private String title;
    private String url;

    public String getAdType() {
        return adType;
    }

    public int getContentId() {
        return contentId;
    }

    public String getImage() {
        return image;
    }

    public String getProduct() {
        return product;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
