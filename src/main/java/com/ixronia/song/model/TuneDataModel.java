/*
 * Holds one tune's catalogue and purchase details, filled by Gson from the JSON keys named in the
 * annotations and passed between Android components as a Parcelable. On the sending side the data
 * goes out through writeToParcel. On the receiving side it comes back through CREATOR, the Parcel
 * constructor and readFromParcel, which must read values in the same order they were written. Four
 * fields are left out of that round trip, so a rebuilt copy has them at 0 or null.
 */
package com.ixronia.song.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TuneDataModel implements Parcelable {

    @SerializedName("AlbumName")
    String mAlbumName;
    @SerializedName("CelebId")
    int mCelebId;
    @SerializedName("DialogueTitle")
    String mDialogueTitle;
    @SerializedName("Singer")
    String mSinger;
    @SerializedName("MusicDirector")
    String mMusic;
    @SerializedName("Lyricist")
    String mLyricist;
    @SerializedName("IsNewContent")
    int mIsNewContent;
    @SerializedName("Language")
    String mLanguage;
    @SerializedName("LanguageId")
    int mLanguageId;
    int mCategoryId;
    @SerializedName("MoodId")
    int mMoodId;
    @SerializedName("PreviewURL")
    String mPreviewURL;
    @SerializedName("ThumbnailPath")
    String mThumbnailPath;
    @SerializedName("TuneId")
    int mTuneId;
    @SerializedName("TuneName")
    String mTuneName;
    @SerializedName("ContentType")
    String mContentType;
    @SerializedName("VCODE")
    String mVCode;
    @SerializedName("MetadataId")
    int mMetaDataId;
    @SerializedName("SubscriptionDate")
    String mSubscriptionDate;
    @SerializedName("eventid")
    String mEventid;
    @SerializedName("PromoCode")
    String mPromoCode;
    @SerializedName("Price")
    String mPrice;

    /**
     * Gson uses this constructor to create the object before setting fields from JSON, so every
     * key missing from the reply leaves its field at null or 0.
     */
    public TuneDataModel() {}

    /**
     * Called from CREATOR.createFromParcel to rebuild an instance on the receiving side.
     */
    public TuneDataModel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Parcel values carry no names, so this reads 18 values (5 ints, 13 Strings) purely by
     * position, matching writeToParcel step for step; swapping two reads of the same type silently
     * moves data between fields, and reading an int where a String was written shifts every later
     * value.
     */
    private void readFromParcel(Parcel in){

        mAlbumName=in.readString();
        mCelebId=in.readInt();
        mDialogueTitle=in.readString();
        mIsNewContent=in.readInt();
        mLanguage=in.readString();
        mLanguageId=in.readInt();
        mMoodId=in.readInt();
        mPreviewURL=in.readString();
        mThumbnailPath=in.readString();
        mTuneId=in.readInt();
        mTuneName=in.readString();
        mVCode=in.readString();
        // The sequence here departs from declaration order (promo code comes before singer), so a
        // new field must go at the same position in both this method and writeToParcel.
        mPromoCode = in.readString();
        mSinger = in.readString();
        mMusic = in.readString();
        mLyricist = in.readString();
        mEventid = in.readString();
        mPrice = in.readString();


    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 18 parcelled fields and ignores flags; mCategoryId, mContentType, mMetaDataId and
     * mSubscriptionDate are not written. writeString accepts null, and readString returns that
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAlbumName);
        dest.writeInt(mCelebId);
        dest.writeString(mDialogueTitle);
        dest.writeInt(mIsNewContent);
        dest.writeString(mLanguage);
        dest.writeInt(mLanguageId);
        dest.writeInt(mMoodId);
        dest.writeString(mPreviewURL);
        dest.writeString(mThumbnailPath);
        dest.writeInt(mTuneId);
        dest.writeString(mTuneName);
        dest.writeString(mVCode);
        dest.writeString(mPromoCode);
        dest.writeString(mSinger);
        dest.writeString(mMusic);
        dest.writeString(mLyricist);
        dest.writeString(mEventid);
        dest.writeString(mPrice);



    }

    /**
     * Android finds this public static field by name when unparcelling the class; createFromParcel
     * hands off to the Parcel constructor.
     */
    public static final Creator CREATOR =new Creator() {

        @Override
        public TuneDataModel createFromParcel(Parcel in) {
            return new TuneDataModel(in);
        }

        // Returns a typed array whose slots are all null, for the framework to fill when
        // unparcelling arrays of this type.
        @Override
        public TuneDataModel[] newArray(int size) {
            return new TuneDataModel[size];
        }
    };


    public String getAlbumName() {
        return mAlbumName;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getCelebId() {
        return mCelebId;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getDialogueTitle() {
        return mDialogueTitle;
    }

    public int getIsNewContent() {
        return mIsNewContent;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public int getLanguageId() {
        return mLanguageId;
    }

    public int getMoodId() {
        return mMoodId;
    }

    public String getPreviewURL() {
        return mPreviewURL;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public int getTuneId() {
        return mTuneId;
    }

    public String getTuneName() {
        return mTuneName;
    }

    public void setAlbumName(String albumName) {
        mAlbumName = albumName;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public void setCelebId(int celebId) {
        mCelebId = celebId;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setDialogueTitle(String dialogueTitle) {
        mDialogueTitle = dialogueTitle;
    }

    public void setIsNewContent(int isNewContent) {
        mIsNewContent = isNewContent;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setLanguageId(int languageId) {
        mLanguageId = languageId;
    }

    public void setMoodId(int moodId) {
        mMoodId = moodId;
    }

    public void setPreviewURL(String previewURL) {
        mPreviewURL = previewURL;
    }

    public void setThumbnailPath(String thumbnailPath) {
        mThumbnailPath = thumbnailPath;
    }

    public void setTuneId(int tuneId) {
        mTuneId = tuneId;
    }

    public void setTuneName(String tuneName) {
        mTuneName = tuneName;
    }


    public String getVCode() {
        return mVCode;
    }

    public void setVCode(String VCode) {
        mVCode = VCode;
    }

    public void setMetaDataId(int metaDataId) {
        mMetaDataId = metaDataId;
    }


    public String getSinger() {
        return mSinger;
    }

    public String getMusic() {
        return mMusic;
    }

    public String getLyricist() {
        return mLyricist;
    }

    public void setSinger(String singer) {
        mSinger = singer;
    }

    public void setMusic(String music) {
        mMusic = music;
    }

    public void setLyricist(String lyricist) {
        mLyricist = lyricist;
    }

    public String getPromoCode() {
        return mPromoCode;
    }

    public void setPromoCode(String promoCode) {
        mPromoCode = promoCode;
    }

    public void setSubscriptionDate(String subscriptionDate) {
        mSubscriptionDate = subscriptionDate;
    }

    public String getSubscriptionDate() {
        return mSubscriptionDate;
    }


    public int getMetaDataId() {
        return mMetaDataId;
    }

    public String geteventid(){ return mEventid; }

    public void seteventid(String eventid) { mEventid = eventid; }

    public String getPrice() {
        return mPrice;
    }

    /**
     * The parameter shares the field's name, so the this qualifier is what makes the assignment
     * reach the field.
     */
    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }
}
