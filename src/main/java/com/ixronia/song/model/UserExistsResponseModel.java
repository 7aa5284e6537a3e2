/*
 * Holds Gson's mapping of a user-existence reply: a status, a message and a nested "data" object
 * parsed into UserIdModel.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class UserExistsResponseModel {

    @SerializedName("status")
    int mStatus = -1;
    @SerializedName("msg")
    String mMessage;
    /**
     * Null when the reply has no "data" object, and getUserDetails then returns null.
     */
    @SerializedName("data")
    UserIdModel mUserDetails;

    public String getMessage() {
        return mMessage;
    }

    public int getStatus() {
        return mStatus;
    }

    public UserIdModel getUserDetails() {
        return mUserDetails;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setUserDetails(UserIdModel userDetails) {
        mUserDetails = userDetails;
    }
}
