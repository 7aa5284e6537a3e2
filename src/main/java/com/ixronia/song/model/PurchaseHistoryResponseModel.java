/*
 * Inner purchase-history reply. It holds status_code as an int that stays -1 when absent, status
 * as text, and the purchased tunes under PurchaseHistory as TuneDataModel items. That list starts
 * empty rather than null.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PurchaseHistoryResponseModel {

	@SerializedName("status_code")
	int mStatus = -1;

	@SerializedName("status")
	String mStatusMessage;

	@SerializedName("PurchaseHistory")
	ArrayList<TuneDataModel> mPurchaseHistoryList = new ArrayList<TuneDataModel>();

	public ArrayList<TuneDataModel> getPurchaseHistoryList() {
		return mPurchaseHistoryList;
	}

	public int getStatus() {
		return mStatus;
	}

	public String getStatusMessage() {
		return mStatusMessage;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public void setStatusMessage(String statusMessage) {
		this.mStatusMessage = statusMessage;
	}
}
