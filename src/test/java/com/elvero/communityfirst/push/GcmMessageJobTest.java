package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.common.services.AppIntentService;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.push.gcm.MobiGcmListenerService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * J21: a GCM message shows its notification, keeps its page data, asks for a live refresh when it
 * announces new content, and its tap opens the splash with the deep-link flag.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmMessageJobTest {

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
    public void messageIsShownAndItsTapOpensTheSplash() throws Exception {
        Bundle data = new Bundle();
        data.putString("message", "{\"id\":\"7\",\"title\":\"New lesson\",\"text\":\"Safety first is ready\"}");
        data.putString("messages", "[{\"lpid\":\"7\",\"type\":\"new_badge\",\"courseId\":1}]");
        MobiGcmListenerService service = Robolectric.buildService(MobiGcmListenerService.class).create().get();
        service.onMessageReceived("000000000000", data);

        NotificationManager manager = (NotificationManager) Push.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("New lesson", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Safety first is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://com.elvero.communityfirst.app/" + R.raw.hapticalert), notification.sound);
        String channel = "notification_channel_" + ThemeDataSourceManager.getInstance(Push.app()).themeAppName(Push.app());
        assertEquals(channel, notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(channel));

        // The page data is kept, and the new content asks AppIntentService for a live refresh.
        assertEquals("new_badge", new JSONObject(PushNotificationsDataManager.getInstance()
                .getPushMessageContentData(Push.app())).getString("type"));
        assertTrue(PreferencesDataManager.getInstance().getDidReceiveNewContentPushNotification());
        JobInfo job = ((JobScheduler) Push.app().getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(AppIntentService.JOB_ID);
        assertEquals(AppIntentService.class.getName(), job.getService().getClassName());

        // The tap opens the splash, which takes the deep-link flag and goes on to the home screen.
        notification.contentIntent.send();
        Intent tap = shadowOf(Push.app()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("notification", 0));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        Push.waitFor("home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppData.get().isShouldDoDeepLinking());
        assertEquals("new_badge", new JSONObject(PushNotificationsDataManager.getInstance()
                .getPushMessageContentData(Push.app())).getString("type"));
    }
}
