/*
 * Tests local push end to end: LocalPushInterface.notify stores the message in the dc2_notify
 * preferences under its due time in milliseconds and schedules an alarm aimed at ActionBroad. When
 * ActionBroad's broadcast arrives, the test expects a notification for a stored message that is
 * due, and none for one 100 seconds or more old.
 */
package com.vellezo.DragonCall2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.vellezo.DragonCall2.DragonCall2;
import com.vellezo.DragonCall2.DragonCall2Test;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

	private DragonCall2 activity;
	/**
	 * Keys are due times from ActionBroad.getCurrLong as decimal strings, values the messages.
	 */
	private SharedPreferences stored;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void start() throws Exception {
		activity = DragonCall2Test.launch().create().get();
		stored = activity.getSharedPreferences("dc2_notify", Context.MODE_PRIVATE);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Sends the broadcast that the alarm sends when it goes off. */
	private void alarmGoesOff() {
		// Robolectric never fires scheduled alarms, so the test sends the alarm's explicit
		// broadcast itself.
		activity.sendBroadcast(new Intent(activity, ActionBroad.class));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notifyShowsMessageWhenAlarmFires() throws Exception {
		long before = ActionBroad.getCurrLong();
		LocalPushInterface.notify("Come back", "1", 1);
		assertEquals(1, stored.getAll().size());
		long key = Long.parseLong(stored.getAll().keySet().iterator().next());
		// The delay is in seconds: "1" puts the key 1000 ms after the time of the call, bounded on
		// both sides because the clock moves during notify.
		assertTrue(key >= before + 1000 && key <= ActionBroad.getCurrLong() + 1000);
		assertEquals("Come back", stored.getString(Long.toString(key), null));
		assertEquals(1, alarms.getScheduledAlarms().size());
		Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(ActionBroad.class.getName(), fired.getComponent().getClassName());

		// ActionBroad's clock follows real time, which Robolectric does not advance, so the test
		// sleeps until the key is due.
		while (ActionBroad.getCurrLong() < key) {
			Thread.sleep(50);
		}
		alarmGoesOff();
		Notification shown = notifications.getNotification(1222);
		assertEquals("DragonCall2", shadowOf(shown).getContentTitle());
		assertEquals("Come back", shadowOf(shown).getContentText());
		// Tapping the notification opens DragonCall2.
		assertEquals(DragonCall2.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void alarmStillPendingAfterRestartIsKept() throws Exception {
		Field num = LocalPushInterface.class.getDeclaredField("num");
		num.setAccessible(true);
		// num is a static counter; setting it to 0 imitates a new process.
		num.setInt(null, 0); // a fresh process
		LocalPushInterface.notify("First", "60", 3);
		num.setInt(null, 0); // the process restarts, the first alarm still pending
		LocalPushInterface.notify("Second", "120", 4);
		// Both alarms stay scheduled, even though the counter started again at 0 for the second.
		assertEquals(2, alarms.getScheduledAlarms().size());
	}

	@Test
	public void delayThatIsNoNumberSchedulesNothing() {
		// A delay that does not parse as a number stores no message and schedules no alarm.
		LocalPushInterface.notify("Come back", "soon", 2);
		assertTrue(stored.getAll().isEmpty());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void messageOlderThan100SecondsIsNotShown() {
		// Once the broadcast is handled this key is at least 100 seconds old, and the test expects
		// no notification.
		long key = ActionBroad.getCurrLong() - 100 * 1000;
		stored.edit().putString(Long.toString(key), "Too old").commit();
		alarmGoesOff();
		assertEquals(0, notifications.size());
	}
}
