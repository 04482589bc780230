package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.firebase.MyFirebaseMessagingService;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * An FCM chat message shows its notification and keeps the chat's page data; its tap opens the
 * chat over the home screen through the splash.
 */
public class FcmChatMessageJobTest extends AppJobs {

    @Test
    public void chatMessageIsShownAndItsTapOpensTheChatOverHome() throws Exception {
        logIn(server);
        assertEquals(0x7f0c0001, R.raw.push);
        Map<String, String> data = new HashMap<>();
        data.put("title", "Shift swap");
        data.put("body", "Can you take Friday?");
        data.put("chatUid", "c-9");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("sender", data, null));

        Notification notification = Push.shownNotification(MyFirebaseMessagingService.NOTIFICATION_ID,
                "Shift swap", "Can you take Friday?", R.raw.push);
        assertTrue(PushNotificationsDataManager.getInstance().isChatMessage(app()));

        // The tap opens the splash, which logs in and opens the chat over the home screen.
        notification.contentIntent.send();
        SplashScreenActivity splash = nextFromApp(SplashScreenActivity.class);
        assertOpensChatOverHome(splash, "c-9");
    }
}
