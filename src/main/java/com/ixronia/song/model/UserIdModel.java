/*
 * Nested user record that Gson reads from a "data" object: a user id, a profile picture URL and an
 * existence flag.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class UserIdModel {

    /**
     * Both int fields start at -1 and keep it when the JSON lacks their key, so an absent value
     * can be told apart from a real 0.
     */
    @SerializedName("userId")
    int mUserId = -1;
    @SerializedName("profile_picture_url")
    private String mProfileImageUrl;
    @SerializedName("IsExist")
    int mUserExists = -1;

    public String getProfileImageUrl() {
        return mProfileImageUrl;
    }

    public int getUserExists() {
        return mUserExists;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        mProfileImageUrl = profileImageUrl;
    }

    public void setUserExists(int userExists) {
        mUserExists = userExists;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }
}
