/*
 * Holds one notification as plain fields: created empty by the no-argument constructor, then
 * filled through the setters. It is Serializable so a whole instance can be written out or passed
 * as one value, and since every field is an int or a String, that needs no extra handling.
 */
package com.ixronia.song.model;

import java.io.Serializable;

/**
 * One row of the Notification table.
 */
public class NotificationModel implements Serializable {

    private int id;
    private int type;
    private String title;
    private String message;
    /**
     * The date is kept as the exact text it was given; nothing here parses or checks its format.
     */
    private String date;
    private int isRead;
    private String imgURL;

    public NotificationModel() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }
}
