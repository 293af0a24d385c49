// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network.
package com.facebook.login;

public enum DefaultAudience {
	FRIENDS
}
