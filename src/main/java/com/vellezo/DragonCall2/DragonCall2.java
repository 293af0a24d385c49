/*
 * Launcher activity of the Cocos2d-x game. On create it keeps itself in a static field, which
 * AppFlyer and LuaJavaBridge reach through getActivity, then passes itself to ActionBroad,
 * LocalPushInterface, FaceBook and Gcm in that order, logging each step under the SDK tag. It
 * forwards resume and pause to Gcm, and activity results to FaceBook's callback manager.
 */
package com.vellezo.DragonCall2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drasalix.eso.R;
import com.vellezo.DragonCall2.gcm.Gcm;
import com.vellezo.DragonCall2.push.ActionBroad;
import com.vellezo.DragonCall2.push.LocalPushInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity: hands itself to the push, Facebook and GCM parts.
 */
public class DragonCall2 extends Cocos2dxActivity {

	private static DragonCall2 activity;

	public static DragonCall2 getActivity() {
		return activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any part starts, so getActivity returns this instance from here on.
		activity = this;
		ActionBroad.setContext(this);
		LocalPushInterface.setContext(this);
		Log.d("SDK", "DragonCall2-onCreate: local push set going");
		FaceBook.init(this);
		Log.d("SDK", "DragonCall2-onCreate: FaceBook set going");
		Gcm.init(this, getString(R.string.gcm_sender_id));
		Log.d("SDK", "DragonCall2-onCreate: Gcm set going");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Gcm.onResume();
	}

	@Override
	protected void onPause() {
		Gcm.onPause();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FaceBook.getCallbackManager().onActivityResult(requestCode, resultCode, data);
	}
}
