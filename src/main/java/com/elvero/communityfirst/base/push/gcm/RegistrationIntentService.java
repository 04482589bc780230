/*
 * Fetches the GCM token on a background worker and registers it with the server through Notify
 * when the token is new or was never confirmed as sent. The SENT_TOKEN_TO_SERVER_v2 preference
 * records the last server outcome, and LAST_REGISTERED_TOKEN holds the last token seen. Together
 * they decide whether the next run sends again. After each server reply, a REGISTRATION_COMPLETE
 * local broadcast tells GCMLifeCycleHelper's receiver to check the flag.
 */
package com.elvero.communityfirst.base.push.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.networking.request.Notify;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;

/**
 * This {@link IntentService} obtains the GCM token and sends it to the server.
 */

public class RegistrationIntentService extends IntentService
{

    private static final String TAG = "RegIntentService";

    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        // The name is given to the IntentService worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        try
        {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Fetches a token for the project's sender id, scoped for GCM messaging. The call
            // blocks, which is acceptable because onHandleIntent runs off the main thread.
            String token = instanceID.getToken(getString(R.string.sender_id),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token: " + token);

                /*
                * only register again if we haven't registered yet, or if the token has changed.
                *
                * */
            boolean sentToken = PreferencesDataManager.getInstance().getCommonPrefBool(QuickstartPreferences.SENT_TOKEN_TO_SERVER_v2, false);
            // Example: a true flag plus a stored token equal to the new one sends nothing, while a
            // new token or a false flag sends. A null token throws here and is handled by the
            // catch below.
            boolean tokenChanged = !token.equals(PreferencesDataManager.getInstance().getCommonPrefString(QuickstartPreferences.LAST_REGISTERED_TOKEN));
            if (!sentToken || tokenChanged) {
                sendRegistrationToServer(token);
            }

            // The token is stored right away, before the asynchronous request answers. If that
            // request fails the flag stays false, so the next run still resends even though the
            // token matches.
            PreferencesDataManager.getInstance().setCommonPrefString(QuickstartPreferences.LAST_REGISTERED_TOKEN, token);

        } catch (Exception e)
        {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Mark the token as not sent so registration is attempted again.
            PreferencesDataManager.getInstance().setCommonPrefBool(QuickstartPreferences.SENT_TOKEN_TO_SERVER_v2, false);
        }
    }


    private void sendRegistrationToServer(String gcmToken)
    {
        // The Firebase token travels with the GCM token in the same request.
        String token = FirebaseInstanceId.getInstance(FirebaseApp.initializeApp(this)).getToken();
        try
        {
            Notify.preformNotifyRequest(this, gcmToken, token, new Notify.onRequestListener()
            {
                @Override
                public void onRequestStarted() {
                    // Do nothing
                }

                @Override
                public void onRequestCompleted(Object response)
                {
                    // The flag is written before the broadcast so that the receiver, which reads
                    // it, logs the real outcome.
                    PreferencesDataManager.getInstance().setCommonPrefBool(QuickstartPreferences.SENT_TOKEN_TO_SERVER_v2, true);

                    // Notify UI that registration has completed, so the progress indicator can be hidden.
                    Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
                    LocalBroadcastManager.getInstance(RegistrationIntentService.this).sendBroadcast(registrationComplete);
                }

                @Override
                public void onRequestFailed()
                {
                    // Cleared on failure so the next run of onHandleIntent sends again.
                    PreferencesDataManager.getInstance().setCommonPrefBool(QuickstartPreferences.SENT_TOKEN_TO_SERVER_v2, false);
                    // Notify UI that registration has completed, so the progress indicator can be hidden.
                    Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
                    LocalBroadcastManager.getInstance(RegistrationIntentService.this).sendBroadcast(registrationComplete);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
