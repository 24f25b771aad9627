// Stand-in for the JPush push service SDK: records what the game tells it in the Android log.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static void init(Context context) {
		Log.d("JPushInterface", "init " + context.getClass().getSimpleName());
	}

	public static void setDebugMode(boolean debug) {
		Log.d("JPushInterface", "setDebugMode " + debug);
	}
}
