/*
 * Holds a payment reply as three strings: responseId, message and Transactionid. Each is left null
 * when its key is missing. The transaction key is spelled Transactionid exactly, and the
 * annotation must match it for parsing to work.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class PaymentResponseModel {

	@SerializedName("responseId")
	String mResponse = null;
	@SerializedName("message")
	String mMessage = null;
	@SerializedName("Transactionid")
	String mTransactionId = null;

	public String getMessage() {
		return mMessage;
	}

	public String getResponse() {
		return mResponse;
	}

	public String getTransactionId() {
		return mTransactionId;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public void setResponse(String mResponse) {
		this.mResponse = mResponse;
	}

	public void setTransactionId(String mTransactionId) {
		this.mTransactionId = mTransactionId;
	}

}
