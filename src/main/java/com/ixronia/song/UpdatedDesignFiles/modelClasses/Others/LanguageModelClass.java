/*
 * Mutable record of an integer id, a name and a selection flag. newInstance sets the id and name
 * and leaves the flag false.
 */
package com.ixronia.song.UpdatedDesignFiles.modelClasses.Others;

public class LanguageModelClass {
    private int mId = 0;
    private String mName = "";
    /**
     * Starts false; only setSelected changes it.
     */
    private boolean isSelected = false;

    /**
     * Goes through setmId and setmName, so a null name overwrites the empty default.
     */
    public static LanguageModelClass newInstance (int a_id , String a_name){
        LanguageModelClass LM = new LanguageModelClass();

        LM.setmId(a_id);
        LM.setmName(a_name);

        return LM;
    }

    public int getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
