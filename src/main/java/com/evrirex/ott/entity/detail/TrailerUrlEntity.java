/*
 * Package-private holder of two public string fields, SD and HD, with no behaviour.
 */
package com.evrirex.ott.entity.detail;

class TrailerUrlEntity {

    public String SD;
    public String HD;

}
