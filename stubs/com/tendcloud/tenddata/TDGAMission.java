// Stand-in for TalkingData game analytics' missions: records what the game tells it in the Android log.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
	public static void onBegin(String missionId) {
		Log.d("TDGAMission", "onBegin " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		Log.d("TDGAMission", "onFailed " + missionId + " " + cause);
	}
}
