// Stand-in for ExoPlayer r1's TrackRenderer on this machine (ExoPlayer r1 is not served): the type of
// what ExoPlayer.prepare takes.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
}
