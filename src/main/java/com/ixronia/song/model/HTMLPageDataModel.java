/*
 * Gson target for a content page. It maps the capitalised keys "PageContent" and "PageTitle" onto
 * two strings, and each stays null when its key is absent.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class HTMLPageDataModel {

    @SerializedName("PageContent")
    private String mPageContent;

    @SerializedName("PageTitle")
    private String mPageTitle;

    public String getPageContent() {
        return mPageContent;
    }

    public String getPageTitle() {
        return mPageTitle;
    }

    public void setPageContent(String mPageContent) {
        this.mPageContent = mPageContent;
    }

    public void setPageTitle(String mPageTitle) {
        this.mPageTitle = mPageTitle;
    }
}
