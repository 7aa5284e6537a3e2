/*
 * Holds one content_reference_id from a favourites reply. -1 means the JSON supplied no id.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class PreferenceIdModel {
	@SerializedName("content_reference_id")
	int mPreferenceId = -1;

	public int getPreferenceId() {
		return mPreferenceId;
	}

	public void setPreferenceId(int preferenceId) {
		this.mPreferenceId = preferenceId;
	}
}
