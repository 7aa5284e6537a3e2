/*
 * Callback that receives a success flag along with a song URL string.
 */
package com.ixronia.song.customInterface;

public interface IDownloadSongUrlResult {
    void downloadSongUrl(boolean success, String songUrl);
}
