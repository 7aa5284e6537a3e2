/*
 * Outer purchase-history reply. Gson fills its message key with a PurchaseHistoryResponseModel,
 * and the getter returns null when that key is missing.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class PurchaseHistoryMessageResponseModel {
	@SerializedName("message")
	PurchaseHistoryResponseModel mPurchaseHistoryResponseModel;

	public PurchaseHistoryResponseModel getPurchaseHistoryResponseModel() {
		return mPurchaseHistoryResponseModel;
	}

	public void setPurchaseHistoryResponseModel(
			PurchaseHistoryResponseModel purchaseHistoryResponseModel) {
		this.mPurchaseHistoryResponseModel = purchaseHistoryResponseModel;
	}
}
