/*
 * Robolectric tests of the FaceBook helper against the Facebook SDK stubs. A login screen is
 * started for result and answered through ShadowActivity; the stub LoginManager turns the answer's
 * extras into a token and profile, and its /me request answers on the main looper. The tests then
 * check the stored user JSON, the SDK log lines for Lua answers and AppsFlyer, the intents'
 * extras, and the rule that read and publish permissions exclude each other.
 */
package com.vellezo.DragonCall2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vellezo.DragonCall2.FaceBook.LoginButtonProperties;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FaceBookTest {

	/**
	 * A fresh activity per test, built by launch, which also drops the previous local broadcast
	 * manager.
	 */
	private DragonCall2 activity;

	@Before
	public void start() throws Exception {
		// Only onCreate runs, which is enough for FaceBook.init to have set up the callback
		// manager that login and share results go through.
		activity = DragonCall2Test.launch().create().get();
	}

	@After
	public void forgetPermissions() {
		// LoginButtonProperties is reached through static methods, so permissions one test sets
		// would otherwise carry into the next test's login.
		LoginButtonProperties.clearPermissions();
	}

	/** Logs in through Facebook's login screen, which signs in this account. */
	private ShadowActivity.IntentForResult logIn(Intent account) {
		// The same id 7 goes to setCallback and login; the log line the first test expects shows
		// the answer reaching Lua function 7.
		FaceBook.setCallback(7);
		FaceBook.login(activity, 7);
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		// The stub LoginManager reads access_token along with the /me extras; anything but
		// RESULT_OK becomes onCancel there.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, account.putExtra("access_token", "t0k"));
		// The stub /me request posts its answer to the main looper, so idling runs it before the
		// test reads the stored user.
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	@Test
	public void loginStoresUserAndAnswersLua() throws Exception {
		ShadowActivity.IntentForResult login = logIn(new Intent().putExtra("id", "42").putExtra("name", "Ana")
				.putExtra("gender", "FEMALE").putExtra("link", "https://fb.example/42"));
		// With no permissions set, login goes out as a read login with the FRIENDS audience.
		assertFalse(login.intent.getBooleanExtra("publish", true));
		assertEquals("FRIENDS", login.intent.getStringExtra("audience"));

		String json = FaceBook.getQuickUsername(activity);
		JSONObject user = new JSONObject(json);
		assertEquals(8, user.getInt("apps_id"));
		assertEquals("42", user.getString("fb_user_id"));
		assertEquals("Ana", user.getString("name"));
		// Gender is stored lower-cased: FEMALE becomes female.
		assertEquals("female", user.getString("gender"));
		// The account sent no email extra, and the stored JSON holds an empty string in its place.
		assertEquals("", user.getString("email"));
		assertEquals("https://fb.example/42", user.getString("fb_profile"));
		// The thumbnail is built from the user id with type=normal, not from the stub Profile's
		// width-and-height picture URI.
		assertEquals("https://graph.facebook.com/42/picture?type=normal", user.getString("fb_thumbnail"));
		assertEquals("t0k", user.getString("fb_access_token"));
		// Exactly one Lua answer, carrying the same JSON that getQuickUsername returns.
		assertEquals(Arrays.asList("Lua function 7 <- " + json), DragonCall2Test.sdkLogs("Lua"));

		// Signed in now: login only logs the user.
		FaceBook.login(activity, 7);
		// The stub token from the first login is still current, so nothing new is started for
		// result.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void meAnswerWithoutNameStoresNothing() {
		// An answer with id and email but no name: the test expects nothing stored and no Lua
		// answer.
		logIn(new Intent().putExtra("id", "42").putExtra("email", "ana@fb.example"));
		assertEquals("", FaceBook.getQuickUsername(activity));
		assertTrue(DragonCall2Test.sdkLogs("Lua").isEmpty());
	}

	@Test
	public void meRequestWithoutNetworkStoresNothing() {
		// With no active network the stub /me request answers with a null object and a null raw
		// response.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		logIn(new Intent().putExtra("id", "42").putExtra("name", "Ana"));
		assertEquals("", FaceBook.getQuickUsername(activity));
		assertTrue(DragonCall2Test.sdkLogs("Lua").isEmpty());
	}

	@Test
	public void readAndPublishPermissionsExcludeEachOther() {
		// Setting one kind of permission while the other is set throws
		// UnsupportedOperationException, an empty publish list throws IllegalArgumentException,
		// and clearing lets the other kind be set.
		LoginButtonProperties.setReadPermissions(Arrays.asList("email"));
		try {
			LoginButtonProperties.setPublishPermissions(Arrays.asList("publish_actions"));
			fail();
		} catch (UnsupportedOperationException expected) {
		}
		LoginButtonProperties.clearPermissions();
		try {
			LoginButtonProperties.setPublishPermissions(Collections.<String>emptyList());
			fail();
		} catch (IllegalArgumentException expected) {
		}
		LoginButtonProperties.setPublishPermissions(Arrays.asList("publish_actions"));
		try {
			LoginButtonProperties.setReadPermissions(Arrays.asList("email"));
			fail();
		} catch (UnsupportedOperationException expected) {
		}

		// With publish permissions set, the login intent carries publish true and exactly that
		// list.
		FaceBook.login(activity, 7);
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(login.getBooleanExtra("publish", false));
		assertEquals(Arrays.asList("publish_actions"), login.getStringArrayListExtra("permissions"));
	}

	/** Shares, and Facebook's share screen answers with resultCode. */
	private Intent share(int resultCode) {
		// Lua function 9 is the target of the share answer; the share screen is started for
		// result.
		FaceBook.share("games", 9);
		Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(share, resultCode, new Intent());
		return share;
	}

	@Test
	public void shareSuccessAnswersLuaAndCancelDoesNot() {
		Intent shown = share(Activity.RESULT_CANCELED);
		assertEquals("Era Kebangkitan Satria!", shown.getStringExtra("title"));
		assertTrue(shown.getStringExtra("description").startsWith("Alami kehebatan"));
		assertEquals("https://www.facebook.com/examplegame/?fref=ts", shown.getStringExtra("contentUrl"));
		assertEquals("http://media.example/share_image.png", shown.getStringExtra("imageUrl"));
		// af_share is reported with null values as soon as the share starts, even though this
		// share is then cancelled.
		assertEquals(Arrays.asList("AppsFlyer event af_share null"), DragonCall2Test.sdkLogs("AppsFlyer"));
		assertTrue(DragonCall2Test.sdkLogs("Lua").isEmpty());

		share(Activity.RESULT_OK);
		// Only the OK result answers Lua, with true; the list holds one entry because the cancel
		// added none.
		assertEquals(Arrays.asList("Lua function 9 <- true"), DragonCall2Test.sdkLogs("Lua"));
	}
}
