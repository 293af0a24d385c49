// Stand-in for the Facebook SDK (a client of sign-in and share services that cannot be reached
// from here); nothing in it goes to a network. The web feed dialog has no page to load: it shows empty and never completes.
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context, String action, Bundle parameters) {
			this.context = context;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context);
		}
	}
}
