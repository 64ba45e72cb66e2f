/*
 * Process-wide singleton that answers app and device facts: the package name, the installed
 * version name and the Android ID. Each answer comes from the stored context and falls back to an
 * empty string when the platform has no value.
 */
package com.ralveria.xesdatamanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Facts about the app and the device: package name, version name and the device id.
 */
public class DeviceHelper {
    @SuppressLint("StaticFieldLeak")
    private static DeviceHelper instance;
    private final Context context;

    private DeviceHelper(Context context) {
        // Keeping the application context lets the static instance outlive any Activity; the
        // fallback covers a context whose getApplicationContext() returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * synchronized so that two threads calling at the same time can't build two instances; the
     * context argument is used only on the first call.
     */
    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceHelper(context);
        }
        return instance;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
