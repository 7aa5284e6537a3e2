/*
 * Reply that lists operators. Status defaults to -1 and the list starts empty, so getOperatorList
 * returns a list unless the JSON sends OpeartorData as null.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OperatorResponseModel {

	@SerializedName("status")
	int mStatus = -1;
	@SerializedName("OpeartorData")
	ArrayList<OperatorModel> mOperatorList = new ArrayList<OperatorModel>();

	public ArrayList<OperatorModel> getOperatorList() {
		return mOperatorList;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}
}
