/*
 * Wraps Google Play's in-app billing v3 service: startSetup binds it and asks whether v3 "inapp"
 * billing is supported, and the other calls then go through mService. launchPurchaseFlow stores
 * the request code and listener, and the host activity must pass its onActivityResult to
 * handleActivityResult so the result can be delivered. Each purchase that comes back is checked in
 * verify against the app's RSA public key before it reaches a listener or an Inventory. Inventory
 * queries and consumes run on new threads and post their listener calls to the main looper through
 * mHandler.
 */
package com.evvelio.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/** Google Play's in-app billing, version 3. */
public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The helper's own codes are negative, so they cannot collide with Play's response codes,
	 * which start at 0.
	 */
	static final int IABHELPER_ERROR = -1001;
	static final int IABHELPER_VERIFICATION_FAILED = -1003;
	static final String ITEM_TYPE_INAPP = "inapp";

	boolean mDebugLog = false;
	/**
	 * Becomes true only when the bound service answers 0 to isBillingSupported, and dispose sets
	 * it back to false.
	 */
	boolean mSetupDone = false;
	Context mContext;
	String mSignatureBase64;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Bound to the main looper so that listener calls from the query and consume threads run on
	 * the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Stays -1 until a purchase launches, and handleActivityResult ignores any result whose
	 * request code differs from it.
	 */
	int mRequestCode = -1;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * The listener is called once, either immediately with code 3 when nothing resolves the bind
	 * intent, or later from onServiceConnected with the service's answer.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// An empty list means no installed service handles the billing bind intent, so no bind is
		// attempted.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		mServiceConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (Exception e) {
					// A failing call is turned into IABHELPER_ERROR so that setup still reports to
					// the listener instead of throwing.
					response = IABHELPER_ERROR;
				}
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				listener.onIabSetupFinished(new IabResult(response, "Checking for billing v3 support."));
			}

			// Clears only mService and leaves mSetupDone unchanged.
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	public void dispose() {
		// Unbinds only if startSetup got far enough to create the connection.
		if (mServiceConn != null)
			mContext.unbindService(mServiceConn);
		mSetupDone = false;
	}

	/**
	 * When the buy intent's response is 0, the listener is called later from handleActivityResult;
	 * any other response or any exception calls it immediately with a null purchase.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result;
		try {
			Bundle buyIntent = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			result = new IabResult(buyIntent.getInt("RESPONSE_CODE"), "Buying " + sku);
			if (result.isSuccess()) {
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (Exception e) {
			result = new IabResult(IABHELPER_ERROR, "Buying " + sku + ": " + e);
		}
		listener.onIabPurchaseFinished(result, null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for other request codes so the activity can pass them on to its
		// superclass.
		if (requestCode != mRequestCode)
			return false;
		IabResult result;
		Purchase purchase = null;
		// A missing Intent or a missing RESPONSE_CODE extra counts as IABHELPER_ERROR.
		int response = data == null ? IABHELPER_ERROR : data.getIntExtra("RESPONSE_CODE", IABHELPER_ERROR);
		// Cancelling overrides the Intent's code: RESULT_CANCELED with RESPONSE_CODE 0 still gives
		// response 1.
		if (resultCode == Activity.RESULT_CANCELED)
			response = BILLING_RESPONSE_RESULT_USER_CANCELED;
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK)
			result = new IabResult(response, "Purchase not completed.");
		else {
			try {
				purchase = new Purchase(ITEM_TYPE_INAPP, data.getStringExtra("INAPP_PURCHASE_DATA"),
						data.getStringExtra("INAPP_DATA_SIGNATURE"));
				result = verify(purchase);
			} catch (Exception e) {
				result = new IabResult(IABHELPER_ERROR, "Bad purchase data: " + e);
			}
		}
		// The purchase is passed only when verification succeeded, so unverified data never
		// reaches the listener.
		mPurchaseListener.onIabPurchaseFinished(result, result.isSuccess() ? purchase : null);
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(() -> {
			Inventory inv = new Inventory();
			IabResult result = queryPurchases(inv);
			mHandler.post(() -> listener.onQueryInventoryFinished(result, inv));
		}).start();
	}

	/**
	 * Stops at the first purchase that fails verification and returns that failure, while
	 * purchases verified before it stay in inv. For example, with three purchases where the second
	 * is unsigned, inv holds only the first and the result is -1003.
	 */
	IabResult queryPurchases(Inventory inv) {
		try {
			Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			IabResult result = new IabResult(owned.getInt("RESPONSE_CODE"), "Inventory refresh.");
			ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// result.isSuccess() is tested first, so a failing RESPONSE_CODE never touches the
			// lists, which Bundle returns as null when they are absent.
			for (int i = 0; result.isSuccess() && i < dataList.size(); ++i) {
				Purchase purchase = new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i));
				result = verify(purchase);
				if (result.isSuccess())
					inv.addPurchase(purchase);
			}
			return result;
		} catch (Exception e) {
			return new IabResult(IABHELPER_ERROR, "Inventory refresh: " + e);
		}
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(() -> {
			int response;
			try {
				response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
			} catch (Exception e) {
				response = IABHELPER_ERROR;
			}
			IabResult result = new IabResult(response, "Consuming " + purchase.getSku());
			mHandler.post(() -> listener.onConsumeFinished(purchase, result));
		}).start();
	}

	// the app's key is base64-encoded X.509
	IabResult verify(Purchase purchase) {
		// An exception at any step, such as decoding the key or the signature, ends in the same
		// -1003 result as a signature that does not match.
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// The signature covers the exact JSON bytes as received, which is why Purchase keeps
			// the unparsed string.
			sig.update(purchase.getOriginalJson().getBytes("UTF-8"));
			if (sig.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT)))
				return new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
		} catch (Exception e) {
			if (mDebugLog)
				Log.d("IabHelper", "Signature check: " + e);
		}
		return new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
	}
}
