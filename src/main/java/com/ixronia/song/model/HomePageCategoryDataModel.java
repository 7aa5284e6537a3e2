/*
 * One home page category, holding its id, a "fetch_next" value and the tunes under "TuneData".
 * Both ints default to -1, so a missing key reads as -1 rather than 0. The tune list stays null
 * when absent, so callers must check it before iterating.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomePageCategoryDataModel {
    @SerializedName("CategoryId")
    int mCategoryId = -1;

    @SerializedName("fetch_next")
    int mFetchNext = -1;

    @SerializedName("TuneData")
    ArrayList<TuneDataModel> mTunesList;

    public int getCategoryId() {
        return mCategoryId;
    }

    public ArrayList<TuneDataModel> getTunesList() {
        return mTunesList;
    }

    public int getmFetchNext() {
        return mFetchNext;
    }

    public void setCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public void setTunesList(ArrayList<TuneDataModel> mTunesList) {
        this.mTunesList = mTunesList;
    }

    public void setmFetchNext(int mFetchNext) {
        this.mFetchNext = mFetchNext;
    }
}
