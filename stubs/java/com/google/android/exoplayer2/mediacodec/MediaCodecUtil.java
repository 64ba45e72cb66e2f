/* Stand-in for the ExoPlayer fork's MediaCodecUtil: asks android.media.MediaCodecList for a decoder of a MIME type. */
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecList;

public final class MediaCodecUtil {

    public static class DecoderQueryException extends Exception {
        DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }

    private MediaCodecUtil() {
    }

    /** The first decoder of the type, secure ones only when asked, or null where the device has none. */
    public static MediaCodecInfo getDecoderInfo(String mimeType, boolean secure) throws DecoderQueryException {
        try {
            // Scans the device list afresh on each call; the library caches the results and skips
            // decoders it knows to misbehave.
            for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)
                            && (!secure || info.getCapabilitiesForType(type).isFeatureSupported(
                            android.media.MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback))) {
                        return new MediaCodecInfo(info.getName(), mimeType);
                    }
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw new DecoderQueryException(e);
        }
    }
}
