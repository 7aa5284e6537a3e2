/*
 * Callback that receives a success flag and a PreferenceFavoriteResponseModel from the favourite
 * request.
 */
package com.ixronia.song.customInterface;

import com.ixronia.song.model.PreferenceFavoriteResponseModel;

public interface IFavoritePreferenceResponseResult {
    void favUnfavPreferenceResult(boolean isSuccess, PreferenceFavoriteResponseModel responseModel);
}
