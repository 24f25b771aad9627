// Stand-in for Google Play's in-app billing service, answering unpaid: it owns nothing until a test's own call
// completes a purchase, and can't sign as Google, so its purchases carry no signature. It logs each consume.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PlayBillingStandIn extends IInAppBillingService.Stub {
	private final Context context;
	// purchase token -> purchase data
	private final Map<String, String> owned = new LinkedHashMap<String, String>();

	public PlayBillingStandIn(Context context) {
		this.context = context;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	/**
	 * Answers 0 even for an owned SKU, where Play answers 7, item already owned.
	 */
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return result;
	}

	/**
	 * The token is ignored: everything comes in one page.
	 */
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Collections.nCopies(owned.size(), "")));
		return result;
	}

	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		Log.d("PlayBillingStandIn", "consumePurchase " + purchaseToken);
		return owned.remove(purchaseToken) != null ? 0 : 8;
	}

	/** Play's answer to the game for a purchase the user completed. */
	public synchronized Intent completePurchase(String sku) throws Exception {
		String token = UUID.randomUUID().toString();
		String data = new JSONObject().put("orderId", "GPA." + token).put("packageName", context.getPackageName())
				.put("productId", sku).put("purchaseState", 0).put("purchaseToken", token).toString();
		owned.put(token, data);
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data);
	}
}
