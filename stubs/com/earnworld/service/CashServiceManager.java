// Stand-in for the outside cash service SDK: records what the game tells it in the Android log.
package com.earnworld.service;

import android.content.Context;
import android.util.Log;

public class CashServiceManager {
	public static void initService(Context context) {
		Log.d("CashServiceManager", "initService " + context.getClass().getSimpleName());
	}
}
