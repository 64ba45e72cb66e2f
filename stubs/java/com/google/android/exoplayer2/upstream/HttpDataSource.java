/* Stand-in for the ExoPlayer fork (about 2.9): an HTTP data source. */
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
