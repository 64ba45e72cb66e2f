/*
 * Handles login-result broadcasts and forwards them to the SDK's static auth-code request holder.
 * It first works out which app the broadcast is for, taking the app id from the intent extra or,
 * when that is empty, from the second slot of UserInfoProvider.queryAuthCodeAndAppId, whose first
 * slot supplies the auth code. Broadcasts for any other app id are only logged. Matching ones
 * first trigger the close-auth broadcast, then pass a success flag, an error code and the stored
 * auth code to handleResult.
 */
package com.quadatec.accountauthsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import logging.AuthLog;

public class AccountAuthSdkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String inputAppId = intent.getStringExtra("authsdk_app_id");
        AuthLog.log("Receive broadcast from tv. authsdk_app_id in intent:" + inputAppId);
        String[] codeAndAppId = UserInfoProvider.queryAuthCodeAndAppId(context);
        String authCode = codeAndAppId[0];
        if (TextUtils.isEmpty(inputAppId)) {
            inputAppId = codeAndAppId[1];
            AuthLog.log("Receive broadcast from tv. authsdk_app_id in context:" + inputAppId);
        }

        // The comparison ignores case, so an id of "ABC" matches a configured "abc"; when the id
        // is empty from both sources it never matches.
        if (!TextUtils.isEmpty(inputAppId) && inputAppId.equalsIgnoreCase(AccountAuthSdk.appId)) {
            GetUserInfoService.sendCloseAuthBroadcast(context);
            AuthLog.log("In receiver close system app auth page.");
            String action = intent.getAction();
            AuthLog.log("Receive broadcast from tv. aciton:" + action);

            int errorCode;
            if ("com.letv.account_send_authcode".equals(action)) {
                // Missing extras default to success true and error code -1, so a bare authcode
                // broadcast is reported as a success.
                boolean authCodeSuccess = intent.getBooleanExtra("com.letv.authcode_success", true);
                errorCode = intent.getIntExtra("com.letv.authcode_errorcode", -1);
                AuthLog.log("Receive--success:" + authCodeSuccess + "--errorCode:" + errorCode);
                if (null != AccountAuthSdk.authCodeRequest) {
                    AccountAuthSdk.authCodeRequest.handleResult(authCodeSuccess, errorCode, authCode, context);
                } else {
                    AuthLog.log("codeModule========null========");
                }

            } else if ("com.quadatec.login.cancel".equals(action) || "com.quadatec.login.failed".equals(action)) {
                // Cancel and failure are both reported as unsuccessful; the error code comes from
                // the errorCode extra and defaults to -1.
                errorCode = intent.getIntExtra("errorCode", -1);
                if (null != AccountAuthSdk.authCodeRequest) {
                    AccountAuthSdk.authCodeRequest.handleResult(false, errorCode, authCode, context);
                } else {
                    AuthLog.log("codeModule========null========");
                }

            } else if ("com.quadatec.login.cancel".equals(action) || "com.quadatec.login.failed".equals(action)) {
                errorCode = intent.getIntExtra("errorCode", -1);
                if (AccountAuthSdk.pendingAuthCallback != null) {
                    AccountAuthSdk.pendingAuthCallback.onResult(errorCode, "");
                } else if (AccountAuthSdk.accessTokenCallback != null) {
                    AccountAuthSdk.accessTokenCallback.onAccessTokenGot(errorCode, "", "",
                            "");
                }
            }
        } else {
            AuthLog.logWithTag("AccountAuthSdkReceiver1.5.0", "otherAPPID");
        }
    }

}
