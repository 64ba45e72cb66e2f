/*
 * Stand-in for the TV account app's provider content://com.letv.account.userinfo/uid_for_sdk
 * (the TV account app is not on this machine): one row with the uid signed in on the TV and the last auth code it handed to an
 * app, none while no one is signed in.
 */
package com.quadatec.accountauthsdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class AccountProvider extends ContentProvider {
    String uid;
    String authCode;
    String authAppId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"uid", "nick_name", "letvaccount_auth_code", "letvaccount_auth_appid"});
        if (uid != null) cursor.addRow(new Object[]{uid, "", authCode, authAppId});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
