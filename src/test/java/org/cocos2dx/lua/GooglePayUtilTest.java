/*
 * Runs the purchase paths with PlayBillingStandIn bound as the billing service. Its purchases
 * carry no signature, so IabHelper.verify rejects them. The tests check that a completed purchase
 * is still logged as a charge while Lua gets -1 and nothing is consumed, that a cancelled purchase
 * logs no charge, and that an unverified unfinished purchase is not consumed by the inventory
 * query.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.cocos2dx.lua.GameStartTest.log;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.android.vending.billing.PlayBillingStandIn;
import com.evvelio.utils.GooglePayUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePayUtilTest {
	static final String SKU = "com.mugua.game.product_2";
	PlayBillingStandIn play;

	/** Binds the Play billing stand-in, starts the game and buys SKU. */
	AppActivity buyWithPlay() {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// A resolver for the bind intent makes queryIntentServices non-empty, so startSetup binds
		// instead of reporting code 3.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, new ResolveInfo());
		play = new PlayBillingStandIn(app);
		// Routes bindService for that intent to PlayBillingStandIn, which Stub.asInterface finds
		// as a local interface.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("p", "s"), play);
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		// Robolectric delivers onServiceConnected through the main looper, so setup finishes only
		// after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(log("GPlayIABP").contains("Setup successful. "));
		GooglePayUtil.buyProduct(SKU, "pk1", 42);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void boughtProductIsChargedButFailsTheSignatureCheckAndCancelledOneIsNot() throws Exception {
		AppActivity activity = buyWithPlay();
		// 10001 is the request code handed to launchPurchaseFlow, and the later onActivityResult
		// calls must use it for handleActivityResult to accept them.
		assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

		Intent answer = play.completePurchase(SKU);
		// The answer has no INAPP_DATA_SIGNATURE extra, so verify fails with -1003 and the
		// listener gets no Purchase.
		activity.onActivityResult(10001, Activity.RESULT_OK, answer);
		shadowOf(Looper.getMainLooper()).idle();

		String orderId = new JSONObject(answer.getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId");
		assertEquals(asList("onChargeRequest " + orderId + " " + SKU + " 4.99 USD 0.0 google play",
				"onChargeSuccess " + orderId), log("TDGAVirtualCurrency"));
		assertTrue(log("AnalyticsManager").contains("reportEvent buy [0, 0, 0, 0, 0, 499]"));
		assertEquals(asList("function 42 -1", "release 42"), log("Cocos2dxLuaJavaBridge"));
		// An empty log means consumePurchase was never called for the rejected purchase.
		assertTrue(log("PlayBillingStandIn").isEmpty());

		GooglePayUtil.buyProduct(SKU, "pk2", 43);
		// RESULT_CANCELED forces response 1 in handleActivityResult, so callback 43 also gets -1.
		activity.onActivityResult(10001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("function 42 -1", "release 42", "function 43 -1", "release 43"), log("Cocos2dxLuaJavaBridge"));
		// Still two entries, because the cancelled purchase adds no charge events.
		assertEquals(2, log("TDGAVirtualCurrency").size());
	}

	@Test
	public void unfinishedPurchaseFailingTheSignatureCheckIsNotConsumed() throws Exception {
		buyWithPlay();
		// Leaves an owned, unsigned purchase for the inventory query to find.
		play.completePurchase(SKU);
		GooglePayUtil.queryUnFinshed();
		// The query runs on its own thread, so the test polls up to 500 times with 10 ms sleeps,
		// idling the main looper to run the posted listener.
		for (int i = 0; i < 500 && !log("GPlayIABP").contains("Query inventory finished."); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// -1003 is verify's result for the empty signature, and queryPurchases stops there without
		// adding the purchase.
		assertTrue(log("GPlayIABP").contains("**** Error: Failed to query inventory: IabResult: "
				+ "Signature verification failed for sku " + SKU + " (response: -1003)"));
		assertTrue(log("PlayBillingStandIn").isEmpty());
	}
}
