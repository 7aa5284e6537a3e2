// Stand-in for ExoPlayer r1's MediaCodecSelector on this machine (ExoPlayer r1 is not served):
// decoding is left to android.media.MediaPlayer, so the selector only names the default choice.
package com.google.android.exoplayer;

public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
