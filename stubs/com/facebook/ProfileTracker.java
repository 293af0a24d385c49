// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network. A tracker hears of each new current profile from its creation on.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

	static final List<ProfileTracker> trackers = new ArrayList<ProfileTracker>();

	public ProfileTracker() {
		trackers.add(this);
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
