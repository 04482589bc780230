/*
 * Checks when FCM chat messages are shown, after setUp has logged in. A ChatActivity built through
 * Robolectric puts the chats on screen, and ChatModule's transition opens a chat by its title.
 * Each message is delivered to a new MyFirebaseMessagingService, and the shadow
 * NotificationManager shows whether a notification with the service's id is shown. The order
 * matters: a message for the chat on screen is dropped, a message for another chat is shown,
 * opening that chat removes it, and pausing the chats lets the same chat be notified again.
 */
package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app_v2.activities.ChatActivity;
import com.elvero.communityfirst.app_v2.firebase.MyFirebaseMessagingService;
import com.elvero.communityfirst.app_v2.modules.ChatModule;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * The rules of FCM chat notifications: a message for the chat on screen is dropped, and opening a
 * chat takes away its notification.
 */
public class FcmChatRulesTest extends AppJobs {

    /**
     * The app's NotificationManager, whose shadow holds the notifications that are shown.
     */
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        logIn(server);
        manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theOpenChatIsNotNotified() {
        // setup() runs create, start and resume, so the chats are in the foreground; the
        // controller is kept so the test can pause them later.
        ActivityController<ChatActivity> chats = Robolectric.buildActivity(ChatActivity.class).setup();
        openChat("Shift swap");

        // The message carries the open chat's title, so it neither shows a notification nor stores
        // push message data.
        receive("Shift swap", "c-1");
        assertNull(shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID));
        assertNull(PushNotificationsDataManager.getInstance().getPushMessageData(app()));

        receive("Rota", "c-2");
        assertEquals("Rota", title(shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID)));
        // The message's chatUid is stored as conversationId.
        assertEquals("c-2", PushNotificationsDataManager.getInstance().getPushMessageData(app()).get("conversationId"));

        // Opening the notified chat takes its notification away.
        openChat("Rota");
        assertNull(shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID));

        // Once the chats are left, the same chat is notified again.
        chats.pause();
        // After pause the chats are no longer in the foreground, so the same chat's message is
        // shown again.
        receive("Rota", "c-2");
        assertEquals("Rota", title(shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID)));
    }

    private static void openChat(String title) {
        // js and obj build the module's arguments, and idle() runs the main looper so the
        // transition takes effect before the next step.
        reactModule(ChatModule.class).transitTo("CHAT_VIEW", js("chat", obj("title", title,
                "passProps", obj("conversationData", obj("type", "group")))));
        idle();
    }

    private static void receive(String title, String chatUid) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", "New message");
        data.put("chatUid", chatUid);
        // A new service is created and started for each message.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data, null));
    }

    private static String title(Notification notification) {
        // Reads the title the notification was built with from its extras.
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }
}
