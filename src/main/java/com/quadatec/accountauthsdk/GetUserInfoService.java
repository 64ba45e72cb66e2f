/*
 * Runs the account SDK's network calls in an IntentService. Static helpers package arguments as
 * extras on an explicit intent with a specific action, and onHandleIntent dispatches on that
 * action to check a stored token, exchange an auth code for tokens, refresh tokens, or fetch basic
 * or top-level user info. Each branch builds a request with a ResponseCallback and executes it.
 * The callbacks do not carry their caller; they read the AccountAuthSdk static holders
 * (accessTokenRequest, authRequest, userInfoRequest) when the response arrives, so a holder that
 * is null at that moment means the result is only logged.
 */
package com.quadatec.accountauthsdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import logging.AuthLog;

import com.letv.network.callback.ResponseCallback;
import com.quadatec.accountauthsdk.handler.AuthCodeStore;
import com.quadatec.accountauthsdk.handler.CallbackHolder;
import com.quadatec.accountauthsdk.handler.UserInfoBuffer;
import com.quadatec.accountauthsdk.handler.UserInfoFetcher;
import com.quadatec.accountauthsdk.transport.TransportBase;
import com.quadatec.accountauthsdk.transport.accessToken.AccessTokenParams;
import com.quadatec.accountauthsdk.transport.accessToken.AccessTokenRequest;
import com.quadatec.accountauthsdk.transport.accessToken.AccessTokenResponse;
import com.quadatec.accountauthsdk.transport.refreshToken.RefreshTokenParams;
import com.quadatec.accountauthsdk.transport.refreshToken.RefreshTokenRequest;
import com.quadatec.accountauthsdk.transport.refreshToken.RefreshTokenResponse;
import com.quadatec.accountauthsdk.transport.userInfo.UserInfoParams;
import com.quadatec.accountauthsdk.transport.userInfo.UserInfoRequest;
import com.quadatec.accountauthsdk.transport.userInfo.UserInfoResponse;
import com.quadatec.accountauthsdk.transport.userTopInfo.UserTopInfoParams;
import com.quadatec.accountauthsdk.transport.userTopInfo.UserTopInfoRequest;
import com.quadatec.accountauthsdk.transport.userTopInfo.UserTopInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoService extends IntentService {

    public GetUserInfoService() {
        super("GetUserInfoService");
    }

    public static void sendCloseAuthBroadcast(Context context) {
        // Sends an implicit broadcast with no extras; the receiver calls this before it handles a
        // matching login result.
        Intent broad = new Intent("com.letv.account_close_auth_acticity");
        context.sendBroadcast(broad);
    }

	/**
     * 检查用户token是否有效
     *
     * @param context
     * @param uid
     */
    public static void checkUserToken(Context context, String uid) {
        // As in the other helpers, setClass makes the intent explicit so only this service
        // receives it, and the action string must equal the one tested in onHandleIntent.
        Intent intent = new Intent("com.letv.accountauthsdk.check_user_token");
        intent.setClass(context, GetUserInfoService.class);
        intent.putExtra("uid_from_app", uid);
        context.startService(intent);
    }

    /**
     * @param context
     * @param uid
     * @param accessToken
     * @param refreshToken
     */
    public static void getUserInfo(Context context, String uid, String accessToken, String refreshToken) {
        // Carries uid, access token and refresh token as extras; the get_user_info branch reads
        // all three back under the same key names.
        Intent intent = new Intent("com.letv.accountauthsdk.get_user_info");
        intent.setClass(context, GetUserInfoService.class);
        intent.putExtra("uid_from_app", uid);
        intent.putExtra("access_token_from_app", accessToken);
        intent.putExtra("refresh_token_from_app", refreshToken);
        context.startService(intent);
    }

    /**
     * Starts the code-for-token exchange; the result is delivered through
     * AccountAuthSdk.accessTokenRequest rather than returned.
     */
    public static void getAccessToken(Context context, String authCode) {
        Intent intent = new Intent("com.letv.accountauthsdk.get_access_token");
        intent.setClass(context, GetUserInfoService.class);
        intent.putExtra("auth_code_from_app", authCode);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent baseIntent) {
        // Each branch compares the action with a literal that must match the one its helper sets,
        // and each branch returns after starting its request.
        String action = baseIntent.getAction();
        if ("com.letv.accountauthsdk.check_user_token".equals(action)) {
            AuthCodeCache.getInstance();
			SharedPreferences preferences = AuthCodeCache.getPreferences(this);
            // An empty default means there is no stored record; the branch then does nothing and
            // returns.
            String recordsJSONStr = preferences.getString("LETV_AUTH_ACCOUNT_RECORDS", "");

            try {
                if (!TextUtils.isEmpty(recordsJSONStr)) {
                    JSONObject recordsJSON = new JSONObject(recordsJSONStr);
                    // getString throws JSONException if any of the three keys is missing; that is
                    // caught below, so a partial record starts no fetch.
                    String uid = recordsJSON.getString("userid");
                    String accessToken = recordsJSON.getString("access_token");
                    String refreshToken = recordsJSON.getString("refresh_token");
                    // The check only runs when a caller has registered a checkAuthRequest; its
                    // context and callback seed the new fetcher.
                    if (null != AccountAuthSdk.checkAuthRequest) {
                        UserInfoBuffer userInfoBuffer = AccountAuthSdk.checkAuthRequest;
                        // Drop any previous fetcher before starting a new one
                        if (AccountAuthSdk.userInfoRequest != null) {
                            AccountAuthSdk.userInfoRequest.reset();
                        }
                        // The new fetcher replaces the static userInfoRequest, which is also the
                        // object the get_user_info and get_user_top_info callbacks deliver to, so
                        // their responses from this point reach this fetcher.
                        AccountAuthSdk.userInfoRequest = new UserInfoFetcher(userInfoBuffer.context);
                        AccountAuthSdk.userInfoRequest.fetchUserInfo(uid, accessToken, refreshToken, userInfoBuffer.callback);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        if ("com.letv.accountauthsdk.get_access_token".equals(action)) {		
            final String authCode = baseIntent.getStringExtra("auth_code_from_app");
            // The callback is built first so it can be handed to the request constructor; it runs
            // when the request reports back.
            final ResponseCallback getAccessTokenCallback = new ResponseCallback() {
                @Override
                public final void onResponse(int responseCode, String msg, String errorCode, Object object) {
                    String respObject = "";
                    // The holder is looked up at response time, so whatever accessTokenRequest
                    // holds when the reply arrives receives it.
                    if (AccountAuthSdk.accessTokenRequest != null) {
                        AuthLog.log("tokenModule callback");
                        CallbackHolder callbackHolder = AccountAuthSdk.accessTokenRequest;
                        AccessTokenResponse accessTokenResponse = (AccessTokenResponse) object;
                        // Success needs both RESPONSE_NO_ERROR and a non-null response object; the
                        // callback then gets 0 with the uid, access token and refresh token.
                        if (responseCode == TransportBase.RESPONSE_NO_ERROR && accessTokenResponse != null) {
                            respObject = (String) accessTokenResponse.getResult();
                            if (callbackHolder.callback != null) {
                                AuthLog.log("==mGetAccessTokenCallback===RESPONSE_NO_ERROR=======");
                                callbackHolder.callback.onAccessTokenGot(0, accessTokenResponse.getUid(),
                                        accessTokenResponse.getAccessToken(), accessTokenResponse.getRefreshToken());

                            } else {
                                AuthLog.log("==mGetAccessTokenCallback==is null=======");
                            }
                        } else {
                            if (callbackHolder.callback != null) {
                                AuthLog.log("==mGetAccessTokenCallback===SDK_ERROR==========" + errorCode + "==");
                                // Failures pass the mapped code with empty strings; for example,
                                // server code "1002" becomes 20105.
                                callbackHolder.callback.onAccessTokenGot(ErrorCodeMapper.mapErrorCode(errorCode), "", "", "");
                            } else {
                                AuthLog.log("==mGetAccessTokenCallback==status wrong=====callback null==");
                            }
                        }
                        // This log line runs after the callback in both cases; respObject stays
                        // empty unless the call succeeded.
                        AuthLog.log("accesstoken: code = " + responseCode + ";; msg = " + msg + ";; errorCode = " + errorCode
                                + ";; object = " + respObject);
                    } else {
                        AuthLog.log("tokenModule is null");
                    }
                }
            };

            // The exchange uses the app id and secret from AccountAuthSdk together with the auth
            // code from the extra.
            final AccessTokenParams tokenParam = new AccessTokenParams(AccountAuthSdk.appId, AccountAuthSdk.appSecret, authCode);
            AccessTokenRequest request = new AccessTokenRequest(GetUserInfoService.this, getAccessTokenCallback);
            request.execute(tokenParam);
            AuthLog.log("====getAccessToken========");
            return;
        }

        if ("com.letv.accountauthsdk.refresh_token".equals(action)) {
            String refreshToken = baseIntent.getStringExtra("refresh_token_from_app");
            // Both values come from the intent extras, under the same key names the other helpers
            // use.
            String uid = baseIntent.getStringExtra("uid_from_app");
            final ResponseCallback getAccessTokenCallback = new ResponseCallback() {
                @Override
                public final void onResponse(int responseCode, String msg, String errorCode, Object object) {
                    String respObject = "";
                    // Refresh results go to the authRequest holder's codeBean rather than to
                    // accessTokenRequest, but they take the same success and failure shape as the
                    // exchange above.
                    if (AccountAuthSdk.authRequest != null) {
                        AuthLog.log("refreshTokenModule callback");
                        AuthCodeStore authCodeStore = AccountAuthSdk.authRequest;
                        RefreshTokenResponse refreshTokenResponse = (RefreshTokenResponse) object;
                        if (responseCode == TransportBase.RESPONSE_NO_ERROR && refreshTokenResponse != null) {
                            respObject = (String) refreshTokenResponse.getResult();
                            if (authCodeStore.codeBean != null) {
                                AuthLog.log("==mGetAccessTokenCallback===RESPONSE_NO_ERROR=======");
                                authCodeStore.codeBean.onAccessTokenGot(0, refreshTokenResponse.getUid(),
                                        refreshTokenResponse.getAccessToken(), refreshTokenResponse.getRefreshToken());

                            } else {
                                AuthLog.log("==mGetAccessTokenCallback==is null=======");
                            }
                        } else {
                            if (authCodeStore.codeBean != null) {
                                AuthLog.log("==mGetAccessTokenCallback===SDK_ERROR==========" + errorCode + "==");
                                authCodeStore.codeBean.onAccessTokenGot(ErrorCodeMapper.mapErrorCode(errorCode), "", "", "");
                            } else {
                                AuthLog.log("==mGetAccessTokenCallback==status wrong=====callback null==");
                            }
                        }

                        AuthLog.log("accesstoken: code = " + responseCode + ";; msg = " + msg + ";; errorCode = " + errorCode
                                + ";; object = " + respObject);
                    } else {
                        AuthLog.log("refreshTokenModule is null");
                    }
                }
            };

            // Unlike the code exchange, the refresh request carries the app id, refresh token and
            // uid, and no app secret.
            final RefreshTokenParams tokenParam = new RefreshTokenParams(AccountAuthSdk.appId, refreshToken, uid);
            RefreshTokenRequest request = new RefreshTokenRequest(GetUserInfoService.this, getAccessTokenCallback);
            request.execute(tokenParam);
            AuthLog.log("====refreshToken========uid==" + uid);
            return;
        }

        if ("com.letv.accountauthsdk.get_user_info".equals(action)) {
            String uid = baseIntent.getStringExtra("uid_from_app");
            String accessToken = baseIntent.getStringExtra("access_token_from_app");
            String refreshToken = baseIntent.getStringExtra("refresh_token_from_app");
            final ResponseCallback getUserInfoCallback = new ResponseCallback() {
                @Override
                public final void onResponse(int responseCode, String msg, String errorCode, Object object) {
                    // Parsing and any follow-up are left to the current userInfoRequest fetcher;
                    // the response object is cast unchecked, and a null object passes through the
                    // cast as null.
                    if (AccountAuthSdk.userInfoRequest != null) {
                        AuthLog.log("userInfoMudule callback");
                        AccountAuthSdk.userInfoRequest.handleUserInfoResponse(responseCode, msg, errorCode, (UserInfoResponse) object);
                    } else {
                        AuthLog.log("userInfoMudule is null");
                    }

                }
            };

            // The request is built from the app id plus the uid and access token extras.
            final UserInfoParams userInfoParams = new UserInfoParams(AccountAuthSdk.appId, uid, accessToken);
            UserInfoRequest userInfoRequest = new UserInfoRequest(GetUserInfoService.this, getUserInfoCallback);
            userInfoRequest.execute(userInfoParams);
            AuthLog.log("====getUserBasicInfo========uid==" + uid);
            return;
        }

        // Reads the same three extras as get_user_info, but sends a UserTopInfoRequest.
        if ("com.letv.accountauthsdk.get_user_top_info".equals(action)) {		
            String uid = baseIntent.getStringExtra("uid_from_app");
            String accessToken = baseIntent.getStringExtra("access_token_from_app");
            String refreshToken = baseIntent.getStringExtra("refresh_token_from_app");
            final ResponseCallback getUserInfoCallback = new ResponseCallback() {
                @Override
                public final void onResponse(int responseCode, String msg, String errorCode, Object object) {
                    if (AccountAuthSdk.userInfoRequest != null) {
                        AuthLog.log("userTopInfoMudule callback");
                        // Top-level info goes to the same fetcher method as basic info, cast to
                        // UserTopInfoResponse instead.
                        AccountAuthSdk.userInfoRequest.handleUserInfoResponse(responseCode, msg, errorCode, (UserTopInfoResponse) object);
                    } else {
                        AuthLog.log("userTopInfoMudule is null");
                    }
                }
            };

            final UserTopInfoParams userInfoParams = new UserTopInfoParams(AccountAuthSdk.appId, uid, accessToken);
            UserTopInfoRequest userTopInfoRequest = new UserTopInfoRequest(GetUserInfoService.this, getUserInfoCallback);
            userTopInfoRequest.execute(userInfoParams);
            // This last branch has no return; an intent with any other action falls through every
            // check and does nothing.
            AuthLog.log("====getUserTopInfo========uid==" + uid);
        }

    }

}
