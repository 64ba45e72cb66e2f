/* Stand-in for the ExoPlayer fork (about 2.9): a source of media bytes; the stand-in player reads none. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    /** Makes data sources; the app only builds factories and hands them to media sources. */
    interface Factory {
    }
}
