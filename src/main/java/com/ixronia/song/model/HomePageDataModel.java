/*
 * Body of the home page reply, holding one image item under "HomePageImageData" and a list of
 * categories under "CategoryData", each with its own tune list. Neither field has a default value,
 * so each is null when its key is missing.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomePageDataModel {
    @SerializedName("HomePageImageData")
    HomePageImageDataModel mHomePageImageDataModel;

    @SerializedName("CategoryData")
    ArrayList<HomePageCategoryDataModel> mCategoryDataList;

    public ArrayList<HomePageCategoryDataModel> getCategoryDataList() {
        return mCategoryDataList;
    }

    public HomePageImageDataModel getHomePageImageDataModel() {
        return mHomePageImageDataModel;
    }

    public void setCategoryDataList(ArrayList<HomePageCategoryDataModel> mCategoryDataList) {
        this.mCategoryDataList = mCategoryDataList;
    }

    public void setHomePageImageDataModel(HomePageImageDataModel mHomePageImageDataModel) {
        this.mHomePageImageDataModel = mHomePageImageDataModel;
    }
}
