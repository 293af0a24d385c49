/*
 * Handles each start intent on the IntentService worker thread, where the blocking token request
 * keeps off the main thread. Its only outputs are a flag in the default shared preferences and a
 * local broadcast, which only receivers in this process hear, such as the one GcmTest expects Gcm
 * to register.
 */
package com.vellezo.DragonCall2.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets a GCM token for Gcm's sender ID, records in SENT_TOKEN_TO_SERVER whether that worked, and
 * announces REGISTRATION_COMPLETE.
 */
public class RegistrationIntentService extends IntentService {

	/**
	 * The name only labels the worker thread.
	 */
	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			// The sender ID is read when the intent is handled, not when it was started; GcmTest's
			// empty sender ID ends up in the catch below.
			String token = InstanceID.getInstance(this).getToken(Gcm.getPROJECT_ID(),
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			Log.d("SDK", "GCM Registration Token: " + token);
			// commit blocks until the write is stored, which the worker thread can afford.
			sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).commit();
		} catch (Exception e) {
			Log.d("SDK", "Failed to complete token refresh: " + e);
			sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).commit();
		}
		// Sent after either branch, so a listener hears exactly once per handled intent and must
		// read the flag to tell success from failure.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
	}
}
