package com.ixronia.song.UpdatedDesignFiles.model;

import com.google.a.a.c;

/**
 * One section entry. All four fields are Strings, isActive and orderBy included, so any numeric or
 * boolean reading is left to callers.
 */
public class HomeSection {
    @c(a = "displayText")
    private String displayText;
    private String id;
    @c(a = "is_active")
    private String isActive;
    @c(a = "order_by")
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
