// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network. The /me request answers on the main thread with the
// /me fields that the token's account came with, or, with no network connected, fails as the real
// request does: no object and no raw response.
package com.facebook;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void executeAsync() {
		NetworkInfo network = ((ConnectivityManager) FacebookSdk.context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final String raw = network != null && network.isConnected() ? accessToken.me.toString() : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onCompleted(raw == null ? null : new JSONObject(raw), new GraphResponse(raw));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
