/*
 * Reads string meta-data from the app's own manifest entry and decides whether hardware video
 * decoding should be used. The decoding check rejects some device models and one decoder family,
 * and it caches the AVC decoder info that ExoPlayer finds so later calls skip the query.
 */
package com.evrirex.ott.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

public class DeviceUtils {
    private static String tag = "xlh*UtilHelper";

    public static String getMetaData(Context context, String key) {
        ApplicationInfo appInfo = null;
        String newKey = "";
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null when the key is missing or its value is not a string, whereas
            // a failed package lookup returns an empty string.
            newKey = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return newKey;
    }

    /**
     * Caches the AVC decoder info across calls; a null result is queried again on the next call.
     */
    private static MediaCodecInfo avcCodecInfo;

    public static boolean isHardwareDecodeSupported() {
        // Any model name containing "DM" is rejected before the codec query runs.
        if (Build.MODEL != null && Build.MODEL.contains("DM")){
            return false;
        }
        try {
            if (avcCodecInfo == null) {
                avcCodecInfo = MediaCodecUtil.getDecoderInfo("video/avc", false);
            }
            // A Realtek OMX decoder disables hardware decoding, and a failed query does the same
            // through the catch below.
            if (avcCodecInfo != null && avcCodecInfo.name != null && avcCodecInfo.name.contains("OMX.realtek.video.dec")) {
                return false;
            }
        } catch (MediaCodecUtil.DecoderQueryException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
