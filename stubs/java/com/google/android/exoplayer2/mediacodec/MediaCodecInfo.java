/* Stand-in for the ExoPlayer fork's MediaCodecInfo: the name of a decoder the device offers. */
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecInfo {

    public final String name;
    public final String mimeType;

    /**
     * Holds only name and MIME type; the library's class also reports capabilities and flags such
     * as secure.
     */
    MediaCodecInfo(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }
}
