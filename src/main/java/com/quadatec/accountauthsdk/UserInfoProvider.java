/*
 * Reads account data from the content provider at UID_URI: the uid alone, or the auth code with
 * its app id. A helper also reads a JSON string without throwing. Both query methods close their
 * cursor in finally and swallow exceptions, returning defaults.
 */
package com.quadatec.accountauthsdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoProvider
{
    private static final String[] PROJECTION = new String[]{"uid", "nick_name", "letvaccount_auth_code", "letvaccount_auth_appid"};
    public static final Uri UID_URI = Uri.parse("content://com.letv.account.userinfo/uid_for_sdk");

    /**
     * With several rows the last row's uid wins; a null cursor, no rows or any exception,
     * including a missing column, yields "".
     */
    public static String queryUid(Context context) {
        String str = "";
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(UID_URI, PROJECTION,
                null, null, null);
            if (cursor == null) {
                return str;
            }
            while (cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex("uid"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return str;
    }

    /**
     * A missing key gives "", so callers cannot tell an absent key from an empty value.
     */
    public static String getJsonString(JSONObject obj, String key) {
        String value = "";
        try {
            value = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

     /**
      * Element 0 is the auth code and element 1 the app id; both stay null on a null cursor, no
      * rows or an exception, and the last row wins otherwise.
      */
     public static String[] queryAuthCodeAndAppId(Context context) {
         String[] codeAndAppId = new String[2];

        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(UID_URI, PROJECTION,
                    null, null, null);
            if (cursor == null) {
                return codeAndAppId;
            }
            while (cursor.moveToNext()) {
                codeAndAppId[0] = cursor.getString(cursor.getColumnIndex("letvaccount_auth_code"));
                codeAndAppId[1] = cursor.getString(cursor.getColumnIndex("letvaccount_auth_appid"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return codeAndAppId;
    }
}
