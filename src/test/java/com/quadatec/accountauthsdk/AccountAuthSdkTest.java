/*
 * Exercises AccountAuthSdk end to end under Robolectric against a SignInServer that holds one
 * account. setUp resets the singleton and the static request and cache fields, then registers an
 * AccountProvider under the account app's authority. sendCode plays the TV account app by filling
 * the provider and broadcasting to the manifest's receiver. runServices then runs each
 * GetUserInfoService intent the SDK started, waiting for stopSelf and idling the main looper so
 * callbacks arrive. The tests check token exchange, code caching with its two-minute expiry,
 * server and argument errors mapped to SDK codes, user info and top info, refresh tokens and
 * account checks.
 */
package com.quadatec.accountauthsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.quadatec.accountauthsdk.config.ServerUrls;
import com.quadatec.accountauthsdk.handler.AuthCodeHandler;
import com.quadatec.accountauthsdk.handler.AuthCodeStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * A plain Application is used as the test application instead of one taken from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountAuthSdkTest {
    private static final String APP_ID = "app1";
    private static final String SECRET = "secret1";

    private Application app;
    private SignInServer server;
    private AccountProvider provider;
    private AccountAuthSdk sdk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // instance and the static request and cache fields outlive a test, so they are cleared
        // before getInstance builds a new SDK.
        Field instance = AccountAuthSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AccountAuthSdk.authCodeRequest = null;
        AccountAuthSdk.accessTokenRequest = null;
        AccountAuthSdk.userInfoRequest = null;
        AccountAuthSdk.authRequest = null;
        AccountAuthSdk.checkAuthRequest = null;
        AuthCodeCache.getInstance().codeBean = null;
        server = new SignInServer(APP_ID, SECRET);
        server.addAccount("u1", "Lily", "13800000001", "lily@mail.test");
        ServerUrls.baseUrl = server.url();
        // The provider is bound to the authority the SDK queries, and tests set its uid and auth
        // code fields directly.
        provider = Robolectric.setupContentProvider(AccountProvider.class, "com.letv.account.userinfo");
        sdk = AccountAuthSdk.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
        ServerUrls.baseUrl = null;
    }

    @Test
    public void getAuthTokenAsksTheAccountAppAndExchangesTheCodeItSends() throws Exception {
        Tokens tokens = new Tokens();
        sdk.getAuthToken(APP_ID, SECRET, 1, tokens);
        // With no cached code the SDK must first start the account app's guide activity.
        assertEquals("com.quadatec.t2.account.activity.AccountGuideActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        sendCode(server.grantCode("u1"));
        // The code only turns into tokens once the service that the receiver started has run.
        runServices();

        assertEquals(0, tokens.code);
        assertEquals("u1", tokens.uid);
        assertFalse(tokens.accessToken.isEmpty());
        assertFalse(tokens.refreshToken.isEmpty());
    }

    @Test
    public void aCodeThatArrivesUnaskedIsCachedAndUsedOnce() throws Exception {
        AccountAuthSdk.appId = APP_ID;
        // A handler is in place but no getAuthToken is pending, so the code that arrives is only
        // cached.
        AccountAuthSdk.authCodeRequest = new AuthCodeHandler(app);
        sendCode(server.grantCode("u1"));
        // Dropping the in-memory bean forces the next call to read the code back from preferences.
        AuthCodeCache.getInstance().codeBean = null; // a new process reads the cache back

        Tokens tokens = new Tokens();
        sdk.getAuthToken(APP_ID, SECRET, 1, tokens);
        // No activity is started because the cached code is used straight away.
        assertNull(shadowOf(app).getNextStartedActivity());
        runServices();
        assertEquals(0, tokens.code);
        assertEquals("u1", tokens.uid);

        // The code was used once, so this call has none left and goes back to the guide activity.
        sdk.getAuthToken(APP_ID, SECRET, 1, new Tokens());
        assertEquals("com.quadatec.t2.account.activity.AccountGuideActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCachedCodeOlderThanTwoMinutesIsDroppedForANewOne() throws Exception {
        SharedPreferences preferences = AuthCodeCache.getPreferences(app);
        preferences.edit().putString("code", server.grantCode("u1")).putBoolean("success", true)
                .putLong("time", System.currentTimeMillis() - 3 * 60 * 1000).commit();

        Tokens tokens = new Tokens();
        sdk.getAuthToken(APP_ID, SECRET, 1, tokens);

        assertEquals("com.quadatec.t2.account.activity.AccountGuideActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(preferences.contains("code"));
        // -100 is the Tokens default, so this proves the callback was not called for the stale
        // code.
        assertEquals(-100, tokens.code);
    }

    @Test
    public void signInFailuresReachTheCallerAsErrorCodes() throws Exception {
        Tokens cancelled = new Tokens();
        sdk.getAuthToken(APP_ID, SECRET, 1, cancelled);
        // A cancel broadcast passes its errorCode, 20110, straight to the pending caller.
        broadcast(new Intent("com.quadatec.login.cancel").putExtra("authsdk_app_id", APP_ID).putExtra("errorCode", 20110));
        assertEquals(20110, cancelled.code);

        Tokens usedCode = new Tokens();
        String code = server.grantCode("u1");
        sdk.getAuthToken(APP_ID, SECRET, 1, new Tokens());
        sendCode(code);
        runServices();
        // The same code is exchanged a second time, which the server refuses and the SDK reports
        // as 20103.
        sdk.getAuthToken(APP_ID, SECRET, 1, usedCode);
        sendCode(code);
        runServices();
        assertEquals(20103, usedCode.code); // the server's 1003

        Tokens offline = new Tokens();
        sdk.getAuthToken(APP_ID, SECRET, 1, offline);
        sendCode(server.grantCode("u1"));
        // Stopping the server before the service runs makes the exchange fail with 20105 and an
        // empty access token, not null.
        server.stop();
        runServices();
        assertEquals(20105, offline.code);
        assertEquals("", offline.accessToken);

        Tokens noApp = new Tokens();
        // An empty app id fails at once with 20108, without starting any activity or service.
        sdk.getAuthToken("", SECRET, 1, noApp);
        assertEquals(20108, noApp.code);
    }

    @Test
    public void getUserInfoFetchesTheProfileAndKeepsTheAccountRecord() throws Exception {
        String[] pair = server.signIn("u1");
        Info info = new Info();
        sdk.getUserInfo(APP_ID, SECRET, info, "u1", pair[0], pair[1]);
        runServices();

        assertEquals(0, info.code);
        assertEquals("Lily", info.map.get("nickname"));
        // The avatar key and URL follow the server's avatar path; this basic profile leaves mobile
        // empty.
        assertEquals(server.url() + "/avatar/u1/50x50.jpg", info.map.get("file_50*50"));
        assertEquals(pair[0], info.map.get("access_token"));
        assertEquals("", info.map.get("mobile"));
        // The account record kept in preferences holds the user id and the refresh token that was
        // passed in.
        JSONObject record = new JSONObject(AuthCodeCache.getPreferences(app).getString("LETV_AUTH_ACCOUNT_RECORDS", "{}"));
        assertEquals("u1", record.getString("userid"));
        assertEquals(pair[1], record.getString("refresh_token"));
    }

    @Test
    public void anExpiredTokenOrNoAppGivesAnErrorAndEmptyInfo() throws Exception {
        String[] pair = server.signIn("u1");
        server.expire(pair[0]);
        Info info = new Info();
        sdk.getUserInfo(APP_ID, SECRET, info, "u1", pair[0], pair[1]);
        runServices();
        assertEquals(20105, info.code); // the server's 1002
        // On failure the map is still delivered, with empty strings in place of the profile
        // values.
        assertEquals("", info.map.get("nickname"));

        Info noApp = new Info();
        // An empty secret is refused with 20108 without a service being run.
        sdk.getUserInfo(APP_ID, "", noApp, "u1", pair[0], pair[1]);
        assertEquals(20108, noApp.code);
    }

    @Test
    public void userTopInfoAddsMobileAndEmail() throws Exception {
        String[] pair = server.signIn("u1");
        Info info = new Info();
        sdk.getUserInfo(APP_ID, SECRET, info, "u1", pair[0], pair[1]);
        // Dropping the services that getUserInfo started means only the top-info intent below is
        // run.
        shadowOf(app).clearStartedServices();
        // The top-info action fills in mobile and email as well, and reports to the callback
        // registered by getUserInfo.
        runService(new Intent("com.letv.accountauthsdk.get_user_top_info").setClass(app, GetUserInfoService.class).putExtra("uid_from_app", "u1")
                .putExtra("access_token_from_app", pair[0]).putExtra("refresh_token_from_app", pair[1]));

        assertEquals(0, info.code);
        assertEquals("Lily", info.map.get("nickname"));
        assertEquals("13800000001", info.map.get("mobile"));
        assertEquals("lily@mail.test", info.map.get("email"));
    }

    @Test
    public void refreshTokenGivesANewPairOnlyOnce() throws Exception {
        String[] pair = server.signIn("u1");
        Tokens refreshed = new Tokens();
        AccountAuthSdk.authRequest = new AuthCodeStore();
        // The refresh result is delivered to whatever codeBean holds when the service runs, so
        // each run gets its own Tokens.
        AccountAuthSdk.authRequest.codeBean = refreshed;
        Intent refresh = new Intent("com.letv.accountauthsdk.refresh_token").setClass(app, GetUserInfoService.class)
                .putExtra("refresh_token_from_app", pair[1]).putExtra("uid_from_app", "u1");
        runService(refresh);
        assertEquals(0, refreshed.code);
        assertEquals("u1", refreshed.uid);
        assertNotEquals(pair[0], refreshed.accessToken);

        Tokens again = new Tokens();
        AccountAuthSdk.authRequest.codeBean = again;
        // The same refresh token sent again is refused by the server and reported as 20105.
        runService(refresh);
        assertEquals(20105, again.code); // the server's 1006
    }

    @Test
    public void checkAuthAccountVerifiesTheStoredAccountOfTheTvUser() throws Exception {
        String[] pair = server.signIn("u1");
        sdk.getUserInfo(APP_ID, SECRET, new Info(), "u1", pair[0], pair[1]);
        runServices();
        // The provider's uid decides whether isAccountLoggedIn reports a signed-in TV user.
        provider.uid = "u1";
        assertTrue(sdk.isAccountLoggedIn());

        Info info = new Info();
        // U1 is accepted for the stored u1, so the uid comparison ignores case.
        sdk.checkAuthAccount(APP_ID, SECRET, info, "U1");
        runServices();
        assertEquals(0, info.code);
        assertEquals("Lily", info.map.get("nickname"));
    }

    @Test
    public void checkAuthAccountRefusesAnotherOrNoTvUser() throws Exception {
        provider.uid = "u1";
        Info other = new Info();
        sdk.checkAuthAccount(APP_ID, SECRET, other, "u2");
        // A uid other than the TV user's is refused with 20102 at once.
        assertEquals(20102, other.code);

        provider.uid = null;
        assertFalse(sdk.isAccountLoggedIn());
        Info none = new Info();
        sdk.checkAuthAccount(APP_ID, SECRET, none, "u1");
        assertEquals(20109, none.code);
        // With no TV user the SDK answers 20109 and starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The TV account app hands the code over: in its provider and by broadcast. */
    private void sendCode(String code) {
        provider.uid = "u1";
        provider.authCode = code;
        provider.authAppId = APP_ID;
        broadcast(new Intent("com.letv.account_send_authcode")
                .putExtra("authsdk_app_id", APP_ID).putExtra("com.letv.authcode_success", true));
    }

    /** A broadcast of the TV account app, delivered as the system does to the receiver that the manifest declares. */
    private void broadcast(Intent intent) {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Requires exactly one receiver in the manifest for the action, and calls it directly as
        // the system would.
        assertEquals("receivers of " + intent, 1, receivers.size());
        assertEquals(AccountAuthSdkReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new AccountAuthSdkReceiver().onReceive(app, intent);
    }

    /** Runs the services the SDK started with startService. */
    private void runServices() throws InterruptedException {
        Intent intent;
        // Runs services until none are left queued, including any that a running service starts.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            runService(intent);
        }
    }

    /** Starts the service that the manifest declares for the intent, as the system does, and waits for its worker to
     * handle the intent. */
    private void runService(Intent intent) throws InterruptedException {
        assertNotNull("no service declared for " + intent, app.getPackageManager().resolveService(intent, 0));
        // Start id 1 is the one the worker must pass to stopSelf when it has finished the intent.
        ServiceController<GetUserInfoService> service = Robolectric.buildService(GetUserInfoService.class, intent)
                .create().startCommand(0, 1);
        // Waits up to about 10 seconds, 1000 rounds of 10 ms, for the worker thread to stop the
        // service.
        for (int i = 0; i < 1000 && shadowOf(service.get()).getStopSelfId() != 1; i++) {
            Thread.sleep(10);
        }
        assertEquals("the worker did not finish", 1, shadowOf(service.get()).getStopSelfId());
        // Callbacks that the service posted to the main looper run here, before the service is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
    }

    private static class Tokens implements AccountAuthSdk.AccessTokenCallback {
        /**
         * -100 marks a callback that was never called, since the SDK reports 0 for success and
         * 20xxx for errors.
         */
        int code = -100;
        String uid, accessToken, refreshToken;

        @Override
        public void onAccessTokenGot(int code, String uid, String accessToken, String refreshToken) {
            this.code = code;
            this.uid = uid;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }
    }

    private static class Info implements AccountAuthSdk.UserInfoCallback {
        int code = -100;
        HashMap<String, Object> map;

        @Override
        public void onUserInfoGot(int code, HashMap<String, Object> map) {
            this.code = code;
            this.map = map;
        }
    }
}
