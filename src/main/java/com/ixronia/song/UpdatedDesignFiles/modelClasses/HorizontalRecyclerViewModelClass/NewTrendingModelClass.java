/*
 * Mutable record of an integer id, an image URL and a "new" marker. newInstance fills all three
 * through the setters.
 */
package com.ixronia.song.UpdatedDesignFiles.modelClasses.HorizontalRecyclerViewModelClass;

public class NewTrendingModelClass {

    private int id;
    private String imageUrl = "";
    /**
     * The marker is text, and isNew() returns that text rather than a boolean.
     */
    private String isNew = "";

    /**
     * The result holds exactly the three arguments, in the order id, image URL, marker.
     */
    public static NewTrendingModelClass newInstance(int a_Id , String a_ImgUrl , String a_IsNew){

        NewTrendingModelClass NTM = new NewTrendingModelClass();

        NTM.setId(a_Id);
        NTM.setImageUrl(a_ImgUrl);
        NTM.setNew(a_IsNew);

        return NTM;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String isNew() {
        return isNew;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNew(String aNew) {
        isNew = aNew;
    }
}
