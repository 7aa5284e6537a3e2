/*
 * Outermost lookup reply. Gson fills its message key with an OperatorNameDetailsModel, which in
 * turn nests the operator name.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class OperatorNameResponseModel {

	@SerializedName("message")
	OperatorNameDetailsModel mMessage;

	public OperatorNameDetailsModel getMessage() {
		return mMessage;
	}

	public void setMessage(OperatorNameDetailsModel message) {
		this.mMessage = message;
	}
}
