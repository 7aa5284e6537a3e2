/*
 * Holds the inner reply of an operator lookup. It has the nested operator object under
 * getOperatorFromMsisdn, a numeric status_code that stays -1 when absent, and a textual status.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class OperatorNameDetailsModel {

	@SerializedName("getOperatorFromMsisdn")
	OperatorNameModel mOperatorDetails;

	@SerializedName("status_code")
	int mStatusCode = -1;

	@SerializedName("status")
	String mStatus;

	public int geStatusCode() {
		return mStatusCode;
	}

	public OperatorNameModel getOperatorDetails() {
		return mOperatorDetails;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setOperatorDetails(OperatorNameModel operatorDetails) {
		this.mOperatorDetails = operatorDetails;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public void setStatusCode(int statusCode) {
		this.mStatusCode = statusCode;
	}
}
