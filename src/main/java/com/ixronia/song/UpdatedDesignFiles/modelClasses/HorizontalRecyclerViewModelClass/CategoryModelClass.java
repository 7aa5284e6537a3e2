/*
 * Mutable record pairing an integer id with a name and a selection flag. newInstance builds one
 * from an id and a name and leaves it unselected.
 */
package com.ixronia.song.UpdatedDesignFiles.modelClasses.HorizontalRecyclerViewModelClass;

public class CategoryModelClass {

    private int CategoryId;
    /**
     * Starts as an empty string, so getCategoryName returns "" rather than null until a name is
     * set.
     */
    private String CategoryName = "";
    /**
     * Package-private, so classes in this package can read or change it without going through
     * isSelected.
     */
    boolean selected = false;

    /**
     * Goes through the setters, so a null name replaces the empty default.
     */
    public static CategoryModelClass newInstance (int a_CategoryId , String a_CategoryName){
        CategoryModelClass CM = new CategoryModelClass();
        CM.setCategoryId(a_CategoryId);
        CM.setCategoryName(a_CategoryName);

        return CM;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
