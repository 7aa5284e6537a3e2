/*
 * Gson target for a circle reply. The JSON "status" fills the circle id and "status_code" fills
 * the user-exists field, and the reply can hold a nested list of circles of the same type.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CircleModel {

    @SerializedName("status")
    int mCircleId = -1;
    /**
     * No getter reads this field. setUserExists fills it through Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    @SerializedName("status_code")
    int mUserExists = -1;

    private String mCircleName;

    @SerializedName("CircleList")
    ArrayList<CircleModel> mCircleList = new ArrayList<>();

    public int getCircleId() {
        return mCircleId;
    }

    public ArrayList<CircleModel> getCircleList() {
        return mCircleList;
    }

    public String getCircleName() {
        return mCircleName;
    }

    public void setCircleId(int mStatus) {
        this.mCircleId = mStatus;
    }

    public void setUserExists(String mStatusCode) {
        this.mUserExists = Integer.parseInt(mStatusCode);
    }
}
