// Stand-in for ExoPlayer r1's upstream.Allocator on this machine (ExoPlayer r1 is not served): the
// type of a buffer allocator.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
