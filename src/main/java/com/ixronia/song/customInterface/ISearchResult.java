/*
 * Callback that gets a success flag and the results as a HomePageDataModel.
 */
package com.ixronia.song.customInterface;

import com.ixronia.song.model.HomePageDataModel;

public interface ISearchResult {
    void searchResult(boolean success, HomePageDataModel homePageDataModel);
}
