// Stand-in for the AppsFlyer SDK, an ad-attribution service that is not reached from here: it
// logs each in-app event it is given.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

	private static final AppsFlyerLib instance = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.d("SDK", "AppsFlyer event " + eventName + " " + eventValues);
	}
}
