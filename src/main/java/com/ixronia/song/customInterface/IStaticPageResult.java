/*
 * Callback that receives a success flag together with an HTMLPageDataModel.
 */
package com.ixronia.song.customInterface;

import com.ixronia.song.model.HTMLPageDataModel;

public interface IStaticPageResult {
    void staticContent(boolean success, HTMLPageDataModel htmlPageDataModel);
}
