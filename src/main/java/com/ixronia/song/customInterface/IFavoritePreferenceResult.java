/*
 * Callback that receives a success flag and the resulting favourite state.
 */
package com.ixronia.song.customInterface;

public interface IFavoritePreferenceResult {
    void favUnfavPreferenceResult(boolean success, boolean isFavorite);
}
