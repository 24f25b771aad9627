// Stand-in for TalkingData game analytics' virtual currency: records what the game tells it in the Android log.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	public static void onReward(double amount, String reason) {
		Log.d("TDGAVirtualCurrency", "onReward " + amount + " " + reason);
	}

	public static void onChargeRequest(String orderId, String iapId, double amount, String currency,
			double virtualAmount, String paymentType) {
		Log.d("TDGAVirtualCurrency", "onChargeRequest " + orderId + " " + iapId + " " + amount + " " + currency + " " + virtualAmount
				+ " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.d("TDGAVirtualCurrency", "onChargeSuccess " + orderId);
	}
}
