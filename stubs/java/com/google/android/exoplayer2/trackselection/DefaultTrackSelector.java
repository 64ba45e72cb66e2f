/* Stand-in for the ExoPlayer fork (about 2.9): the default track selector and its parameters. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {

    /** Constraints on the selection; the stand-in keeps the defaults only. */
    public static final class Parameters {

        private Parameters() {
        }
    }

    /**
     * Has no setters, so build always gives default Parameters, unlike the library's builder of
     * language, size and bitrate constraints.
     */
    public static final class ParametersBuilder {

        public Parameters build() {
            return new Parameters();
        }
    }

    private final TrackSelection.Factory adaptiveTrackSelectionFactory;
    private Parameters parameters = new Parameters();

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public Parameters getParameters() {
        return parameters;
    }
}
