/*
 * Process-wide singleton holding the in-memory auth code bean, and access to the private
 * preferences file named after the package plus "_preferences".
 */
package com.quadatec.accountauthsdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class AuthCodeCache {
    private static AuthCodeCache instance;
    public AuthCodeBean codeBean;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static AuthCodeCache getInstance() {
        if(instance == null) {
            instance = new AuthCodeCache();
        }
        return instance;
    }
}
