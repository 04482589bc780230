/*
 * Shared string keys for the registration preferences and the local broadcast action sent when a
 * registration attempt finishes.
 */
package com.elvero.communityfirst.base.push.gcm;

public class QuickstartPreferences
{

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String SENT_TOKEN_TO_SERVER_v2 = "sentTokenToServer_v2";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String LAST_REGISTERED_TOKEN = "lastToken";
}
