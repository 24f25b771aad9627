/*
 * Bridges Google Play in-app billing to the Cocos2d-x Lua layer. The host AppActivity builds an
 * instance, which becomes the static sInstance, then calls onCreate to start IabHelper setup. Lua
 * calls the static buyProduct and queryUnFinshed, which switch to the UI thread and need setup to
 * be finished. A successful purchase is consumed first, and then its details go as JSON to the Lua
 * handle in luaCallBack, or "-1" on failure. Owned items found by the inventory query are consumed
 * and sent to the global Lua function checkConSumeCharge. The activity must forward its results to
 * handleActivityResult, which also reports revenue from SKU_PRICES.
 */
package com.evvelio.utils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jalvedex.analytics.AnalyticsManager;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayUtil {
	// Debug tag, for logging
	public static final String TAG = "GPlayIABP";
	/**
	 * The same code is passed to the Play Services error dialog, and handleActivityResult only
	 * parses purchase data for results carrying it.
	 */
	static final int RC_REQUEST = 10001; // arbitrary request code for the
											// purchase flow

	private static int luaCallBack;
	/**
	 * Set by the constructor; every static entry point dereferences it, so an instance must exist
	 * before Lua calls in.
	 */
	private static GooglePayUtil sInstance;
	static boolean isDebug = false;

	
	/**
	 * Set by buyGoogPlayProduct and echoed as "pkId" in the JSON; it is shared static state, so a
	 * new purchase overwrites the value of any purchase still in progress.
	 */
	private static String pkId;
	
	/**
	 * Set to null by onDestroy; each listener checks for null so late async callbacks stop instead
	 * of touching a disposed helper.
	 */
	IabHelper mHelper;

	private static String base64EncodedPublicKey = "public key";
	Inventory mInventory = null;
	/**
	 * USD price per SKU; it decides which SKUs the inventory query consumes and what revenue
	 * handleActivityResult reports, so a SKU missing here is neither recovered nor priced.
	 */
	private static final Map<String, Double> SKU_PRICES = new HashMap<String, Double>() {
		{
			put("com.mugua.game.product_1", 0.99);
			put("com.mugua.game.product_2", 4.99);
			put("com.mugua.game.product_3", 9.99);
			put("com.mugua.game.product_4", 14.99);
			put("com.mugua.game.product_5", 24.99);
			put("com.mugua.game.product_6", 49.99);
			put("com.mugua.game.product_new1", 4.99);
			put("com.mugua.game.product_new2", 2.99);
			put("com.mugua.game.product_gift", 0.99);
		}
	};

	/**
	 * Handles queryUnFinshed; an owned consumable cannot be bought again, so each SKU from
	 * SKU_PRICES still in the inventory is consumed here.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			if (mHelper == null)
				return;
			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}
			// Consume every known product that is still owned
			for (Map.Entry<String, Double> skuConf : SKU_PRICES.entrySet()) {
				Purchase purchase = inventory.getPurchase(skuConf.getKey());
				if (purchase != null) {
					// Each owned purchase starts its own async consume, so checkConSumeCharge can
					// run once per owned SKU.
					mHelper.consumeAsync(purchase, mNoConsumeFinishedListener);
				}
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result);
			if (mHelper == null) {
				// Failure is still reported so the Lua callback registered by buyProduct gets an
				// answer.
				runNativeCallback("-1");
				return;
			}
			if (result.isFailure()) {
				runNativeCallback("-1");
				complain("Error purchasing: " + result);
				setWaitScreen(false);
				return;
			}
			Log.d(TAG, "Purchase successful.");
			// The Lua side learns of success only after consumption succeeds, in
			// mConsumeFinishedListener.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// If building the JSON throws, the partly filled object is still sent.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished: " + result);

			if (mHelper == null)
			{
				runNativeCallback("-1");
				return;
			}
			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
				JSONObject param = new JSONObject();
				try {
					param.put("pkId", pkId);
					param.put("orderId", purchase.getOrderId());
					param.put("productId", purchase.getSku());
					param.put("token", purchase.getToken());
					param.put("itemType", purchase.getItemType());
					param.put("originalJson", purchase.getOriginalJson());
					param.put("signature", purchase.getSignature());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				runNativeCallback(param.toString());
			} else {
				runNativeCallback("-1");
				complain("Error while consuming: " + result);
			}
		}
	};

	/**
	 * Same as mConsumeFinishedListener except that success goes to the global Lua function,
	 * because a purchase recovered by the inventory query has no pending Lua callback.
	 */
	IabHelper.OnConsumeFinishedListener mNoConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished: " + result);

			if (mHelper == null)
			{
				runNativeCallback("-1");
				return;
			}
			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
				JSONObject param = new JSONObject();
				try {
					param.put("pkId", pkId);
					param.put("orderId", purchase.getOrderId());
					param.put("productId", purchase.getSku());
					param.put("token", purchase.getToken());
					param.put("itemType", purchase.getItemType());
					param.put("originalJson", purchase.getOriginalJson());
					param.put("signature", purchase.getSignature());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				runGlobCallback(param.toString());
			} else {
				runNativeCallback("-1");
				complain("Error while consuming: " + result);
			}
		}
	};
	private AppActivity mActivity;

	/**
	 * The latest instance replaces sInstance, so static calls always act on the most recently
	 * built one.
	 */
	public GooglePayUtil(AppActivity activity) {
		this.mActivity = activity;
		sInstance = this;
	}

	public void updateUi() {
	}

	void setWaitScreen(boolean set) {

	}

	void complain(String message) {
		Log.e(TAG, "**** Error: " + message);
	}

	/**
	 * Must run before buyProduct or queryUnFinshed; setup finishes asynchronously, and until then
	 * mSetupDone makes those calls refuse.
	 */
	public void onCreate(Bundle savedInstanceState) {

		// Create the helper, passing it our context and the public key to verify
		// signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(mActivity, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(isDebug);

		checkPlayServices();
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				Log.d(TAG, "Setup successful. ");
			}
		});
	}

	public static void queryUnFinshed()
	{
		sInstance.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The query is dropped with a toast until async setup finishes; Lua gets no reply
				// on this path.
				if (!sInstance.mHelper.mSetupDone) {
					Toast.makeText(sInstance.mActivity, "IAB helper is not set up.", Toast.LENGTH_LONG).show();
					return;
				}
				sInstance.mHelper.queryInventoryAsync(sInstance.mGotInventoryListener);
			}
		});
	}
	
	/**
	 * A recoverable status shows Google's error dialog, and an unsupported device finishes the
	 * activity; true only when Play Services is available.
	 */
	private static boolean checkPlayServices() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(sInstance.mActivity);
		boolean result = false;
		if (status != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
				GooglePlayServicesUtil.getErrorDialog(status, sInstance.mActivity, RC_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported. 不支持谷歌服务");
				sInstance.mActivity.finish();
			}
		} else {
			result = true;
		}
		return result;
	}

	public static void buyProduct(final String product_id, final String pkId, final int luaCallBackFunction) {
		// Stored before the UI-thread hop so the setup-failure path and every later listener reply
		// to this handle.
		luaCallBack = luaCallBackFunction;
		sInstance.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!sInstance.mHelper.mSetupDone) {
					runNativeCallback("-1");
					Toast.makeText(sInstance.mActivity, "IAB helper is not set up.", Toast.LENGTH_LONG).show();
					return;
				}
				// launch the purchase UI flow.
				// We will be notified of completion via
				// mPurchaseFinishedListener
				sInstance.buyGoogPlayProduct(product_id, pkId, luaCallBackFunction);
			}
		});
	}

	/**
	 * The purchase starts with an empty developer payload; the outcome arrives in
	 * mPurchaseFinishedListener after handleActivityResult passes the result on.
	 */
	public void buyGoogPlayProduct(String product_id, String pkId, int luaCallBackFunction) {
		GooglePayUtil.pkId = pkId;
		String payload = "";
		mHelper.launchPurchaseFlow(mActivity, product_id, RC_REQUEST, mPurchaseFinishedListener, payload);
	}

	/**
	 * Lua runs on the GL thread, so the call is queued there; the handle is released right after
	 * one call, so each buyProduct callback is answered once.
	 */
	public static void runNativeCallback(final String params) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Log.d("lua", params);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallBack, params);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallBack);
			}
		});
	}

	/**
	 * Calls the global Lua function by name on the GL thread, without using or releasing
	 * luaCallBack.
	 */
	public static void runGlobCallback(final String params) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("checkConSumeCharge", params);
			}
		});
	}

	// We're being destroyed. Its the end of the line for us.
	public void onDestroy() {
		if (mHelper != null)
			mHelper.dispose();
		// Nulling the helper is what the null checks in the listeners and setup callback rely on.
		mHelper = null;
	}

	/**
	 * Example: a successful result for com.mugua.game.product_3 finds usd 9.99, sends 9.99 USD to
	 * TalkingData and puts about 999 cents in events[5] for the "buy" event.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		String purchaseData = "";
		String dataSignature = "";
		Double usd = 0.0;
		if (requestCode == RC_REQUEST) {
			purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			if (resultCode == AppActivity.RESULT_OK) {
				Purchase p = null;
				try {
					p = new Purchase("inapp", purchaseData, dataSignature);
					// Linear scan of the map; an unknown SKU leaves usd at 0.0.
					for (Map.Entry<String, Double> skuConf : SKU_PRICES.entrySet()) {
						if (skuConf.getKey().equals(p.getSku())) {
							usd = skuConf.getValue();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.d(TAG, "Ｍat 统计接口出错");
				}

				// The charge request and its success are logged back to back with the map price as
				// the currency amount and 0.0 virtual currency.
				TDGAVirtualCurrency.onChargeRequest(p.getOrderId(), p.getSku(), SKU_PRICES.get(p.getSku()), "USD", 0.0, "google play");
				TDGAVirtualCurrency.onChargeSuccess(p.getOrderId());
				Log.d(TAG, "talkData 统计完成");
				
				// intValue drops any fraction of the cent value.
				Double cents = usd * 100.0;
				int[] events = new int[6];
				events[5] = cents.intValue();
				AnalyticsManager.reportEvent("buy", events);//购买事件
			}
		}
		// Always delegated, so IabHelper can finish the flow and invoke mPurchaseFinishedListener
		// for every request code.
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Accepts every purchase; the developer payload is not checked.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return true;
	}
}
