/*
 * Holds Gson's mapping of a reply that carries a status code and the user's first and last name.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class UserNameResponseModel {

    /**
     * Stays -1 when the reply has no status key; the private name fields are still filled, since
     * Gson sets fields by reflection whatever their access.
     */
    @SerializedName("status")
    int mStatus = -1;
    @SerializedName("first_name")
    private String mFirstName;
    @SerializedName("last_name")
    private String mLastName;


    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
