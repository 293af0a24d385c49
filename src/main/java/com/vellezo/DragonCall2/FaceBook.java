/*
 * Wraps the Facebook Android SDK for a Lua-driven game, with all state held in static fields. init
 * creates one CallbackManager, a share dialog, login callbacks and two trackers; login starts the
 * SDK login flow, and the resulting user data arrives through the trackers rather than the login
 * callback. The token tracker stores the token, and the profile tracker then fires a Graph "me"
 * request using that stored token; the reply is packed into JSON, saved to SharedPreferences and
 * passed to the Lua login callback. init must run before login or share, since callbackManager and
 * shareDialog are created there.
 */
package com.vellezo.DragonCall2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.vellezo.DragonCall2.util.LuaJavaBridge;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.LoginAuthorizationType;
import com.facebook.internal.Utility;
import com.facebook.internal.WebDialog;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

public class FaceBook {

	static String fb_name = "";
	static String fb_email = "";
	static String fb_gender = "";
	static String fb_token = "";
	static String fb_userid = "";
	static String fb_link = "";
	static String fb_thumbnail = "";
	static String fb_profile_url = "";
	/**
	 * Lua function id for login results, -100 until setCallback runs; the same-named parameter of
	 * login does not change it.
	 */
	static int logincallback = -100;
	/**
	 * Set by share on the UI thread just before the dialog opens, and read by the share success
	 * callback.
	 */
	private static int sharecallback = -100;

	/**
	 * Package whose signing certificates init hashes and logs.
	 */
	private static String pack = "com.drasalix.eso";
	/**
	 * title, description, imageUrl and contentUrl make up the shared link content used by both
	 * share paths.
	 */
	private static String title = "Era Kebangkitan Satria!";
	private static String description = "Alami kehebatan dunia pertempuran MMORPG! Main secara PERCUMA sekarang!";
	private static String imageUrl = "http://media.example/share_image.png";
	private static String contentUrl = "https://www.facebook.com/examplegame/?fref=ts";

	public static void setCallback(int logincallback) {
		FaceBook.logincallback = logincallback;
	}

	private static CallbackManager callbackManager;

	public static CallbackManager getCallbackManager() {
		return callbackManager;
	}

	private static AccessTokenTracker accessTokenTracker;
	private static ProfileTracker profileTracker;
	static Profile profile;
	static AccessToken accessToken;

	private static ShareDialog shareDialog;

	/**
	 * 初始化
	 */
	public static void init(final Context context) {
		// The SDK must be initialized before any other SDK object is built below; a second init
		// call builds a new CallbackManager and registers new callbacks on it.
		FacebookSdk.sdkInitialize(context);
		callbackManager = CallbackManager.Factory.create();

		// Logs a Base64 SHA digest of each signing certificate of the pack package; if that
		// package is absent the exception is logged and init carries on.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pack,
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("SDK", "KeyHash:"
						+ Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 分享

		shareDialog = new ShareDialog((Activity) context);

		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onCancel() {
						Log.d("SDK", "onCancel");
					}

					@Override
					public void onError(FacebookException error) {
						Log.d("SDK", "onError-error:" + error);
					}

					@Override
					public void onSuccess(Sharer.Result result) {
						Log.d("SDK", "onSuccess-result:" + result);
						// Only a successful share reports to Lua, always with "true"; cancel and
						// error are logged only.
						LuaJavaBridge.callLuaFunctionWithString(sharecallback,
								"true");
					}
				});

		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d("SDK", "facebookLogin-onSuccess-loginResult:"
								+ loginResult);
						// Success only logs the user id; the user data reaches Lua through the
						// profile tracker below.
						AccessToken accesstoken = loginResult.getAccessToken();
						final String fbuid = accesstoken.getUserId();
						Log.d("SDK", "fbuid:" + fbuid);
					}

					@Override
					public void onCancel() {
						Log.d("SDK", "facebookLogin-onCancel");
					}

					@Override
					public void onError(FacebookException exception) {
						Log.d("SDK", "facebookLogin-onError-exception:"
								+ exception);
					}
				});
		// Runs each time the current profile changes, including to null, which is stored but
		// starts no request.
		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile,
					Profile currentProfile) {
				profile = currentProfile;
				if (null != currentProfile) {
					// The 150x150 picture URI is only logged; the stored thumbnail is built
					// separately below.
					Uri imageUri = currentProfile.getProfilePictureUri(150,
							150);
					Log.i("imageUri", imageUri.toString());
					String facebookUID = currentProfile.getId();
					String profile_url = currentProfile.getLinkUri().toString();
					Log.i("facebook_id", facebookUID);
					fb_profile_url = profile_url;
					// Uses the accessToken field set by the token tracker, so it depends on that
					// tracker having fired first.
					GraphRequest request = GraphRequest.newMeRequest(
							accessToken, new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(JSONObject user,
										GraphResponse response) {
									System.out.println("response"
											+ response.getRawResponse());
									// A failed request, e.g. with no network, gives no object:
									// nothing is stored and Lua is not called.
									if (user == null) {
										return;
									}
									try {
										// getString throws JSONException if id or name is missing;
										// the catch below then skips storing and the Lua call.
										fb_userid = fb_userId(user
												.getString("id"));
										fb_name = fb_username(user
												.getString("name"));
										// optString yields "" for an absent key, so a missing
										// gender falls to the else branch; a value such as "Male"
										// is stored as "male".
										if (user.optString("gender") != null
												&& !"".equals(user
														.optString("gender"))) {
											fb_gender = fb_gender(user
													.getString("gender")
													.toLowerCase());
										} else {
											fb_gender = fb_gender("");
										}
										// Email is read only when the response carries that key;
										// otherwise it is stored as "".
										boolean emailAvailable = user.has("email");
										Log.i("emailAvailable",
												String.valueOf(user
														.has("email")));
										if (emailAvailable) {
											fb_email = fb_email(user
													.getString("email"));
										} else {
											fb_email = fb_email("");
										}
										if (user.optString("link") != null
												&& !"".equals(user
														.optString("link"))) {
											fb_link = fb_link(user
													.getString("link"));
										} else {
											fb_link = fb_link("");
										}
										fb_thumbnail = fb_thumbnail("https://graph.facebook.com/"
												+ fb_userid
												+ "/picture?type=normal");
										Log.i("SDK", "XXX-" + "fb_name:"
												+ fb_name + " " + "fb_userid:"
												+ fb_userid + " " + "fb_email:"
												+ fb_email + " " + "fb_gender:"
												+ fb_gender + " " + "fb_link:"
												+ fb_link);
										// fb_access_token holds whatever the token tracker last
										// stored, or "" if it never fired.
										JSONObject json = new JSONObject();
										try {
											json.put("apps_id", 8);
											json.put("fb_user_id", fb_userid);
											json.put("name", fb_name);
											json.put("gender", fb_gender);
											json.put("email", fb_email);
											json.put("fb_profile",
													fb_profile_url);
											json.put("fb_thumbnail",
													fb_thumbnail);
											json.put("fb_access_token", fb_token);
											// Pauses the callback thread half a second; any
											// exception in this block is swallowed and the JSON
											// built so far is still used.
											Thread.sleep(500);
										} catch (Exception e) {
										}
										// The same JSON string is saved first and then handed to
										// the Lua login callback.
										storeFbUserValues((Activity) context,
												json.toString());
										LuaJavaBridge
												.callLuaFunctionWithString(
														logincallback,
														json.toString());
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
					request.executeAsync();
				}
			}
		};

		accessTokenTracker = new AccessTokenTracker() {
			protected void onCurrentAccessTokenChanged(
					AccessToken oldAccessToken, AccessToken currentAccessToken) {
				// A null token, as on logout, leaves the previous token and accessToken in place.
				if (null != currentAccessToken) {
					String token_user_id = currentAccessToken.getUserId();

					fb_token = currentAccessToken.getToken();
					Log.i("fb_token", String.valueOf(token_user_id));
					accessToken = currentAccessToken;
				}
			}
		};

	}

	public static void storeFbUserValues(Activity activity, String values) {
		Log.d("SDK", "storeFbUserValues");
		// Saves to the private preferences file "getfbusers" under key "json"; commit writes
		// synchronously and overwrites the previous value.
		SharedPreferences sp = activity.getSharedPreferences("getfbusers",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("json", values);
		editor.commit();
	}

	public static String getQuickUsername(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("getfbusers",
				Context.MODE_PRIVATE);
		// Returns the last JSON saved by storeFbUserValues, or "" if none was ever saved.
		return sp.getString("json", "");
	}

	/**
	 * Returns its argument unchanged, with "" for empty input; the five helpers below follow the
	 * same pattern.
	 */
	public static String fb_userId(String fb_userid) {
		if (fb_userid.equals(null) || fb_userid.equals("")) {
			return "";
		} else {
			return fb_userid;
		}
	}

	public static String fb_email(String fb_useremail) {
		if (fb_useremail.equals(null) || fb_useremail.equals("")) {
			return "";
		} else {
			return fb_useremail;
		}
	}

	public static String fb_link(String fb_userlink) {
		if (fb_userlink.equals(null) || fb_userlink.equals("")) {
			return "";
		} else {
			return fb_userlink;
		}
	}

	public static String fb_thumbnail(String fb_thumbnail) {
		if (fb_thumbnail.equals(null) || fb_thumbnail.equals("")) {
			return "";
		} else {
			return fb_thumbnail;
		}
	}

	public static String fb_gender(String fb_gender) {
		if (fb_gender.equals(null) || fb_gender.equals("")) {
			return "";
		} else {
			return fb_gender;
		}
	}

	public static String fb_username(String fb_username) {
		if (fb_username.equals(null) || fb_username.equals("")) {
			return "";
		} else {
			return fb_username;
		}
	}

	public static void login(Activity context ,int logincallback) {
		Log.d("SDK", "FaceBook-login");

		AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
		Log.d("SDK", "FaceBook-login-accessToken:" + currentAccessToken);

		// With no current token a new login starts; with one, only the user id is logged and
		// nothing reaches Lua from here.
		if (currentAccessToken == null) {
			Log.d("SDK", "accessToken == null");
			LoginManager loginManager = getLoginManager();
			// Audience and behavior default to FRIENDS and SSO_WITH_FALLBACK unless
			// LoginButtonProperties setters changed them.
			loginManager.setDefaultAudience(LoginButtonProperties
					.getDefaultAudience());
			loginManager.setLoginBehavior(LoginButtonProperties
					.getLoginBehavior());

			// With the default null authorization type this takes the read branch with an empty
			// permission list.
			if (LoginAuthorizationType.PUBLISH
					.equals(LoginButtonProperties.authorizationType)) {
				Log.d("SDK",
						"aLoginAuthorizationType.PUBLISH.equals(LoginButtonProperties.authorizationType)");
				loginManager.logInWithPublishPermissions(context,
						LoginButtonProperties.getPermissions());
			} else {
				loginManager.logInWithReadPermissions(context,
						LoginButtonProperties.getPermissions());
			}

		} else {
			final String fbuid = currentAccessToken.getUserId();
			Log.d("SDK", "fbuid:" + fbuid);
		}
	}

	private static LoginManager loginManager;

	/**
	 * Lazily caches LoginManager.getInstance(); setLoginManager can replace the cached instance.
	 */
	static LoginManager getLoginManager() {
		if (loginManager == null) {
			loginManager = LoginManager.getInstance();
		}

		return loginManager;
	}

	static void setLoginManager(LoginManager loginManager) {
		FaceBook.loginManager = loginManager;
	}

	/**
	 * Static login settings read by login. Read and publish permissions are mutually exclusive:
	 * once one setter has run, the other throws until clearPermissions resets the type.
	 */
	static class LoginButtonProperties {
		private static DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
		private static List<String> permissions = Collections.emptyList();
		private static LoginAuthorizationType authorizationType = null;
		private static LoginBehavior loginBehavior = LoginBehavior.SSO_WITH_FALLBACK;

		public static void setDefaultAudience(DefaultAudience da) {
			defaultAudience = da;
		}

		public static DefaultAudience getDefaultAudience() {
			return defaultAudience;
		}

		public static void setReadPermissions(List<String> permission) {
			if (LoginAuthorizationType.PUBLISH.equals(authorizationType)) {
				throw new UnsupportedOperationException(
						"Cannot call setReadPermissions after setPublishPermissions has been called.");
			}
			permissions = permission;
			authorizationType = LoginAuthorizationType.READ;
		}

		public static void setPublishPermissions(List<String> permission) {
			if (LoginAuthorizationType.READ.equals(authorizationType)) {
				throw new UnsupportedOperationException(
						"Cannot call setPublishPermissions after setReadPermissions has been called.");
			}
			// Publish permissions must be non-empty, while setReadPermissions accepts any list.
			if (Utility.isNullOrEmpty(permission)) {
				throw new IllegalArgumentException(
						"Permissions for publish actions cannot be null or empty.");
			}
			permissions = permission;
			authorizationType = LoginAuthorizationType.PUBLISH;
		}

		static List<String> getPermissions() {
			return permissions;
		}

		/**
		 * After this, getPermissions returns null until a setter runs again.
		 */
		public static void clearPermissions() {
			permissions = null;
			authorizationType = null;
		}

		public static void setLoginBehavior(LoginBehavior lb) {
			loginBehavior = lb;
		}

		public static LoginBehavior getLoginBehavior() {
			return loginBehavior;
		}
	}

	public static void share(String games, int sharecallback) {
		// games is only logged; the shared content always comes from the static fields.
		Log.i("SDK", games);
		Log.i("SDK", "开始分享");
		DragonCall2.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Storing the callback on the UI thread keeps it ordered before the dialog that
				// reads it; showFbShare then posts a second runnable.
				FaceBook.sharecallback = sharecallback;
				showFbShare();
			}
		});
	}

	public static void showFbShare() {
		DragonCall2.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If the dialog cannot show link content, nothing happens and Lua is not called.
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					AppFlyer.afShare(null);
					ShareLinkContent linkContent = new ShareLinkContent.Builder()
							.setContentTitle(title)
							.setContentDescription(description)
							.setContentUrl(Uri.parse(contentUrl))
							.setImageUrl(Uri.parse(imageUrl)).build();

					// The result goes to the share callback registered in init, through
					// callbackManager.
					shareDialog.show(linkContent);
				}

			}
		});
	}

	/**
	 * Alternative share through a feed web dialog; the callback id is captured here instead of
	 * using the sharecallback field.
	 */
	private static void shareDialog(final int sharecallback) {
		Bundle postParams = new Bundle();
		postParams.putString("caption", title);
		postParams.putString("description", description);
		postParams.putString("link", contentUrl);
		postParams.putString("picture", imageUrl);

		WebDialog feedDialog = new WebDialog.Builder(DragonCall2.getActivity(), "", postParams)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						// No error plus a post_id means the post succeeded and Lua gets "true"; no
						// error without post_id, or a cancel exception, shows "Publish cancelled";
						// any other error shows "Error posting story", and Lua is not called in
						// those cases.
						if (error == null) {
							String postId = values.getString("post_id");
							if (postId != null) {
								Toast.makeText(DragonCall2.getActivity(),
										"Posted story, id: " + postId,
										Toast.LENGTH_SHORT).show();
								LuaJavaBridge.callLuaFunctionWithString(
										sharecallback, "true");
							} else {
								Toast.makeText(DragonCall2.getActivity().getApplicationContext(),
										"Publish cancelled",
										Toast.LENGTH_SHORT).show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							Toast.makeText(DragonCall2.getActivity().getApplicationContext(),
									"Publish cancelled", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(DragonCall2.getActivity().getApplicationContext(),
									"Error posting story", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}).build();
		feedDialog.show();

	}

}
