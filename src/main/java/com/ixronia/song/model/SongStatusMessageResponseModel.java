/*
 * Outer song-status reply. Gson places the nested message object in a SongStatusResponseModel and
 * leaves it null when the key is missing.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class SongStatusMessageResponseModel {
	@SerializedName("message")
	SongStatusResponseModel mSongStatusResponseModel;

	public SongStatusResponseModel getSongStatusResponseModel() {
		return mSongStatusResponseModel;
	}

	public void setSongStatusResponseModel(
			SongStatusResponseModel songStatusResponseModel) {
		this.mSongStatusResponseModel = songStatusResponseModel;
	}
}
