/*
 * Pairs a UserEntityX with a ProfileEntity; either one reads null when not filled.
 */
package com.evrirex.ott.entity.user;

public class UserEntity {

    private UserEntityX user;
    private ProfileEntity profile;

    public UserEntityX getUser() {
        return user;
    }

    public ProfileEntity getProfile() {
        return profile;
    }
}
