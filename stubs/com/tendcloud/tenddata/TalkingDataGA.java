// Stand-in for TalkingData game analytics: records what the game tells it in the Android log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {
	public static void init(Context context, String appId, String channel) {
		Log.d("TalkingDataGA", "init " + appId + " " + channel);
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Log.d("TalkingDataGA", "onEvent " + eventId + " " + new TreeMap<String, Object>(eventData));
	}
}
