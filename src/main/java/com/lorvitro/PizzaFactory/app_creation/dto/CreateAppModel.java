/*
 * Collects the values gathered while creating an app: contact details, privacy, a pin with its
 * validation status, the chosen category, sub-category and theme items, and three captured images.
 * Each field is reached through a plain getter and setter pair, with no validation or cross-field
 * checks in the class itself, so callers decide when a pin status becomes an error. The pin status
 * starts as DISABLED, and getPrivacyLabel turns the privacy value into text only when one is set.
 */
package com.lorvitro.PizzaFactory.app_creation.dto;

import com.fenbefen.android.util.CapturedMedia;
import com.lorvitro.PizzaFactory.dto.AppPrivacy;

public class CreateAppModel {
	/**
	 * Boxed, so it stays null until setApplicationId is called and callers can tell a model with
	 * no id yet from one whose id is 0.
	 */
	Integer mApplicationId;
	String mName;
	String mDescription;
	String mAddress;
	String mCity;
	String mState;
	String mZip;
	String mPhone;
	String mEmail;
	String mWebSite;
	String mRSS;
	AppPrivacy mPrivacy;
	String mPin;
	/**
	 * Starts as DISABLED, which is not an error, so a model whose pin was never touched reports no
	 * pin problem.
	 */
	PinStatus mPinStatus = PinStatus.DISABLED;
	AppCreateSelectItem mCategory;
	AppCreateSelectItem mSubCategory;
	AppCreateSelectItem mTheme;
	
	CapturedMedia mSplashImageData;
	CapturedMedia mBannerImageData;
	CapturedMedia mIconImageData;

	/**
	 * Each status carries the text shown for it and whether it marks a failed pin check; only the
	 * two ERROR_ constants have isError set to true.
	 */
	public enum PinStatus {
		ENABLED("Enabled", false),
		DISABLED("Disabled", false),
		ERROR_NO_MATCH("Pins don't match", true),
		ERROR_LENGTH("Pin is less than 4 numbers", true);
		
		private final String stringValue;
		private boolean isError = false;
		PinStatus(String string, boolean isError) {
			this.stringValue = string;
			this.isError = isError;
		}
		/**
		 * Returns the display text, so a status placed in a string or a text view shows as words
		 * such as Enabled rather than as the constant name.
		 */
		@Override
		public final String toString() {
			return stringValue;
		}
		public final boolean isError() {
			return isError;
		}
	}

	public final Integer getApplicationId() {
		return mApplicationId;
	}
	/**
	 * Takes a primitive, so once set the id cannot be cleared back to null through this setter.
	 */
	public final void setApplicationId(int applicationId) {
		this.mApplicationId = applicationId;
	}
	public final String getName() {
		return mName;
	}
	public final void setName(String mName) {
		this.mName = mName;
	}
	public final String getDescription() {
		return mDescription;
	}
	public final void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}
	public final String getAddress() {
		return mAddress;
	}
	public final void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}
	public final String getCity() {
		return mCity;
	}
	public final void setCity(String mCity) {
		this.mCity = mCity;
	}
	public final String getState() {
		return mState;
	}
	public final void setState(String mState) {
		this.mState = mState;
	}
	public final String getZip() {
		return mZip;
	}
	public final void setZip(String mZip) {
		this.mZip = mZip;
	}
	public final String getPhone() {
		return mPhone;
	}
	public final void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}
	public final String getEmail() {
		return mEmail;
	}
	public final void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}
	public final String getWebSite() {
		return mWebSite;
	}
	public final void setWebSite(String mWebSite) {
		this.mWebSite = mWebSite;
	}
	public final String getRSS() {
		return mRSS;
	}
	public final void setRSS(String mRSS) {
		this.mRSS = mRSS;
	}
	public final void setPrivacy(AppPrivacy privacy) {
		this.mPrivacy = privacy;
	}
	/**
	 * Returns null rather than a string when no privacy has been chosen, so callers must handle
	 * both cases.
	 */
	public final String getPrivacyLabel() {
		return mPrivacy != null ? mPrivacy.toString() : null;
	}
	public final AppPrivacy getPrivacy() {
		return mPrivacy;
	}
	public final String getPin() {
		return mPin;
	}
	public final void setPin(String mPin) {
		this.mPin = mPin;
	}
	public final PinStatus getPinStatus() {
		return mPinStatus;
	}
	public final void setPinStatus(PinStatus mPinStatus) {
		this.mPinStatus = mPinStatus;
	}
	public final AppCreateSelectItem getCategory() {
		return mCategory;
	}
	public final void setCategory(AppCreateSelectItem mCategory) {
		this.mCategory = mCategory;
	}
	public final AppCreateSelectItem getSubCategory() {
		return mSubCategory;
	}
	public final void setSubCategory(AppCreateSelectItem mSubCategory) {
		this.mSubCategory = mSubCategory;
	}
	
	public final AppCreateSelectItem getTheme() {
		return mTheme;
	}
	public final void setTheme(AppCreateSelectItem mTheme) {
		this.mTheme = mTheme;
	}
	public final CapturedMedia getSplashImageData() {
		return mSplashImageData;
	}
	public final void setSplashImageData(CapturedMedia mSplashImageData) {
		this.mSplashImageData = mSplashImageData;
	}
	public final CapturedMedia getBannerImageData() {
		return mBannerImageData;
	}
	public final void setBannerImageData(CapturedMedia mBannerImageData) {
		this.mBannerImageData = mBannerImageData;
	}
	public final CapturedMedia getIconImageData() {
		return mIconImageData;
	}
	public final void setIconImageData(CapturedMedia mIconImageData) {
		this.mIconImageData = mIconImageData;
	}
}
