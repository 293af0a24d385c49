/*
 * Tests the GCM registration round trip: DragonCall2's onCreate starts RegistrationIntentService,
 * the test handles that intent by hand while the activity is resumed, and Gcm's receiver answers
 * the REGISTRATION_COMPLETE broadcast with one SDK log line, whose text tells success from
 * failure.
 */
package com.vellezo.DragonCall2.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.vellezo.DragonCall2.DragonCall2;
import com.vellezo.DragonCall2.DragonCall2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

	/** Runs the registration that DragonCall2 started, then returns the flag it stored. */
	private boolean register(ActivityController<DragonCall2> controller) throws Exception {
		// Resuming comes first, since Gcm's receiver only listens while resumed and must hear the
		// broadcast.
		controller.start().resume();
		DragonCall2 activity = controller.get();
		Intent started = shadowOf(activity).getNextStartedService();
		// onHandleIntent is called directly on the test thread, so the token request finishes
		// before the next line.
		Robolectric.buildService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
		// Delivers the local broadcast, which is queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause();
		assertEquals(1, DragonCall2Test.gcmLogs());
		return PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
	}

	private String lastLog() {
		return ShadowLog.getLogsForTag("SDK").get(ShadowLog.getLogsForTag("SDK").size() - 1).msg;
	}

	@Test
	public void registrationWithSenderIdSendsToken() throws Exception {
		assertTrue(register(DragonCall2Test.launch().create()));
		assertEquals("gcm_send_message", lastLog());
	}

	@Test
	public void emptySenderIdFailsRegistration() throws Exception {
		ActivityController<DragonCall2> controller = DragonCall2Test.launch().create();
		// This call starts a second registration; the next line discards the one from onCreate, so
		// register handles this one, whose empty sender ID makes the token request fail and store
		// false.
		Gcm.init(controller.get(), "");
		shadowOf(controller.get()).getNextStartedService();
		assertFalse(register(controller));
		assertEquals("token_error_message", lastLog());
	}
}
