/*
 * Plain mutable holder that Gson fills from JSON objects with the keys displayText, id, is_active
 * and order_by, keeping all four values as strings.
 */
package com.ixronia.song.UpdatedDesignFiles.model;

import com.google.gson.annotations.SerializedName;

public class HomeSection {
    @SerializedName("displayText")
    private String displayText;
    /**
     * Has no annotation, so Gson matches it to the JSON key spelled like the field, id.
     */
    private String id;
    /**
     * The active flag stays raw text, so callers must compare strings rather than test a boolean.
     */
    @SerializedName("is_active")
    private String isActive;
    /**
     * The order is kept as text; sorted as strings, "10" would come before "9".
     */
    @SerializedName("order_by")
    private String orderBy;

    public String getDisplayText() {
        return this.displayText;
    }

    public String getId() {
        return this.id;
    }

    public String getIsActive() {
        return this.isActive;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public void setDisplayText(String str) {
        this.displayText = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setIsActive(String str) {
        this.isActive = str;
    }

    public void setOrderBy(String str) {
        this.orderBy = str;
    }
}
