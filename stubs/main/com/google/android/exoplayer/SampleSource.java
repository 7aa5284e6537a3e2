// Stand-in for ExoPlayer r1's SampleSource on this machine (ExoPlayer r1 is not served): the type of
// the media source a renderer reads.
package com.google.android.exoplayer;

public interface SampleSource {
}
