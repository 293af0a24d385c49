/*
 * Schedules local notifications: notify takes a message and a delay in seconds given as a string,
 * stores the message under its due time and sets a one-shot alarm that broadcasts to ActionBroad.
 * setContext must run first, since all the work is posted to the activity's UI thread. Because of
 * that posting, notify returns before anything is stored, and a null or non-numeric delay
 * schedules nothing.
 */
package com.vellezo.DragonCall2.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LocalPushInterface {
	private static Cocos2dxActivity context;
	static Timer mTimer;
	static TimerTask mTimerTask;
	private static int num = 0;
	
	public static void setContext(Cocos2dxActivity context_)
	{
		context = context_;
	}
	
	/**
	 * delayTime is whole seconds as a decimal string, e.g. "60".
	 */
	public static void notify(final String msgTxt, final String delayTime, int callback) {
		
		Log.d("SDK", "LocalPushInterface-notify-msgTxt:" + msgTxt + "------delayTime:" + delayTime);
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (delayTime != null) {
					try {
						Integer delay = Integer.parseInt(delayTime);
						addNotify(delay, msgTxt);
						Intent intent = new Intent(context, ActionBroad.class);
						// The request code num differs per call, and is kept across process
						// restarts, so each alarm gets its own PendingIntent instead of replacing
						// one that is still pending.
						SharedPreferences counter = context.getSharedPreferences(
								"dc2_notify_num", Context.MODE_PRIVATE);
						num = counter.getInt("num", 0);
						PendingIntent pendingIntent = PendingIntent.getBroadcast(context, num, intent, 0);
						// The 1000L factor widens the product to long; with delay 60 the alarm is
						// due 60000 ms after the current elapsed time.
						Long triggerAtTime = SystemClock.elapsedRealtime() + delay * 1000L;
						Log.d("SDK", "LocalPushInterface-triggerAtTime:" + triggerAtTime);
						AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
						
						// ELAPSED_REALTIME counts time since boot and does not wake the device, so
						// the alarm fires when the device is next awake.
						alarm.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pendingIntent);
						++num;
						counter.edit().putInt("num", num).commit();
					} catch (Exception e) { // 解析出错
						e.printStackTrace();
					}
				}
			} 
		}); // end run 
	}
	
	@SuppressLint("SimpleDateFormat")
	private static void addNotify (Integer delay, String msgTxt) {
		// With a current second of 12345000 and delay 60 the key is 12405000, the value
		// ActionBroad rounds to when the alarm fires on time.
		Long alarmTime = ActionBroad.getCurrLong() + delay * 1000L;
		
		SharedPreferences sp = context.getSharedPreferences(
				"dc2_notify", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(alarmTime.toString(), msgTxt);
		
		Log.i("SDK", "LocalPushInterface-alarmTime.toString():" + alarmTime.toString() 
				+ "-msgTxt:" + msgTxt);
		// commit writes synchronously, so the message is stored before the alarm is set.
		editor.commit();
	}
}
