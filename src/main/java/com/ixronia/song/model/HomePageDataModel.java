package com.ixronia.song.model;

import com.google.a.a.c;

import java.util.ArrayList;

/**
 * Home-page payload holding an image model and a category list, both null until set, so each needs
 * its own check.
 */
public class HomePageDataModel {
    @c(a = "HomePageImageData")
    HomePageImageDataModel mHomePageImageDataModel;

    @c(a = "CategoryData")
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
