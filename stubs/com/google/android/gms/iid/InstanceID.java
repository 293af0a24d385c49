// Stand-in for Google's instance-ID service (play-services-gcm is not served here): tokens are
// made on the device, nothing goes to Google.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

	private final Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		if (authorizedEntity == null || authorizedEntity.isEmpty()) {
			throw new IOException("INVALID_SENDER");
		}
		String app = context.getPackageName() + "/" + authorizedEntity;
		return authorizedEntity + ":" + scope + ":" + UUID.nameUUIDFromBytes(app.getBytes());
	}
}
