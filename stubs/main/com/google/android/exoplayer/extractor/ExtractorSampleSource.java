// Stand-in for ExoPlayer r1's extractor.ExtractorSampleSource on this machine (ExoPlayer r1 is not
// served): the media Uri and the data source it is read through, which ExoPlayer hands on to
// android.media.MediaPlayer.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

public final class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final DataSource dataSource;

    /** MediaPlayer does its own buffering, so allocator and requestedBufferSize are not used here. */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    /** This stand-in's own: the Uri that ExoPlayer plays. */
    public Uri getUri() {
        return uri;
    }

    /** This stand-in's own: the data source that ExoPlayer reads the Uri through. */
    public DataSource getDataSource() {
        return dataSource;
    }
}
