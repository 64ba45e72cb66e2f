/* Stand-in for the ExoPlayer fork (about 2.9): MediaCodecRenderer's decoder-initialisation error. */
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    /** A decoder could not be set up. */
    public static class DecoderInitializationException extends Exception {

        /** The name of the decoder that failed, or null if none was found. */
        public final String decoderName;
        public final boolean secureDecoderRequired;

        /**
         * Takes the message and cause directly; the library builds it from a Format and also keeps
         * mimeType and diagnosticInfo.
         */
        public DecoderInitializationException(String message, Throwable cause, boolean secureDecoderRequired,
                String decoderName) {
            super(message, cause);
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
