// Stand-in for ExoPlayer r1's audio.AudioTrack on this machine (ExoPlayer r1 is not served): only its
// two exception types, which MediaCodecAudioTrackRenderer.EventListener names.
package com.google.android.exoplayer.audio;

public final class AudioTrack {

    private AudioTrack() {
    }

    public static final class InitializationException extends Exception {

        public InitializationException(String message) {
            super(message);
        }
    }

    public static final class WriteException extends Exception {

        public WriteException(String message) {
            super(message);
        }
    }
}
