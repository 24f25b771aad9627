/*
 * Game activity that creates GooglePayUtil after the engine's onCreate and forwards activity
 * results and its own destruction to it.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.evvelio.utils.GooglePayUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	GooglePayUtil mGooglePayUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGooglePayUtil = new GooglePayUtil(this);
		mGooglePayUtil.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that GooglePayUtil claims are kept from the superclass, and all others are
		// passed on.
		if (!mGooglePayUtil.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		mGooglePayUtil.onDestroy();
		super.onDestroy();
	}
}
