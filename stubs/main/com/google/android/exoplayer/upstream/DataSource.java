// Stand-in for ExoPlayer r1's upstream.DataSource on this machine (ExoPlayer r1 is not served): the
// type of a source that media is read from.
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
