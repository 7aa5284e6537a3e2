/*
 * Mutable record of an id, a name and an image URL, each starting as an empty string, plus a
 * selection flag that starts false.
 */
package com.ixronia.song.UpdatedDesignFiles.modelClasses.HorizontalRecyclerViewModelClass;

public class CelebCalertunesModelClass {
    private String Celeb_Id = "";
    private String Celeb_Name = "";
    private String Celeb_ImageUrl = "";
    /**
     * Package-private, so code in the same package can change it directly as well as through
     * setSelected.
     */
    boolean selected = false;

    public String getCeleb_Id() {
        return Celeb_Id;
    }

    public String getCeleb_ImageUrl() {
        return Celeb_ImageUrl;
    }

    public String getCeleb_Name() {
        return Celeb_Name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Setters store whatever they get, so passing null replaces the empty-string default.
     */
    public void setCeleb_Id(String celeb_Id) {
        Celeb_Id = celeb_Id;
    }

    public void setCeleb_ImageUrl(String celeb_ImageUrl) {
        Celeb_ImageUrl = celeb_ImageUrl;
    }

    public void setCeleb_Name(String celeb_Name) {
        Celeb_Name = celeb_Name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
