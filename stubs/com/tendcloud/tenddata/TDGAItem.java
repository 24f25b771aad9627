// Stand-in for TalkingData game analytics' items: records what the game tells it in the Android log.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int number, double price) {
		Log.d("TDGAItem", "onPurchase " + item + " " + number + " " + price);
	}
}
