/*
 * Callback that receives a success flag together with a HomePageDataModel.
 */
package com.ixronia.song.customInterface;

import com.ixronia.song.model.HomePageDataModel;

public interface IHomePageResult {
    void homePageResult(boolean success, HomePageDataModel homePageDataModel);
}
