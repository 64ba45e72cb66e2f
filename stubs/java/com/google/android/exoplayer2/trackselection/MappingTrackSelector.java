/* Stand-in for the ExoPlayer fork (about 2.9): a track selector that maps tracks to renderers. */
package com.google.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector extends TrackSelector {

    /** How tracks map to renderers. */
    public static final class MappedTrackInfo {

        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;

        private final int[] rendererTypeSupports;

        /**
         * Only getTypeSupport is kept; the library's MappedTrackInfo also gives the renderer count
         * and track groups.
         */
        MappedTrackInfo(int[] rendererTypeSupports) {
            this.rendererTypeSupports = rendererTypeSupports;
        }

        /** One of the RENDERER_SUPPORT_* values for the renderer at rendererIndex. */
        public int getTypeSupport(int rendererIndex) {
            return rendererTypeSupports[rendererIndex];
        }
    }

    /** The mapping of the current tracks, or null while none are known; the stand-in never decodes any. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }
}
