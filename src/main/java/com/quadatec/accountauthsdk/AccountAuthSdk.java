/*
 * Singleton entry point for account authorization. getAuthToken first gets an auth code, either
 * from a cached code under two minutes old or by launching the system account activity, and on
 * success hands that code on to be exchanged for an access token reported to the caller.
 * checkAuthAccount and getUserInfo check credentials and delegate to helper objects. App id and
 * secret live in static fields that every public request overwrites. Each request kind keeps only
 * its latest helper in a static field, and the previous helper is detached first.
 */
package com.quadatec.accountauthsdk;

import logging.AuthLog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadatec.accountauthsdk.handler.AuthCodeHandler;
import com.quadatec.accountauthsdk.handler.AuthCodeStore;
import com.quadatec.accountauthsdk.handler.CallbackHolder;
import com.quadatec.accountauthsdk.handler.UserInfoBuffer;
import com.quadatec.accountauthsdk.handler.UserInfoFetcher;

import java.util.HashMap;

public class AccountAuthSdk {
	/**
	 * Default user info with every known key mapped to an empty string; callbacks receive it with
	 * code 20108 when app id or secret is empty.
	 */
	private final HashMap<String, Object> USER_INFO_MAP = new HashMap<>();
	/**
	 * Shared by all requests; requestAuthCode and fetchUserInfo read these statics, so they use
	 * whatever values the last public call stored.
	 */
	public static String appId = "YOUR_APP_ID";
	public static String appSecret = "YOUR_APP_SECRET";
	public static int authRequestInfoType = 1;
	public static int authType = 1;
	public static int authScope = 2;
	/**
	 * Latest helper per request kind; starting a new request nulls the old helper's context and
	 * callback before replacing it.
	 */
	public static AuthCodeHandler authCodeRequest;
	public static CallbackHolder accessTokenRequest;
	public static UserInfoFetcher userInfoRequest;
	public static AuthCodeStore authRequest;
	public static UserInfoBuffer checkAuthRequest;
	public static AccessTokenCallback accessTokenCallback;
	public static UserInfoCallback userInfoCallback;
	public static AuthCallback pendingAuthCallback;
	public static AccessTokenCallback fallbackTokenCallback;
	private static AccountAuthSdk instance;

	private Context context;

	/**
	 * this.context is always null on entry, so a non-null argument is always stored.
	 */
	private AccountAuthSdk(Context context) {
		if (this.context == null && context != null) {
			this.context = context;
		}
		USER_INFO_MAP.put("letv_uid", "");
		USER_INFO_MAP.put("nickname", "");
		USER_INFO_MAP.put("access_token", "");
		USER_INFO_MAP.put("file_300*300", "");
		USER_INFO_MAP.put("file_200*200", "");
		USER_INFO_MAP.put("file_70*70", "");
		USER_INFO_MAP.put("file_50*50", "");
		USER_INFO_MAP.put("mobile", "");
		USER_INFO_MAP.put("email", "");
	}

	private AccountAuthSdk() {
	}

	/**
	 * Only the first call constructs the instance and initializes logging, so its context is kept
	 * and contexts passed later are ignored.
	 */
	public static AccountAuthSdk getInstance(Context context) {
		AuthLog.log("===LetvAccountAuthSDK=getInstance==");
		if (instance == null) {
			instance = new AccountAuthSdk(context);
			AuthLog.init(context);
			AuthLog.log("===LetvAccountAuthSDK=getInstance==new===");
		}
		return instance;
	}

	/**
	 * On errorCode 0 the auth code goes to fetchUserInfo, which requests an access token; any
	 * other code reaches the callback with three empty strings.
	 */
	public void getAuthToken(String appId, String appSecret, int authRequestInfoType, AccessTokenCallback callback) {
		AccountAuthSdk.appId = appId;
		AccountAuthSdk.appSecret = appSecret;
		accessTokenCallback = callback;
		AccountAuthSdk.authRequestInfoType = authRequestInfoType;
		AuthLog.log("===GetAuthToken=====Appid====" + appId + "===AppSecret======" + "***");
		requestAuthCode(new AuthCallback() {
			@Override
			public void onResult(int errorCode, String authCode) {
				if (errorCode == 0) {
					fetchUserInfo(authCode, callback);
				} else if (callback != null) {
					callback.onAccessTokenGot(errorCode, "", "", "");
				}
			}
		});
	}

	/**
	 * Results via callback: 20108 for empty credentials, 20109 when the system has no uid, 20102
	 * for an empty or mismatched uid; otherwise the check is passed to GetUserInfoService and
	 * nothing is reported here.
	 */
	public void checkAuthAccount(String appId, String appSecret, UserInfoCallback callback, String uid) {
		AccountAuthSdk.appId = appId;
		AccountAuthSdk.appSecret = appSecret;
		userInfoCallback = callback;
		AuthLog.log("===CheckAuthAccount=====Appid=" + appId + "===AppSecret===" + "***" + "===uid=" + uid);
		if (!TextUtils.isEmpty(AccountAuthSdk.appId) && !TextUtils.isEmpty(AccountAuthSdk.appSecret)) {
			if (checkAuthRequest != null) {
				UserInfoBuffer previous = checkAuthRequest;
				previous.context = null;
				previous.callback = null;
				previous.userInfo = null;
			}
			UserInfoBuffer checker = new UserInfoBuffer(context);
			checkAuthRequest = checker;
			checker.callback = callback;
			String systemUid = UserInfoProvider.queryUid(checker.context);
			if (TextUtils.isEmpty(systemUid)) {
				if (checker.callback != null) {
					AuthLog.log("==mGetUserInfoCallback===CHECK_USER_TOKEN======SDK_ERROR_SYSTEM_NO_UID=====");
					checker.callback.onUserInfoGot(20109, checker.userInfo);
					return;
				}
				AuthLog.log("=====CHECK_USER_TOKEN======calback is null=====");
				return;
			}
			// The given uid must match the account logged in on the system
			if (TextUtils.isEmpty(uid) || !uid.equalsIgnoreCase(systemUid)) {
				// Comparison ignores case, so "Abc" matches a system uid "abc"; an empty uid
				// always fails with 20102.
				if (checker.callback != null) {
					AuthLog.log("==mGetUserInfoCallback===CHECK_USER_TOKEN======ERROR_ILLEGAL_AUTHORIZE_CODE=====");
					checker.callback.onUserInfoGot(20102, checker.userInfo);
					return;
				}
				AuthLog.log("=====CHECK_USER_TOKEN======ERROR_ILLEGAL_AUTHORIZE_CODE===call back is null==");
				return;
			}
			GetUserInfoService.checkUserToken(checker.context, uid);
		} else if (callback != null) {
			callback.onUserInfoGot(20108, USER_INFO_MAP);
		}
	}

	/**
	 * Unlike checkAuthAccount this skips the system uid comparison; the previous fetcher is reset
	 * and a fresh one does the whole request.
	 */
	public void getUserInfo(String appId, String appSecret, UserInfoCallback callback, String uid, String accessToken, String refreshToken) {
		AccountAuthSdk.appId = appId;
		AccountAuthSdk.appSecret = appSecret;
		userInfoCallback = callback;
		AuthLog.log("===GetUserInfo=====Appid=" + appId + "===AppSecret===" + "***" + "===accessToken=" + "***" + "===refreshToken=" + "***" + "===uid=" + uid);
		if (!TextUtils.isEmpty(AccountAuthSdk.appId) && !TextUtils.isEmpty(AccountAuthSdk.appSecret)) {
			if (userInfoRequest != null) {
				userInfoRequest.reset();
			}
			userInfoRequest = new UserInfoFetcher(context);
			userInfoRequest.fetchUserInfo(uid, accessToken, refreshToken, callback);
		} else if (callback != null) {
			callback.onUserInfoGot(20108, USER_INFO_MAP);
		}
	}

	/**
	 * A failed or null provider query returns "" from queryUid, which reads as logged out.
	 */
	public boolean isAccountLoggedIn() {
		String uid = UserInfoProvider.queryUid(context);
		AuthLog.log("===GetSystemAccountState=====uid=" +uid);
		return !TextUtils.isEmpty(uid);
	}

	/**
	 * The result comes either at once through handler.handleResult with a cached code, or later
	 * from the launched account activity; empty credentials give onResult(20108, "").
	 */
	private void requestAuthCode(AuthCallback callback) {
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
			if (authCodeRequest != null) {
				AuthCodeHandler previous = authCodeRequest;
				previous.context = null;
				previous.callback = null;
			}
			AuthCodeHandler handler = new AuthCodeHandler(context);
			authCodeRequest = handler;
			String requestAppId = appId;
			handler.callback = callback;
			AuthCodeCache cache = AuthCodeCache.getInstance();
			Context handlerContext = handler.context;
			// Loads the cache from preferences only when memory holds nothing; defaults of code ""
			// and time -1 make isValidCode false, forcing the activity route.
			if (cache.codeBean == null) {
				SharedPreferences preferences = AuthCodeCache.getPreferences(handlerContext);
				String code = preferences.getString("code", "");
				Boolean success = preferences.getBoolean("success", false);
				Integer errorCode = preferences.getInt("errorcode", -1);
				long time = preferences.getLong("time", -1L);
				cache.codeBean = new AuthCodeBean(code, success, errorCode, time);
			}
			AuthLog.log("getCode codeBean=" + cache.codeBean.code);
			AuthCodeBean bean = cache.codeBean;
			AuthLog.log("Request code from cache Code=" + bean.code + ";time=" + bean.time);
			AuthLog.log("bean == null ? " + (bean == null) + ";bean.isValidCode() ? " + bean.isValidCode()
					+ ";!bean.isCachedCodeTimeout() ? " + !bean.isCodeTimeout());
			// A cached code is used only once, so it is removed from the cache right away
			AuthCodeCache removeCache = AuthCodeCache.getInstance();
			Context removeContext = handler.context;
			// Only "code" and "time" leave preferences; "success" and "errorcode" stay. The local
			// bean still holds the values checked below.
			if (removeCache.codeBean != null) {
				removeCache.codeBean = null;
				SharedPreferences.Editor editor = AuthCodeCache.getPreferences(removeContext).edit();
				editor.remove("code");
				editor.remove("time");
				editor.apply();
				AuthLog.log("removeCode codeBean=" + removeCache.codeBean);
			}
			// Example: a code saved 90 s ago passes; one saved 150 s ago exceeds the 120000 ms
			// limit and the activity is launched instead.
			if (bean != null && bean.isValidCode() && !bean.isCodeTimeout()) {
				AuthLog.log("Request code from tv Code:" + bean.code + " appId:" + requestAppId);
				AuthLog.log("Cached code got! cachedCode=" + bean.code + "Using code to get accessToken and uid.");
				handler.handleResult(bean.success, bean.errorCode, bean.code, handler.context);
				return;
			}
			// No usable cached code: ask the system account app for one
			ComponentName name = new ComponentName("com.quadatec.t2.account",
					"com.quadatec.t2.account.activity.AccountGuideActivity");
			// Extras carry the app id, the calling package and the request info type;
			// FLAG_ACTIVITY_NEW_TASK is required because the stored context need not be an
			// Activity.
			Intent intent = new Intent("com.quadatec.accountauthsdk.sdk_to_account");
			intent.setComponent(name);
			intent.putExtra("com.letv.account_from_aothsdk", 101);
			intent.putExtra("authsdk_app_id", requestAppId);
			intent.putExtra("authsdk_app_name", handler.context.getPackageName());
			intent.putExtra("auth_request_info_type", authRequestInfoType);
			intent.putExtra("is_skip", true);
			intent.putExtra("skip_info", "");
			intent.putExtra("confirm", "");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			handler.context.startActivity(intent);
			AuthLog.log("call AccountActivity");
		} else if (callback != null) {
			callback.onResult(20108, "");
		}
	}

	/**
	 * Credentials are checked again from the statics; empty ones report 20108 with three empty
	 * strings instead of making the request.
	 */
	private void fetchUserInfo(String authCode, AccessTokenCallback callback) {
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
			if (accessTokenRequest != null) {
				CallbackHolder previous = accessTokenRequest;
				previous.context = null;
				previous.callback = null;
			}
			accessTokenRequest = new CallbackHolder(context);
			accessTokenRequest.callback = callback;
			GetUserInfoService.getAccessToken(accessTokenRequest.context, authCode);
		} else if (callback != null) {
			callback.onAccessTokenGot(20108, "", "", "");
		}
	}

	/**
	 * The int is a result code, such as 20108, 20109 or 20102 from this class.
	 */
	public interface UserInfoCallback {
		void onUserInfoGot(int i, HashMap<String, Object> map);
	}

	public interface AuthCallback {
		void onResult(int i, String str);
	}

	public interface AccessTokenCallback {
		void onAccessTokenGot(int i, String str, String str2, String str3);
	}

}
