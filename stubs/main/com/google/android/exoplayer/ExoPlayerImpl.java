// Part of the ExoPlayer r1 stand-in on this machine: the ExoPlayer that hands on to
// android.media.MediaPlayer, playing the Uri of the first renderer's sample source. State changes
// reach the listeners through the looper of the thread that made the player, as in r1.
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl implements ExoPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long pendingSeekMs;

    ExoPlayerImpl() {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        // Only the first renderer's sample source is played, and it must be a
        // MediaCodecTrackRenderer over an ExtractorSampleSource, or the casts throw
        // ClassCastException; ExoPlayer r1 instead prepares every renderer it is given, of any
        // type.
        SampleSource source = ((MediaCodecTrackRenderer) renderers[0]).source;
        ExtractorSampleSource extractorSource = (ExtractorSampleSource) source;
        Uri uri = extractorSource.getUri();
        DataSource dataSource = extractorSource.getDataSource();

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else {
            mediaPlayer.reset();
        }
        prepared = false;
        setState(STATE_PREPARING);
        try {
            if (dataSource instanceof DefaultUriDataSource) {
                DefaultUriDataSource uriDataSource = (DefaultUriDataSource) dataSource;
                Map<String, String> headers = new HashMap<>();
                if (uriDataSource.getUserAgent() != null) {
                    headers.put("User-Agent", uriDataSource.getUserAgent());
                }
                mediaPlayer.setDataSource(uriDataSource.getContext(), uri, headers);
            } else {
                mediaPlayer.setDataSource(uri.toString());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingSeekMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (playbackState == STATE_ENDED) {
            // Seeking after the end makes the media ready again; it plays on when playWhenReady is set.
            if (playWhenReady) {
                mediaPlayer.start();
            }
            setState(STATE_READY);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playbackState = STATE_IDLE;
        eventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public long getDuration() {
        if (!prepared) {
            return UNKNOWN_TIME;
        }
        int duration = mediaPlayer.getDuration();
        return duration < 0 ? UNKNOWN_TIME : duration;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingSeekMs > 0) {
            mp.seekTo((int) pendingSeekMs);
            pendingSeekMs = 0;
        }
        if (playWhenReady) {
            mp.start();
        }
        setState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail(new Exception("MediaPlayer error " + what + " (" + extra + ")"));
        return true;
    }

    private void fail(Exception cause) {
        prepared = false;
        final ExoPlaybackException error = new ExoPlaybackException(cause);
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
        setState(STATE_IDLE);
    }

    private void setState(final int state) {
        playbackState = state;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }
}
