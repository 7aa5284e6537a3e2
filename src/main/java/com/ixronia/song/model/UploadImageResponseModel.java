/*
 * Holds the server's reply to an image upload as Gson maps it: a status code, a message, a user id
 * and the stored image path.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class UploadImageResponseModel {

    /**
     * Gson runs field initializers through the no-arg constructor, so a reply missing status keeps
     * -1 rather than looking like 0, and missing strings stay null.
     */
    @SerializedName("status")
    int mStatus = -1;
    @SerializedName("msg")
    String mMessage = null;
    @SerializedName("userid")
    int mUserId;
    @SerializedName("image_path")
    String mImagePath = null;

    public UploadImageResponseModel() {
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }
}
