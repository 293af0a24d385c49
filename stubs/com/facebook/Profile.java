// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network.
package com.facebook;

import android.net.Uri;

public class Profile {

	static Profile current;
	private final String id;
	private final Uri linkUri;

	public Profile(String id, Uri linkUri) {
		this.id = id;
		this.linkUri = linkUri;
	}

	public static void setCurrentProfile(Profile profile) {
		Profile old = current;
		current = profile;
		for (ProfileTracker tracker : ProfileTracker.trackers) {
			tracker.onCurrentProfileChanged(old, profile);
		}
	}

	public String getId() {
		return id;
	}

	public Uri getLinkUri() {
		return linkUri;
	}

	public Uri getProfilePictureUri(int width, int height) {
		return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
	}
}
