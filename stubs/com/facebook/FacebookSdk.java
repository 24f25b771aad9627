// Stand-in for the Facebook sign-in SDK: records what the game tells it in the Android log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
	public static void sdkInitialize(Context context) {
		Log.d("FacebookSdk", "sdkInitialize " + context.getClass().getSimpleName());
	}
}
