/*
 * Carries one mobile operator's record. Gson fills it from a JSON object whose keys the
 * @SerializedName annotations map to fields. It can also be passed between Android components as a
 * Parcelable. writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds an instance
 * through the Parcel constructor, which calls readFromParcel. Because a Parcel stores no field
 * names, both methods must handle the same fields, with the same types, in the same order. Flags,
 * prices and durations are kept as the raw strings from the JSON and are never parsed here.
 */
package com.ixronia.song.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OperatorModel implements Parcelable{

	/**
	 * The Android framework uses this to rebuild instances. createFromParcel delegates to the
	 * Parcel constructor, and newArray returns an array of the requested size with every slot
	 * null.
	 */
	public static final Creator CREATOR = new Creator() {

		public OperatorModel createFromParcel(Parcel source) {
			return new OperatorModel(source);
		}

		public OperatorModel[] newArray(int size) {
			return new OperatorModel[size];
		}
	};

	@SerializedName("id")
	private int mOperatorId;
	@SerializedName("operator_name")
	private String mOperatorName;
	@SerializedName("short_name")
    private String mOperatorShortName;
	@SerializedName("operator_code")
	private String mOperatorCode;
	/**
	 * This is stored as the raw JSON string, not a boolean, so it holds whatever text the server
	 * sends.
	 */
	@SerializedName("is_by_sms")
	private String mOperatorIsBySms;
	@SerializedName("is_integrated")
    private String mOperatorIsIntegrated;
	@SerializedName("subscription_price")
    private String mSubscriptionPrice;
	@SerializedName("subscription_duration")
    private String mSubscriptionDuration;
	@SerializedName("download_price")
	private String mOperatorDownloadPrice;
	@SerializedName("download_duration")
	private String mOperatorDownloadDuration;
	@SerializedName("sms_content")
	private String mOperatorSmsContent;
	/**
	 * Stays -1 when the JSON has no status key, because the no-argument constructor runs this
	 * initializer and Gson only overwrites keys it finds.
	 */
	@SerializedName("status")
	int mStatus = -1;

	/**
	 * Used by Gson and by code that fills the object through setters. It leaves every string null
	 * and status at -1.
	 */
	public OperatorModel()
	{

	}

	/**
	 * Expects a Parcel positioned at data written by writeToParcel. Reading any other layout
	 * shifts every field that follows.
	 */
	public OperatorModel(Parcel in)
	{
		readFromParcel(in);
	}

	/**
	 * Reads in exactly the order writeToParcel writes: id, name, code, SMS flag, SMS content,
	 * integrated flag, subscription price and duration, download price and duration, short name,
	 * status.
	 */
	private void readFromParcel(Parcel in)
	{
		mOperatorId = in.readInt();
		mOperatorName = in.readString();
		mOperatorCode = in.readString();
		mOperatorIsBySms = in.readString();
		mOperatorSmsContent = in.readString();
		mOperatorIsIntegrated = in.readString();
		mSubscriptionPrice = in.readString();
		mSubscriptionDuration = in.readString();
		mOperatorDownloadPrice = in.readString();
		mOperatorDownloadDuration = in.readString();
		mOperatorShortName = in.readString();
		mStatus = in.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public String getIsIntegrated() {
		return mOperatorIsIntegrated;
	}

	public String getOperatorCode() {
		return mOperatorCode;
	}

	public String getOperatorDownloadDuration() {
		return mOperatorDownloadDuration;
	}

	public String getOperatorDownloadPrice() {
		return mOperatorDownloadPrice;
	}

	public int getOperatorId() {
		return mOperatorId;
	}

	public String getOperatorIsBySms() {
		return mOperatorIsBySms;
	}

	public String getOperatorName() {
		return mOperatorName;
	}

	public String getOperatorShortName() {
		return mOperatorShortName;
	}

	public String getOperatorSmsContent() {
		return mOperatorSmsContent;
	}

	public int getStatus() {
		return mStatus;
	}

	public String getSubscriptionDuration() {
		return mSubscriptionDuration;
	}

	public String getSubscriptionPrice() {
		return mSubscriptionPrice;
	}

	public void setIsIntegrated(String isIntegrated) {
		this.mOperatorIsIntegrated = isIntegrated;
	}

	public void setOperatorCode(String operatorCode) {
		this.mOperatorCode = operatorCode;
	}

	public void setOperatorDownloadDuration(String downloadDuration) {
		this.mOperatorDownloadDuration = downloadDuration;
	}

	public void setOperatorDownloadPrice(String downloadPrice) {
		this.mOperatorDownloadPrice = downloadPrice;
	}

	public void setOperatorId(int operator_id) {
		this.mOperatorId = operator_id;
	}

	public void setOperatorIsBySms(String operatorIsBySms) {
		this.mOperatorIsBySms = operatorIsBySms;
	}

	public void setOperatorName(String operatorName) {
		this.mOperatorName = operatorName;
	}

	public void setOperatorShortName(String operatorShortName) {
		this.mOperatorShortName = operatorShortName;
	}

	public void setOperatorSmsContent(String smsContent) {
		this.mOperatorSmsContent = smsContent;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public void setSubscriptionDuration(String subscriptionDuration) {
		this.mSubscriptionDuration = subscriptionDuration;
	}

	public void setSubscriptionPrice(String subscriptionPrice) {
		this.mSubscriptionPrice = subscriptionPrice;
	}

	/**
	 * Writes id and status as ints and the ten other fields as strings. Null strings come back as
	 * null. Any change to this order needs the same change in readFromParcel. For example,
	 * swapping name and code here would read the name back into mOperatorCode.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mOperatorId);
		dest.writeString(mOperatorName);
		dest.writeString(mOperatorCode);
		dest.writeString(mOperatorIsBySms);
		dest.writeString(mOperatorSmsContent);
		dest.writeString(mOperatorIsIntegrated);
		dest.writeString(mSubscriptionPrice);
		dest.writeString(mSubscriptionDuration);
		dest.writeString(mOperatorDownloadPrice);
		dest.writeString(mOperatorDownloadDuration);
		dest.writeString(mOperatorShortName);
		dest.writeInt(mStatus);
	}

}
