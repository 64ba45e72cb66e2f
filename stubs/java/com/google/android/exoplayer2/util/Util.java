/* Stand-in for the ExoPlayer fork (about 2.9): util.Util's user agent and content-type guess. */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {

    private Util() {
    }

    /** "name/versionName (Linux;Android release) ExoPlayerLib/2.9.6". */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9.6";
    }

    /** C.TYPE_DASH, TYPE_SS, TYPE_HLS or TYPE_OTHER, from overrideExtension when given, else from the URI's path. */
    public static int inferContentType(Uri uri, String overrideExtension) {
        String name = TextUtils.isEmpty(overrideExtension) ? uri.getPath() : "." + overrideExtension;
        if (name == null) {
            return C.TYPE_OTHER;
        }
        name = name.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.matches(".*\\.ism(l)?(/manifest(\\.(m3u8|mpd))?)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
