// Stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer on this machine (ExoPlayer r1 is not
// served): the audio renderer whose sample source ExoPlayer hands on to android.media.MediaPlayer.
package com.google.android.exoplayer;

import com.google.android.exoplayer.audio.AudioTrack;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
        super(source);
    }

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {

        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);

        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    }
}
