/*
 * Base for managers that post JSON to a server and report the outcome through a ResponseHandler. A
 * key-sorted params map is filled by putCommonParams, setToken and loadToken, and getParams hands
 * out a sorted copy, adding or dropping the token per call. The token is mirrored into the
 * optional PreferenceStore, which loadToken and getToken read back. postJson runs each request on
 * a new thread, maps the reply's error code to an ENUM_CLOUD_MES ordinal, and calls the handler
 * directly on that worker thread.
 */
package com.ralveria.xesdatamanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;

import com.ralveria.xesdatamanager.storage.PreferenceStore;
import com.ralveria.xesdatamanager.utils.HttpUtil;
import com.ralveria.xesdatamanager.utils.JSONUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

abstract public class BaseDataManager {
    private static String TAG = "HttpUtil";
    /**
     * Shared parameters kept in key order by the TreeMap; the synchronized wrapper guards single
     * put or remove calls.
     */
    protected Map<String, Object> params = null;
    protected Context context = null;
    protected String token = "", sessionId = "";
    protected PreferenceStore storage;
    protected String cacheKey;
    private TokenInvalidListener listener;

    public BaseDataManager() {
        //参数列表
        params = Collections.synchronizedMap(new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        }));
    }

    public void setListener(TokenInvalidListener listener) {
        this.listener = listener;
    }

    public void putCommonParams(Context context) {
        if (params != null) {
            params.put("appId", AppConfig.appId);
            try {
                // With no manifest meta-data, metaData is null and the call throws; the catch only
                // prints it, so appId stays set but channel is skipped.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String channel = appInfo.metaData.getString("CHANNEL");
                params.put("channel", channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setToken(String token) {
        // A null or empty token is not stored; any existing one is removed from storage and params
        // instead.
        if(token != null && token.length() > 0){
            this.token = token;
            if (params != null)
                params.put("token", token);
            if(storage != null){
                storage.remove("token");
                storage.put("token", token);
            }
        }
        else{
            if(storage != null)storage.remove("token");
            if (params != null && params.containsKey("token"))
                params.remove("token");
        }

    }

    public String getToken() {
        // Reads storage, not the token field, so it returns empty when no storage is set even
        // after setToken.
        if(storage == null)return "";
        return storage.get("token");
    }

    protected void loadToken() {
        if(storage != null){
            token = storage.get("token");
            if(token != null && token.length() > 0){
                if (params != null)
                    params.put("token", token);
            }
        }
    }

    /**
     * With hasToken false the token is removed from the shared map itself, so it stays out until
     * loadToken or setToken puts it back. The returned copy is a fresh TreeMap, so callers can add
     * keys without touching params.
     */
    protected synchronized Map<String, Object> getParams(boolean hasToken) {
        Map<String, Object> tmp = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });


        if (hasToken) {
            loadToken();
        } else if (params.containsKey("token")) {
            params.remove("token");
        }

        tmp.putAll(params);

        return tmp;
    }

    public enum ENUM_CLOUD_MES {
        CLOUD_OK, DISCONNECT_SERVER, SERVER_ERROR, OTHER_ERROR, LOGIN_CONFLICT, NO_NETWORK
    }

    /**
     * synchronized only covers starting the thread, so requests can run in parallel and handler
     * callbacks run on the worker thread, not the main thread.
     */
    protected synchronized void postJson(final String url, final String json, final ResponseHandler handler) {
        Runnable runnable = new Runnable() {
            JSONObject response = null;

            @Override
            public void run() {

                Message msg = Message.obtain();
                response = new HttpUtil().doJsonPost(url, json, 6 * 1000);
                // state stays -1 when there is no response, no error field or a null error, so
                // these report SERVER_ERROR with the raw, possibly null, response.
                int state = -1;
                if (response != null && response.has("error")) {
                    if (!response.isNull("error")) {
                        state = JSONUtils.getInt(response, "error", 0);
                    }
                }
                Log.i(TAG, "OkHttpPost str_url =" + url + " json=" + json + " jsonObj=" + response);

                if (handler != null) {
                    switch (state) {
                        // -2 notifies the listener only when a token is stored, then falls through
                        // to the SERVER_ERROR report shared with -1, -3, -4 and -5.
                        case -2:
                            String saveToken = getToken();
                            if(saveToken != null && saveToken.length() > 0 && listener != null){
                                listener.onTokenInvalid();
                            }
                        case -3:
                        case -4:
                        case -5:
                        case -1:
                            msg.what = ENUM_CLOUD_MES.SERVER_ERROR.ordinal();
                            msg.obj = response;
                            handler.dispatch(msg);
                            return;
                        case 0:
                            msg.what = ENUM_CLOUD_MES.CLOUD_OK.ordinal();
                            msg.obj = response;
                            handler.dispatch(msg);
                            return;
                    }
                    // Any other code, for example {"error": 7}, matches no case and is reported
                    // here as SERVER_ERROR.
                    msg.what = ENUM_CLOUD_MES.SERVER_ERROR.ordinal();
                    msg.obj = response;
                    handler.dispatch(msg);
                }
            }
        };

        new Thread(runnable).start();
    }

    public interface TokenInvalidListener{
        public void onTokenInvalid();
    }
}
