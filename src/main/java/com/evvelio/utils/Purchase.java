/*
 * Keeps one purchase's JSON exactly as received together with its signature; the getters read
 * fields from the JSONObject parsed once in the constructor.
 */
package com.evvelio.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase, from Google Play's purchase JSON. */
public class Purchase {
	String mItemType;
	String mOriginalJson;
	String mSignature;
	JSONObject mJson;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		mItemType = itemType;
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		// Throws JSONException on unparsable data, which IabHelper's callers catch and report as
		// IABHELPER_ERROR.
		mJson = new JSONObject(mOriginalJson);
	}

	public String getItemType() { return mItemType; }
	/**
	 * optString returns an empty string, not null, for an absent key.
	 */
	public String getOrderId() { return mJson.optString("orderId"); }
	public String getSku() { return mJson.optString("productId"); }
	public String getDeveloperPayload() { return mJson.optString("developerPayload"); }
	public String getToken() { return mJson.optString("purchaseToken"); }
	public String getOriginalJson() { return mOriginalJson; }
	public String getSignature() { return mSignature; }
}
