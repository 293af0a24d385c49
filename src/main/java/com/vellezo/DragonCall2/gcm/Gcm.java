/*
 * Starts GCM registration and logs whether the registration token reached the server. init stores
 * the sender ID and context in static fields, builds a receiver that reads the
 * SENT_TOKEN_TO_SERVER flag from the default shared preferences and logs the outcome, then starts
 * RegistrationIntentService. onResume and onPause attach and detach that receiver on
 * LocalBroadcastManager for REGISTRATION_COMPLETE broadcasts, so init must run before either.
 */
package com.vellezo.DragonCall2.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class Gcm {

    private static String PROJECT_ID = ""; //GCM项目发送者ID
    private static final String TAG = "GcmMainActivity";
    private static BroadcastReceiver mRegistrationBroadcastReceiver;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static Context mcontext;
    
    public static String getPROJECT_ID() {
		return PROJECT_ID;
	}
    
    /**
     * Must be called before onResume or onPause, because both use the context and receiver stored
     * here.
     */
    public static void init(Context context, String senderID)
    {
    	PROJECT_ID = senderID;
    	mcontext = context;
    	mRegistrationBroadcastReceiver = new BroadcastReceiver() {
           @Override
           public void onReceive(Context context, Intent intent) {
               SharedPreferences sharedPreferences =
                       PreferenceManager.getDefaultSharedPreferences(context);
               // The flag defaults to false, so a missing preference logs the token error message.
               boolean sentToken = sharedPreferences
                       .getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
               if (sentToken) {
                   Log.d("SDK", "gcm_send_message");
               } else {
            	   Log.d("SDK", "token_error_message");
               }
           }
        };
        
        Intent intent = new Intent(context, RegistrationIntentService.class);
        context.startService(intent);
    }
    
    public static void onResume() {
        LocalBroadcastManager.getInstance(mcontext)
        				.registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
    }

    public static void onPause() {
        LocalBroadcastManager.getInstance(mcontext).
        							unregisterReceiver(mRegistrationBroadcastReceiver);
    }

}
