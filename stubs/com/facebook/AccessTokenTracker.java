// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network. A tracker hears of each new current token from its creation on.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

	static final List<AccessTokenTracker> trackers = new ArrayList<AccessTokenTracker>();

	public AccessTokenTracker() {
		trackers.add(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
			AccessToken currentAccessToken);
}
