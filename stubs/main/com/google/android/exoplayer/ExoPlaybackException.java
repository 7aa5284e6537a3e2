// Stand-in for ExoPlayer r1's ExoPlaybackException on this machine (ExoPlayer r1 is not served).
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
