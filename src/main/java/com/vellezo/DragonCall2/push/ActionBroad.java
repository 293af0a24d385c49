/*
 * Receives the alarms set by LocalPushInterface, looks up the message stored for that alarm and
 * posts a notification that opens the DragonCall2 activity. Keys in the "dc2_notify" preferences
 * are epoch milliseconds rounded down to whole seconds, as getCurrLong produces, so the writer and
 * the reader compute matching strings. A single static Notification and a fixed ID are reused, so
 * a new message replaces the one on screen.
 */
package com.vellezo.DragonCall2.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.vellezo.DragonCall2.DragonCall2;
import com.drasalix.eso.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("SimpleDateFormat")
public class ActionBroad extends BroadcastReceiver {

	private static final int NOTICE_ID = 1222;
	private static Cocos2dxActivity activity;
	private static NotificationManager manager;
	private static Notification notification = new Notification();
	private static PendingIntent pendingIntent = null;
	private static Intent launchIntent = null;
	
	public static void setContext(Cocos2dxActivity context_)
	{
		activity = context_;
	}
	
	/**
	 * Integer division drops the milliseconds, e.g. 12345678 becomes 12345000, so keys always end
	 * in 000.
	 */
	public static Long getCurrLong () {
		return System.currentTimeMillis() / 1000 * 1000;
	}
	
	public static String getNowTime () {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("SDK", "ActionBroad-onReceive");
		SharedPreferences sp = context.getSharedPreferences(
				"dc2_notify", Context.MODE_PRIVATE);
		Long currTime = getCurrLong();
		
		// Look back up to 100 seconds for a stored message keyed by its alarm time
		for (int i = 0; i < 100; ++i) {
			String msg = sp.getString(currTime.toString(), null);
			Log.i("SDK", "ActionBroad-key: " + currTime.toString()
							+ ", 当前时间：" + getNowTime() + ", msg: " + msg);
			if (msg != null) {
				showNotification(context, msg);
				break;
			}
			// Steps back one second per try; the last key checked is now minus 99000 ms, and if
			// nothing matches no notification is shown.
			currTime -= 1000;
		}
	}
	
	public ActionBroad() {

	}

	private void showNotification(Context context, String msg) {
		manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (context == null) {
			Log.d("SDK", "通知失败，Cocos2dxActivity为空..");
			return;
		} else {
			String app_name = context.getString(R.string.app_name);
			notification.icon = R.drawable.ic_launcher;
			// Auto-cancel removes the notification once the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// OR keeps any defaults already set on the shared static notification.
			notification.defaults |= Notification.DEFAULT_SOUND;

			notification.when = System.currentTimeMillis();

			launchIntent = new Intent(context, DragonCall2.class);
			Log.i("SDK", "ActionBroad=====2:" + launchIntent.toString());
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK is needed because the activity is started from a receiver context, not from
			// an activity.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			// Request code 0 with no flags makes each call get the same PendingIntent for this
			// launch intent.
			ActionBroad.pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
			notification.setLatestEventInfo(context, app_name, msg, pendingIntent);
			// The fixed NOTICE_ID makes each new message replace the previous notification.
			manager.notify(NOTICE_ID, notification);
			Log.i("SDK", "ActionBroad-发起通知");
		}
	}
}
