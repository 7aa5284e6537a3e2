/*
 * Holds the phone number from "msisdn" and the operator from "operator", both null when missing.
 * setStatus writes the number field, and getMSIDN reads it.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class MSISDNModel {

    @SerializedName("msisdn")
    String mMSISDN = null;

    @SerializedName("operator")
    String mOperator = null;

    public String getMSIDN() {
        return mMSISDN;
    }

    public String getOperator() {
        return mOperator;
    }

    public void setOperator(String mOperatorCode) {
        this.mOperator = mOperatorCode;
    }

    public void setStatus(String mStatus) {
        this.mMSISDN = mStatus;
    }
}
