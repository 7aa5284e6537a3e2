/*
 * Holds a string id that starts empty and an int image value that starts at 0 until set.
 */
package com.ixronia.song.UpdatedDesignFiles.modelClasses.HorizontalRecyclerViewModelClass;

public class MoodsModelClass {
    private String Moods_Id = "";
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int Moods_Image;

    public String getMoods_Id() {
        return Moods_Id;
    }

    public int getMoods_Image() {
        return Moods_Image;
    }

    public void setMoods_Id(String moods_Id) {
        Moods_Id = moods_Id;
    }

    public void setMoods_Image(int moods_Image) {
        Moods_Image = moods_Image;
    }
}
