/*
 * Reads and writes string values in named SharedPreferences files opened in private mode. Each
 * call opens its preferences by name, so no state is held in this class.
 */
package com.evrirex.ott.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final String tag = "com.evrirex.ott.f.g";

    private static final SharedPreferences getPrefs(Context contex, String areaName) {
        return contex.getSharedPreferences(areaName, Context.MODE_PRIVATE);
    }

    //获取String类型，默认值为空串
    public static String getString2(Context contex, String areaName, String strKey) {
        SharedPreferences prefs = getPrefs(contex, areaName);
        // A missing key gives an empty string, not null.
        String str = prefs.getString(strKey, "");
        return str;
    }


    public static void putString(Context contex, String areaName, String strKey,
                                 String value) {
        SharedPreferences sp = getPrefs(contex, areaName);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(strKey, value);
        // commit writes synchronously and its boolean result is ignored; the clear that follows
        // only queues a clear on this discarded editor, so stored data is unaffected.
        editor.commit();
        editor.clear();
    }
}
