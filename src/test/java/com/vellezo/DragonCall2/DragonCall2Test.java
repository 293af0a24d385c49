package com.vellezo.DragonCall2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.vellezo.DragonCall2.gcm.QuickstartPreferences;
import com.vellezo.DragonCall2.gcm.RegistrationIntentService;
import com.vellezo.DragonCall2.push.LocalPushInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the launcher does; the README's start command runs this and prints its log.
 */
@RunWith(RobolectricTestRunner.class)
public class DragonCall2Test {

	/**
	 * The launcher's DragonCall2, installed signed as on a device (FaceBook.init logs the key hash),
	 * in a process of its own: the local broadcasts belong to this test's application.
	 */
	public static ActivityController<DragonCall2> launch() throws ReflectiveOperationException {
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] {new Signature("0a1b2c3d")};
		return Robolectric.buildActivity(DragonCall2.class);
	}

	/** The app's "SDK" log lines that start with prefix. */
	public static List<String> sdkLogs(String prefix) {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDK")) {
			if (item.msg.startsWith(prefix)) {
				found.add(item.msg);
			}
		}
		return found;
	}

	/** How often Gcm's receiver has answered. */
	public static int gcmLogs() {
		return sdkLogs("gcm_send_message").size() + sdkLogs("token_error_message").size();
	}

	@Test
	public void startSetsEachPartGoing() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<DragonCall2> controller = launch().setup();
		DragonCall2 activity = controller.get();
		assertSame(activity, DragonCall2.getActivity());
		assertNotNull(FaceBook.getCallbackManager());
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
		assertNotNull(activity.getPackageManager().resolveService(service, 0));
		LocalPushInterface.notify("Come back", "60", 0);
		assertEquals(1, shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

		// Gcm's receiver listens while the activity is resumed, and not after pause.
		Intent complete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(complete);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, gcmLogs());
		controller.pause();
		LocalBroadcastManager.getInstance(activity).sendBroadcast(complete);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, gcmLogs());
		Log.d("SDK", "DragonCall2 started, resumed and paused");
	}
}
