/*
 * Reply carrying one static HTML page: a status int and an HTMLPageDataModel under HtmlPageData.
 * Neither field has an initializer, so a missing status reads as 0 and missing page data as null.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class StaticContentResponseModel {

	@SerializedName("status")
	private int mStatus;

	@SerializedName("HtmlPageData")
	private HTMLPageDataModel mHtmlPageData;

	public HTMLPageDataModel getHTMLPageDataModel() {
		return mHtmlPageData;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setHTMLPageDataModel(HTMLPageDataModel htmlPageData) {
		this.mHtmlPageData = htmlPageData;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

}
