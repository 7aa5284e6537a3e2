package com.ixronia.song.model;

public class ShareScriptMessageResponseModel {
	ShareScriptResponseModel mShareScriptResponseModel;

	public ShareScriptResponseModel getShareScriptResponseModel() {
		return mShareScriptResponseModel;
	}

	public void setShareScriptResponseModel(
			ShareScriptResponseModel shareScriptResponseModel) {
		this.mShareScriptResponseModel = shareScriptResponseModel;
	}
}
