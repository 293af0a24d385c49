// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network. Starting it forgets any signed-in account and tracker.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	static Context context;

	public static void sdkInitialize(Context context) {
		FacebookSdk.context = context.getApplicationContext();
		AccessToken.current = null;
		Profile.current = null;
		AccessTokenTracker.trackers.clear();
		ProfileTracker.trackers.clear();
	}
}
