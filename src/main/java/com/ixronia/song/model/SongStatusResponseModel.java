/*
 * Inner song-status reply. It holds status_code as an int that stays -1 when absent, status as
 * text, and a boolean read from the PurchaseHistory key, which stays false if that key is missing.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class SongStatusResponseModel {

	@SerializedName("status_code")
	int mStatus = -1;

	@SerializedName("status")
	String mStatusMessage;

	@SerializedName("PurchaseHistory")
	private boolean mSongStatus;

	public int getStatus() {
		return mStatus;
	}

	public String getStatusMessage() {
		return mStatusMessage;
	}

	public boolean isSongStatus() {
		return mSongStatus;
	}

	public void setSongStatus(boolean songStatus) {
		this.mSongStatus = songStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public void setStatusMessage(String statusMessage) {
		this.mStatusMessage = statusMessage;
	}
}
