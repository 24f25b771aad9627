// Stand-in for the analytics service client: records what the game tells it in the Android log.
package com.jalvedex.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class AnalyticsManager {
	public static void initialize(Context context, String appId, int[] objects) {
		Log.d("AnalyticsManager", "initialize " + appId + " " + Arrays.toString(objects));
	}

	public static void reportEvent(String event, int[] values) {
		Log.d("AnalyticsManager", "reportEvent " + event + " " + Arrays.toString(values));
	}
}
