package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.elvero.communityfirst.app_v2.activities.ChatActivity;
import com.elvero.communityfirst.app_v2.firebase.MyFirebaseMessagingService;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/**
 * The rules of FCM chat notifications: a message for the chat on screen is dropped, and opening a
 * chat takes away its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmChatRulesTest {

    private StubServer server;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, "stubs/server/data.json");
        Push.freshApp();
        Push.logIn(server.url());
        manager = (NotificationManager) Push.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theOpenChatIsNotNotified() {
        ActivityController<ChatActivity> chats = Robolectric.buildActivity(ChatActivity.class).setup();
        openChat("Shift swap");

        receive("Shift swap", "c-1");
        assertNull(shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID));
        assertNull(PushNotificationsDataManager.getInstance().getPushMessageData(Push.app()));

        receive("Rota", "c-2");
        assertEquals("Rota", title(shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID)));
        assertEquals("c-2", PushNotificationsDataManager.getInstance().getPushMessageData(Push.app()).get("conversationId"));

        // Opening the notified chat takes its notification away.
        openChat("Rota");
        assertNull(shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID));

        // Once the chats are left, the same chat is notified again.
        chats.pause();
        receive("Rota", "c-2");
        assertEquals("Rota", title(shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID)));
    }

    private static void openChat(String title) {
        HashMap<String, Object> conversation = new HashMap<>();
        conversation.put("type", "group");
        HashMap<String, Object> passProps = new HashMap<>();
        passProps.put("conversationData", conversation);
        HashMap<String, Object> chat = new HashMap<>();
        chat.put("title", title);
        chat.put("passProps", passProps);
        HashMap<String, Object> data = new HashMap<>();
        data.put("chat", chat);
        LocalBroadcastManager.getInstance(Push.app()).sendBroadcast(new Intent("CHAT_VIEW").putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void receive(String title, String chatUid) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", "New message");
        data.put("chatUid", chatUid);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data, null));
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }
}
