/*
 * Describes one preference item, either a celebrity or a mood. Gson parses it, and it passes
 * between Android components as a Parcelable. writeToParcel and readFromParcel must keep the same
 * field order. The favourite flag travels as the int 1 or 0. mPrefDate is not written to the
 * parcel, so a copy rebuilt from a Parcel has a null date.
 */
package com.ixronia.song.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PreferenceModel implements Parcelable {
	/**
	 * Rebuilds instances through the Parcel constructor. newArray returns an array of the
	 * requested size with every slot null.
	 */
	public static final Creator CREATOR = new Creator() {

		public PreferenceModel createFromParcel(Parcel source) {
			return new PreferenceModel(source);
		}

		public PreferenceModel[] newArray(int size) {
			return new PreferenceModel[size];
		}
	};
	@SerializedName("id")
	int mPrefId = -1;
	@SerializedName("celebrity_name")
	String mCelebName = null;
	@SerializedName("display_text")
	String mDisplayName = null;
	@SerializedName("genre_name")
	String mGenreName = null;
	@SerializedName("image1_url")
	String mPrefImage1Url = null;
	@SerializedName("image2_url")
	String mPrefImage2Url = null;
	@SerializedName("image3_url")
	String mPrefImage3Url = null;
	/**
	 * -1 means the JSON gave no ranking.
	 */
	@SerializedName("ranking")
	int mCelebRanking = -1;
	/**
	 * Stays 0 unless the JSON sends IsNewContent. It is kept as an int, not a boolean.
	 */
	@SerializedName("IsNewContent")
	int mIsNewContent = 0;
	@SerializedName("status")
	private int mStatus;
	@SerializedName("Date")
	private String mPrefDate;

	/**
	 * Carries no annotation, starts false and is set through setIsFavorite. Unlike the date, it is
	 * written to and read from the parcel.
	 */
	private boolean mIsFavorite = false;

	public PreferenceModel() {

	}

	public PreferenceModel(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads the last int as the favourite flag. Only 1 gives true, and any other value, such as 0,
	 * gives false.
	 */
	private void readFromParcel(Parcel in) {
		mPrefId = in.readInt();
		mCelebName = in.readString();
		mDisplayName = in.readString();
		mGenreName = in.readString();
		mPrefImage1Url = in.readString();
		mPrefImage2Url = in.readString();
		mPrefImage3Url = in.readString();
		mCelebRanking = in.readInt();
		mIsNewContent = in.readInt();
		mStatus = in.readInt();
		mIsFavorite = (in.readInt() == 1);
	}

	public int describeContents() {
		return 0;
	}

	public String getCelebName() {
		return mCelebName;
	}

	public int getIsNewContent() {
		return mIsNewContent;
	}

	/**
	 * Returns the genre_name field, so the mood name and the genre name are the same value.
	 */
	public String getMoodName() {
		return mGenreName;
	}

	public String getPrefDate() {
		return mPrefDate;
	}

	public String getPrefDisplayName() {
		return mDisplayName;
	}

	public int getPrefId() {
		return mPrefId;
	}

	public String getPrefImage1Url() {
		return mPrefImage1Url;
	}

	public String getPrefImage2Url() {
		return mPrefImage2Url;
	}

	public String getPrefImage3Url() {
		return mPrefImage3Url;
	}

	public int getRanking() {
		return mCelebRanking;
	}

	public int getStatus() {
		return mStatus;
	}

	public boolean isFavorite() {
		return mIsFavorite;
	}

	public void setCelebName(String celebName) {
		this.mCelebName = celebName;
	}

	public void setIsFavorite(boolean favorite) {
		this.mIsFavorite = favorite;
	}

	public void setIsNewContent(int isNewContent) {
		this.mIsNewContent = isNewContent;
	}

	public void setMoodName(String moodName) {
		this.mGenreName = moodName;
	}

	public void setPrefDate(String date) {
		this.mPrefDate = date;
	}

	public void setPrefDisplayName(String prefDisplayName) {
		this.mDisplayName = prefDisplayName;
	}

	public void setPrefId(int prefId) {
		this.mPrefId = prefId;
	}

	public void setPrefImage1Url(String prefImage1Url) {
		this.mPrefImage1Url = prefImage1Url;
	}

	public void setPrefImage2Url(String prefImage2Url) {
		this.mPrefImage2Url = prefImage2Url;
	}

	public void setPrefImage3Url(String prefImage3Url) {
		this.mPrefImage3Url = prefImage3Url;
	}

	public void setRanking(int ranking) {
		this.mCelebRanking = ranking;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	/**
	 * Writes five ints and six strings in a fixed order. A field added here must be read at the
	 * same position in readFromParcel, or every later field shifts.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mPrefId);
		dest.writeString(mCelebName);
		dest.writeString(mDisplayName);
		dest.writeString(mGenreName);
		dest.writeString(mPrefImage1Url);
		dest.writeString(mPrefImage2Url);
		dest.writeString(mPrefImage3Url);
		dest.writeInt(mCelebRanking);
		dest.writeInt(mIsNewContent);
		dest.writeInt(mStatus);
		dest.writeInt(mIsFavorite ? 1 : 0);
	}
}
