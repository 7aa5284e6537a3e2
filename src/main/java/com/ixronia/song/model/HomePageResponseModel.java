/*
 * Top level of the home page reply. "Status", with a capital S, defaults to -1 and "Data" defaults
 * to null, so callers can see when a reply lacks either one.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class HomePageResponseModel {
    @SerializedName("Status")
    int mStatus = -1;

    @SerializedName("Data")
    HomePageDataModel mHomePageDataModel = null;

    public HomePageDataModel getHomePageDataModel() {
        return mHomePageDataModel;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setHomePageDataModel(HomePageDataModel mHomePageDataModel) {
        this.mHomePageDataModel = mHomePageDataModel;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
