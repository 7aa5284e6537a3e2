/*
 * Holds the ids of favourite content, split into a celebrity list and a mood list of
 * PreferenceIdModel. PreferenceResponseModel uses the same JSON keys, but here both lists start
 * null. A reply without CelebrityData or MoodData therefore makes that getter return null, so
 * callers must check before iterating.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PreferenceFavoriteResponseModel {

	@SerializedName("status")
	int mStatus = -1;

	@SerializedName("CelebrityData")
	ArrayList<PreferenceIdModel> mCelebrityIdsList = null;

	@SerializedName("MoodData")
	ArrayList<PreferenceIdModel> mMoodIdsList = null;

	public ArrayList<PreferenceIdModel> getCelebrityIdsList() {
		return mCelebrityIdsList;
	}

	public ArrayList<PreferenceIdModel> getMoodIdsList() {
		return mMoodIdsList;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setCelebrityIdsList(ArrayList<PreferenceIdModel> celebrityList) {
		this.mCelebrityIdsList = celebrityList;
	}

	public void setMoodIdsList(ArrayList<PreferenceIdModel> moodIdsList) {
		this.mMoodIdsList = moodIdsList;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

}
