// Stand-in for Google Play services on the device: asks the package manager whether they are installed.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	/**
	 * Only SERVICE_MISSING counts here, while real Play services also treat outdated or disabled
	 * installs as user-recoverable.
	 */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		Log.d("GooglePlayServicesUtil", "getErrorDialog " + errorCode + " " + requestCode);
		return new AlertDialog.Builder(activity).setMessage("Google Play services are missing on this device.")
				.create();
	}
}
