/*
 * Key strings for GCM registration broadcasts and the token-sent preference.
 */
package com.vellezo.DragonCall2.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
