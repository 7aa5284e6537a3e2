/*
 * Mutable record of three strings, an id, a name and an image URL. Each starts as an empty string,
 * so the getters return "" rather than null until a setter runs.
 */
package com.ixronia.song.UpdatedDesignFiles.modelClasses.HorizontalRecyclerViewModelClass;

public class NewCallertunesAndRingtoneModelClass {
    private String NewCallertunesAndRingtoneSong_Id = "";
    private String NewCallertunesAndRingtoneSong_Name = "";
    private String NewCallertunesAndRingtoneSong_ImageUrl = "";

    public String getNewCallertunesAndRingtoneSong_Id() {
        return NewCallertunesAndRingtoneSong_Id;
    }

    public String getNewCallertunesAndRingtoneSong_ImageUrl() {
        return NewCallertunesAndRingtoneSong_ImageUrl;
    }

    public String getNewCallertunesAndRingtoneSong_Name() {
        return NewCallertunesAndRingtoneSong_Name;
    }

    /**
     * Each setter stores its argument as given, so a null argument turns a later getter result
     * into null.
     */
    public void setNewCallertunesAndRingtoneSong_Id(String newCallertunesAndRingtoneSong_Id) {
        NewCallertunesAndRingtoneSong_Id = newCallertunesAndRingtoneSong_Id;
    }

    public void setNewCallertunesAndRingtoneSong_ImageUrl(String newCallertunesAndRingtoneSong_ImageUrl) {
        NewCallertunesAndRingtoneSong_ImageUrl = newCallertunesAndRingtoneSong_ImageUrl;
    }

    public void setNewCallertunesAndRingtoneSong_Name(String newCallertunesAndRingtoneSong_Name) {
        NewCallertunesAndRingtoneSong_Name = newCallertunesAndRingtoneSong_Name;
    }
}
