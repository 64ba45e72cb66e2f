/*
 * Holds one public AccessTokenCallback reference in a field named codeBean.
 */
package com.quadatec.accountauthsdk.handler;

import com.quadatec.accountauthsdk.AccountAuthSdk;

public final class AuthCodeStore {

    public AccountAuthSdk.AccessTokenCallback codeBean;
}
