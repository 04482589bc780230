/*
 * Checks the push registration job from end to end. After logging in, the home activity is set up,
 * then the registration service is built from an intent and given one command, and the test waits
 * for the REGISTRATION_COMPLETE local broadcast. It then fetches the GCM and Firebase tokens
 * itself and compares them with what the server recorded for the user. Last, it checks that the
 * sent flag and the last registered token were saved in preferences.
 */
package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.push.gcm.QuickstartPreferences;
import com.elvero.communityfirst.base.push.gcm.RegistrationIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home screen registers the device for push; the server holds its GCM and FCM tokens.
 */
public class RegistrationJobTest extends AppJobs {

    @Test
    public void homeSendsTheDeviceTokensToTheServer() throws Exception {
        logIn(server);
        AtomicInteger completed = new AtomicInteger();
        // The receiver is registered before the activity and service run, so a completion
        // broadcast sent during startCommand cannot be missed. The counter lets the wait below ask
        // for exactly one completion.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.incrementAndGet();
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        Robolectric.buildActivity(NavigationActivity.class).setup();
        Intent started = Push.startedService(RegistrationIntentService.class);
        // Robolectric does not run started services by itself, so the service is built from that
        // intent and given its command here.
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        waitFor("registrationComplete", () -> completed.get() == 1);

        // The expected tokens are fetched after the wait with the same sender id and scope, so the
        // equality checks below hold only if the service sent these same values.
        String gcmToken = InstanceID.getInstance(app())
                .getToken(app().getString(R.string.sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        String fcmToken = FirebaseInstanceId.getInstance(FirebaseApp.initializeApp(app())).getToken();
        Map<String, Object> sent = server.pushTokens().get(USER_ID);
        assertEquals("Android", sent.get("platform"));
        assertEquals(gcmToken, sent.get("deviceToken"));
        assertEquals(fcmToken, sent.get("firebaseToken"));
        assertEquals(USER_ID, sent.get("userId"));
        assertEquals("demo-client", sent.get("client"));

        // The service's local bookkeeping is checked as well. Because the flag is read with a
        // default of false, a flag that was never written fails the test.
        PreferencesDataManager prefs = PreferencesDataManager.getInstance();
        assertTrue(prefs.getCommonPrefBool(QuickstartPreferences.SENT_TOKEN_TO_SERVER_v2, false));
        assertEquals(gcmToken, prefs.getCommonPrefString(QuickstartPreferences.LAST_REGISTERED_TOKEN));
    }
}
