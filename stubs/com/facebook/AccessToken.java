// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network. The signed-in account's token and its /me fields.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

	static AccessToken current;
	private final String token;
	final JSONObject me;

	public AccessToken(String token, JSONObject me) {
		this.token = token;
		this.me = me;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		AccessToken old = current;
		current = accessToken;
		for (AccessTokenTracker tracker : AccessTokenTracker.trackers) {
			tracker.onCurrentAccessTokenChanged(old, accessToken);
		}
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return me.optString("id");
	}
}
