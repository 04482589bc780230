package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.activities.ChatActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.firebase.MyFirebaseMessagingService;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/**
 * J22: an FCM chat message shows its notification and keeps the chat's page data; its tap opens the
 * chat over the home screen through the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmChatMessageJobTest {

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
    public void chatMessageIsShownAndItsTapOpensTheChatOverHome() throws Exception {
        assertEquals(0x7f0c0001, R.raw.push);
        Map<String, String> data = new HashMap<>();
        data.put("title", "Shift swap");
        data.put("body", "Can you take Friday?");
        data.put("chatUid", "c-9");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("sender", data, null));

        NotificationManager manager = (NotificationManager) Push.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
        assertEquals("Shift swap", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Can you take Friday?", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://com.elvero.communityfirst.app/" + R.raw.push), notification.sound);
        String channel = "notification_channel_" + ThemeDataSourceManager.getInstance(Push.app()).themeAppName(Push.app());
        assertEquals(channel, notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(channel));
        assertTrue(PushNotificationsDataManager.getInstance().isChatMessage(Push.app()));

        // The tap opens the splash, which logs in and opens the chat over the home screen.
        notification.contentIntent.send();
        Intent tap = shadowOf(Push.app()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        Push.waitFor("the chat", () -> splash.isFinishing());
        // Robolectric hands back the started activities last first: the chat, then the home below it.
        Intent chat = shadowOf(splash).getNextStartedActivity();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c-9", ((HashMap<?, ?>) chat.getSerializableExtra("pageData")).get("conversationId"));
    }
}
