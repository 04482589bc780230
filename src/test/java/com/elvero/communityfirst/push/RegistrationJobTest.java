package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.push.gcm.QuickstartPreferences;
import com.elvero.communityfirst.base.push.gcm.RegistrationIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer;

/**
 * J20: the home screen registers the device for push; the server holds its GCM and FCM tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, "stubs/server/data.json");
        Push.freshApp();
        Push.logIn(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeSendsTheDeviceTokensToTheServer() throws Exception {
        AtomicInteger completed = new AtomicInteger();
        LocalBroadcastManager.getInstance(Push.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.incrementAndGet();
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        Robolectric.buildActivity(NavigationActivity.class).setup();
        Intent started = Push.startedService(RegistrationIntentService.class);
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        Push.waitFor("registrationComplete", () -> completed.get() == 1);

        String gcmToken = InstanceID.getInstance(Push.app())
                .getToken(Push.app().getString(R.string.sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        String fcmToken = FirebaseInstanceId.getInstance(FirebaseApp.initializeApp(Push.app())).getToken();
        Map<String, Object> sent = server.pushTokens().get(Push.USER_ID);
        assertEquals("Android", sent.get("platform"));
        assertEquals(gcmToken, sent.get("deviceToken"));
        assertEquals(fcmToken, sent.get("firebaseToken"));
        assertEquals(Push.USER_ID, sent.get("userId"));
        assertEquals("demo-client", sent.get("client"));

        PreferencesDataManager prefs = PreferencesDataManager.getInstance();
        assertTrue(prefs.getCommonPrefBool(QuickstartPreferences.SENT_TOKEN_TO_SERVER_v2, false));
        assertEquals(gcmToken, prefs.getCommonPrefString(QuickstartPreferences.LAST_REGISTERED_TOKEN));
    }
}
