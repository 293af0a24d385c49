// Stand-in for Google Cloud Messaging (play-services-gcm is not served here): the scope name only.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

	public static final String INSTANCE_ID_SCOPE = "GCM";
}
