/*
 * Launches AppActivity under Robolectric with neither the Play services package nor a billing
 * service installed, and checks through the logged SDK calls that each SDK was initialised once
 * and that billing calls fail without setup.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvelio.utils.GooglePayUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts the game from the manifest, on a device without Play services or billing. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	/**
	 * Returns the messages logged under one tag, in order; the other tests import it to read what
	 * the SDK classes recorded.
	 */
	public static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void startsTheSdksAndTheGameScreen() {
		Robolectric.setupActivity(AppActivity.class);

		assertEquals(asList("init MyApplication", "setDebugMode false"), log("JPushInterface"));
		assertEquals(asList("init YOUR_TALKINGDATA_APP_ID google play"), log("TalkingDataGA"));
		assertEquals(asList("sdkInitialize MyApplication"), log("FacebookSdk"));
		assertEquals(asList("initService MyApplication"), log("CashServiceManager"));
		assertEquals(asList("initialize YOUR_ANALYTICS_APP_ID [1]"), log("AnalyticsManager"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Response 3 comes from startSetup's early exit, because nothing resolves the billing bind
		// intent.
		assertTrue(log("GPlayIABP").contains("**** Error: Problem setting up in-app billing: "
				+ "IabResult: Billing service unavailable on device. (response: 3)"));

		GooglePayUtil.buyProduct("com.mugua.game.product_1", "pk1", 42);
		GooglePayUtil.queryUnFinshed();
		// Idling the main looper runs the callbacks posted there, so the Lua bridge calls and
		// toasts are logged before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// Lua function 42 receives -1 for the failed purchase and is then released.
		assertEquals(asList("function 42 -1", "release 42"), log("Cocos2dxLuaJavaBridge"));
		// Two toasts are expected after the two billing calls, and the last one names the helper
		// that is not set up.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("IAB helper is not set up.", ShadowToast.getTextOfLatestToast());
	}
}
