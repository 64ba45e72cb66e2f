/* Stand-in for the ExoPlayer fork (about 2.9): data sources reading local files. */
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {
}
