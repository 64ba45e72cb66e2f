/*
 * Read-only user record holding tel, uid, nickname and headimgurl strings, each null when not
 * filled.
 */
package com.evrirex.ott.entity.user;

public class UserEntityX {

    private String tel;
    private String uid;
    private String nickname;
    private String headimgurl;

    public String getTel() {
        return tel;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
