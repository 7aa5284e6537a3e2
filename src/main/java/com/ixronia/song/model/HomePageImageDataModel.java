/*
 * The single image item on the home page, holding its URL, its title, a content id and a content
 * reference id. The strings default to null and the ids to -1, so a missing key reads as -1 rather
 * than 0.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class HomePageImageDataModel {

    @SerializedName("image_url")
    String mImageUrl = null;

    @SerializedName("title")
    String mTitle = null;

    /**
     * A JSON null or an absent key leaves -1 in place, while a non-numeric value makes Gson throw
     * during parsing.
     */
    @SerializedName("content_id")
    int mContentId = -1;

    @SerializedName("content_reference_id")
    int mContentReferenceId = -1;

    public int getContentId() {
        return mContentId;
    }

    public int getContentReferenceId() {
        return mContentReferenceId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setContentId(int mContentId) {
        this.mContentId = mContentId;
    }

    public void setContentReferenceId(int mContentReferenceId) {
        this.mContentReferenceId = mContentReferenceId;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
