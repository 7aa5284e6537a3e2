/*
 * Holds a user's profile and network operator details, which are set and read through plain
 * setters and getters. Only the status field is tied to a JSON key. The other fields carry no
 * @SerializedName, so if Gson fills this class it matches them by whatever its naming policy makes
 * of the Java field names.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class UserModel {

    /**
     * Starts at -1, and Gson leaves that initializer in place when the JSON has no status key, so
     * -1 marks a status that was never supplied.
     */
    @SerializedName("status")
    int mStatus = -1;
    /**
     * These fields start at null or 0 until a setter or reflection-based binding gives them a
     * value.
     */
    private int mUserId;
    private String mCircleName;
    private String mFirstName;
    private String mLastName;
    private String mMobileNumber;
    private String mGcmId;
    private int mOperatorId;
    private String mUserPicURL;
    private String mOperatorName;

    public String getCircleName() {
        return mCircleName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getGcmId() {
        return mGcmId;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public int getOperatorId() {
        return mOperatorId;
    }

    public String getOperatorName() {
        return mOperatorName;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getUserPicURL() {
        return mUserPicURL;
    }

    public void setCircleName(String circleName) {
        mCircleName = circleName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setGcmId(String gcmId) {
        mGcmId = gcmId;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setMobileNumber(String mobileNumber) {
        mMobileNumber = mobileNumber;
    }

    public void setOperatorId(int operatorId) {
        mOperatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        mOperatorName = operatorName;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public void setUserPicURL(String userPicURL) {
        mUserPicURL = userPicURL;
    }
}
