// Stand-in for ExoPlayer r1's upstream.TransferListener on this machine (ExoPlayer r1 is not served):
// the type of a listener to data transfers.
package com.google.android.exoplayer.upstream;

public interface TransferListener {
}
