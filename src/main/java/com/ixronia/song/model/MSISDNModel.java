package com.ixronia.song.model;

import com.google.a.a.c;

/**
 * Number and operator strings, both null until set.
 */
public class MSISDNModel {

    @c(a = "msisdn")
    String mMSISDN = null;

    @c(a = "operator")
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
