// Stand-in for ExoPlayer r1's upstream.DefaultUriDataSource on this machine (ExoPlayer r1 is not
// served): the context and user agent that ExoPlayer gives android.media.MediaPlayer to read a Uri.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {

    private final Context context;
    private final String userAgent;

    /** MediaPlayer reports no transfers, so listener is not used here. */
    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    /** This stand-in's own: the context MediaPlayer opens the Uri with. */
    public Context getContext() {
        return context;
    }

    /** This stand-in's own: the User-Agent header sent with http(s) Uris. */
    public String getUserAgent() {
        return userAgent;
    }
}
