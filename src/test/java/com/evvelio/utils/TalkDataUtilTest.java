/*
 * Robolectric test that calls TalkDataUtil's static analytics methods and checks, tag by tag in
 * the Android log, what each analytics SDK class received.
 */
package com.evvelio.utils;

import static java.util.Arrays.asList;
import static org.cocos2dx.lua.GameStartTest.log;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalkDataUtilTest {
	@Test
	public void luaAnalyticsCallsReachTalkingData() {
		// The expected log shows that an empty second argument gives the ANONYMOUS account type
		// and a non-empty one gives TYPE1.
		TalkDataUtil.setAccount("u1", "", 3);
		TalkDataUtil.setAccount("u2", "fb2", 4);
		TalkDataUtil.winCoin(50, "daily");
		TalkDataUtil.consumeCoin("7", 20);
		TalkDataUtil.onBegin(9);
		TalkDataUtil.onQuit(9);
		TalkDataUtil.recordCostomEvent("e1", "5", "9", "100", "spin");

		assertEquals(asList("setAccount u1", "setAccountType ANONYMOUS", "setLevel 3",
				"setAccount u2", "setAccountType TYPE1", "setLevel 4"), log("TDGAAccount"));
		assertEquals(asList("initialize YOUR_ANALYTICS_APP_ID [1]", "reportEvent levelup [3]",
				"reportEvent levelup [4]"), log("AnalyticsManager"));
		assertEquals(asList("onReward 50.0 daily"), log("TDGAVirtualCurrency"));
		// consumeCoin's theme id becomes item themeId_7, bought once at a price of 20.
		assertEquals(asList("onPurchase themeId_7 1 20.0"), log("TDGAItem"));
		// onQuit reports the same mission as failed, with the cause "quit".
		assertEquals(asList("onBegin theme_9", "onFailed theme_9 quit"), log("TDGAMission"));
		// The stub logs the event map through a TreeMap, so its keys appear sorted whatever order
		// TalkDataUtil uses.
		assertEquals(asList("init YOUR_TALKINGDATA_APP_ID google play",
				"onEvent e1 {coin=100, eventName=spin, level=5, themeId=9}"), log("TalkingDataGA"));
	}
}
