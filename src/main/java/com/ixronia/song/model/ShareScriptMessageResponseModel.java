/*
 * Outer share reply whose message key holds a ShareScriptResponseModel. The getter returns null if
 * the key is absent.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class ShareScriptMessageResponseModel {
	@SerializedName("message")
	ShareScriptResponseModel mShareScriptResponseModel;

	public ShareScriptResponseModel getShareScriptResponseModel() {
		return mShareScriptResponseModel;
	}

	public void setShareScriptResponseModel(
			ShareScriptResponseModel shareScriptResponseModel) {
		this.mShareScriptResponseModel = shareScriptResponseModel;
	}
}
