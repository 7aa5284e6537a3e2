// Stand-in for ExoPlayer r1's MediaCodecTrackRenderer on this machine (ExoPlayer r1 is not served):
// a renderer over a sample source, with the decoder event listener and its exception type.
package com.google.android.exoplayer;

import android.media.MediaCodec;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    final SampleSource source;

    MediaCodecTrackRenderer(SampleSource source) {
        this.source = source;
    }

    public interface EventListener {

        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    public static class DecoderInitializationException extends Exception {

        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
