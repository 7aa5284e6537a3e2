package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class ShareScriptResponseModel {

	/**
	 * The JSON key is spelled "massage"; the getter and setter expose it as the message.
	 */
	@SerializedName("massage")
	String mMassage;

	@SerializedName("tinyurl")
	String mTinyurl;

	public String getMessage() {
		return mMassage;
	}

	public String getTinyurl() {
		return mTinyurl;
	}

	public void setMessage(String message) {
		this.mMassage = message;
	}

	public void setTinyurl(String tinyurl) {
		this.mTinyurl = tinyurl;
	}
}
