/*
 * Wraps the single Operator string of a lookup reply, which is nested inside
 * OperatorNameDetailsModel.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class OperatorNameModel {

	@SerializedName("Operator")
	String mOperator;

	public String geOperator() {
		return mOperator;
	}

	public void setSOperator(String operator) {
		this.mOperator = operator;
	}
}
