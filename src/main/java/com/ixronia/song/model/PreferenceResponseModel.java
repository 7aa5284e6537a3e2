/*
 * Holds the full preference reply. Status stays -1 when absent. Celebrity and mood items arrive as
 * PreferenceModel lists under CelebrityData and MoodData. Both lists start empty, so they stay
 * non-null unless the JSON sends null or a setter is given null.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PreferenceResponseModel {

	@SerializedName("status")
	int mStatus = -1;

	@SerializedName("CelebrityData")
	ArrayList<PreferenceModel> mCelebsList = new ArrayList<PreferenceModel>();

	@SerializedName("MoodData")
	ArrayList<PreferenceModel> mMoodsList = new ArrayList<PreferenceModel>();

	public ArrayList<PreferenceModel> getCelebsList() {
		return mCelebsList;
	}

	public ArrayList<PreferenceModel> getMoodsList() {
		return mMoodsList;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setCelebsList(ArrayList<PreferenceModel> celebsList) {
		this.mCelebsList = celebsList;
	}

	public void setMoodsList(ArrayList<PreferenceModel> moodsList) {
		this.mMoodsList = moodsList;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}
}
