/*
 * Runs once when the app process starts and sets up push messaging, TalkingData game analytics,
 * the Facebook SDK, CashServiceManager and AnalyticsManager before any activity is created.
 */
package com.evvelio.game;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.earnworld.service.CashServiceManager;
import com.facebook.FacebookSdk;
import com.jalvedex.analytics.AnalyticsManager;
import com.tendcloud.tenddata.TalkingDataGA;

public class MyApplication  extends Application{
	private static final String TAG = "JPush";
	
	@Override
    public void onCreate() {
         Log.d(TAG, "[ExampleApplication] onCreate");
         super.onCreate();
         // JPush is initialized before its debug mode is switched off, and each SDK gets either
         // this Application or its application context.
         JPushInterface.init(this);  
         JPushInterface.setDebugMode(false);
         
         TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "google play");
         FacebookSdk.sdkInitialize(getApplicationContext());
         CashServiceManager.initService(getApplicationContext());
         
         int[] objects = {1};
         AnalyticsManager.initialize(this, "YOUR_ANALYTICS_APP_ID", objects);
    }
}
