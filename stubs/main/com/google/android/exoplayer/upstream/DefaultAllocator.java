// Stand-in for ExoPlayer r1's upstream.DefaultAllocator on this machine (ExoPlayer r1 is not served):
// android.media.MediaPlayer buffers on its own, so no buffers are allocated here.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
