// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network. Logging in starts an activity for result; an OK result carries the signed-in account as
// extras: access_token and the /me fields id, name, email, gender and link.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {

	public static final int REQUEST_CODE = 0xface;
	private static final String[] ME_FIELDS = {"id", "name", "email", "gender", "link"};
	private static LoginManager instance;
	private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
	private LoginBehavior loginBehavior = LoginBehavior.SSO_WITH_FALLBACK;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void setDefaultAudience(DefaultAudience defaultAudience) {
		this.defaultAudience = defaultAudience;
	}

	public void setLoginBehavior(LoginBehavior loginBehavior) {
		this.loginBehavior = loginBehavior;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK || data == null) {
					callback.onCancel();
					return;
				}
				Map<String, String> me = new HashMap<String, String>();
				for (String field : ME_FIELDS) {
					if (data.hasExtra(field)) {
						me.put(field, data.getStringExtra(field));
					}
				}
				JSONObject fields = new JSONObject(me);
				AccessToken token = new AccessToken(data.getStringExtra("access_token"), fields);
				AccessToken.setCurrentAccessToken(token);
				Profile.setCurrentProfile(new Profile(fields.optString("id"), Uri.parse(fields.optString("link"))));
				callback.onSuccess(new LoginResult(token));
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions, false);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions, true);
	}

	/**
	 * The Facebook SDK throws FacebookException when a read login is given publish permissions, or
	 * a publish login read ones; this stub checks nothing and only copies the list into the
	 * intent.
	 */
	private void logIn(Activity activity, Collection<String> permissions, boolean publish) {
		ArrayList<String> asked = new ArrayList<String>();
		if (permissions != null) {
			asked.addAll(permissions);
		}
		Intent intent = new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", asked)
				.putExtra("publish", publish).putExtra("audience", defaultAudience.name())
				.putExtra("behavior", loginBehavior.name());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
