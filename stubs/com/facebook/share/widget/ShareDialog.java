// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network. Showing a link starts an activity for result; an OK result is a share, any other a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	public static final int REQUEST_CODE = 0xface + 1;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return ShareLinkContent.class.equals(contentType);
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK) {
					callback.onSuccess(new Sharer.Result());
				} else {
					callback.onCancel();
				}
			}
		});
	}

	public void show(ShareLinkContent content) {
		Intent intent = new Intent("com.facebook.SHARE").putExtra("title", content.getContentTitle())
				.putExtra("description", content.getContentDescription())
				.putExtra("contentUrl", String.valueOf(content.getContentUrl()))
				.putExtra("imageUrl", String.valueOf(content.getImageUrl()));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
