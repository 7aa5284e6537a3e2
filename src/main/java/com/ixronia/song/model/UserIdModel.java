package com.ixronia.song.model;

import com.google.a.a.c;

public class UserIdModel {

    /**
     * Both ints start at -1 rather than 0, so an unset value can be spotted.
     */
    @c(a = "userId")
    int mUserId = -1;
    @c(a = "profile_picture_url")
    private String mProfileImageUrl;
    @c(a = "IsExist")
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
