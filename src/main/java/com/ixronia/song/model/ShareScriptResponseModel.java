package com.ixronia.song.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

public class ShareScriptResponseModel {

	/**
	 * The JSON key is spelled "massage"; the getter and setter expose it as the message.
	 */
	@SerializedName("massage")
	String mMassage;

	@SerializedName("tinyurl")
	String mTinyurl;

	/**
	 * The share-script reply as a model, or null when it is not JSON, so a bad reply shares nothing.
	 */
	public static ShareScriptResponseModel fromJson(String response) {
		try {
			return new Gson().fromJson(response, ShareScriptResponseModel.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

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
