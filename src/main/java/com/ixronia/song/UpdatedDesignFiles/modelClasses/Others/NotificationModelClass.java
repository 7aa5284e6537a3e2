/*
 * Mutable record of an integer id and three strings: a song name, a subtitle and a data value.
 * newInstance fills all four in that order.
 */
package com.ixronia.song.UpdatedDesignFiles.modelClasses.Others;

public class NotificationModelClass {
    /**
     * Has no initializer, so it reads 0 until setmId or newInstance sets it.
     */
    private int mId;
    private String mSongName = "";
    private String mSubTitle = "";
    private String mData = "";

    /**
     * The three string arguments are positional and share one type, so swapping them compiles but
     * stores values in the wrong fields.
     */
    public static NotificationModelClass newInstance (int a_id , String a_songName , String a_subTitle , String a_data){
        NotificationModelClass NM = new NotificationModelClass();

        NM.setmId(a_id);
        NM.setmSongName(a_songName);
        NM.setmSubTitle(a_subTitle);
        NM.setmData(a_data);

        return NM;
    }

    public String getmData() {
        return mData;
    }

    public int getmId() {
        return mId;
    }

    public String getmSongName() {
        return mSongName;
    }

    public String getmSubTitle() {
        return mSubTitle;
    }

    public void setmData(String mData) {
        this.mData = mData;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public void setmSongName(String mSongName) {
        this.mSongName = mSongName;
    }

    public void setmSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }
}
