/*
 * Turns incoming Firebase Cloud Messaging messages into one system notification, unless the
 * message title matches the chat the user has open. onMessageReceived first asks
 * isShouldHandleNotification, which compares the title with the recognizer held by
 * FirebaseActiveChatManager. It then calls sendNotification once for a notification payload and
 * once for a data payload with a body. sendNotification saves a chat push record, builds an intent
 * to the splash screen, makes sure the theme-named channel exists and posts the notification. It
 * then records the posted title with FirebaseActiveChatManager.
 */
package com.elvero.communityfirst.app_v2.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.logic.FirebaseActiveChatManager;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom() + "; data=" + remoteMessage.getData());

        // The suppression check covers both payloads at once, so a muted title drops the whole
        // message, data included.
        if (! isShouldHandleNotification(remoteMessage)) {
            return;
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A notification payload carries no chat id, so an empty chatUid is passed, and the
            // saved push record gets an empty conversationId.
            sendNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle(), "");
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Only a non-empty "body" in the data map posts a notification. "title" and "chatUid"
            // are read as they come and may be null.
            if(null != remoteMessage.getData().get("body") &&
                false == remoteMessage.getData().get("body").isEmpty()) {
                // Every post uses the same NOTIFICATION_ID. A message that carries both payloads
                // therefore posts twice, and this second one replaces the first in the tray.
                sendNotification(remoteMessage.getData().get("body"), remoteMessage.getData().get("title"), remoteMessage.getData().get("chatUid"));
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Returns false only when the message title equals the active chat recognizer. A missing title
     * or a missing recognizer lets the message through.
     */
    private boolean isShouldHandleNotification(RemoteMessage remoteMessage) {
        boolean result = true;

        String title = null;
        // The notification payload's title wins. The data map's "title" is read only when there is
        // no notification payload.
        if(null != remoteMessage.getNotification()) {
            title = remoteMessage.getNotification().getTitle();
        } else if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            title  = remoteMessage.getData().get("title");
        }

        if (null == title) {
            return result;
        }

        String activeNotificationRecognizer = FirebaseActiveChatManager.getInstance().getActiveChatRecognizer();
        if (null == activeNotificationRecognizer) {
            return result;
        }

        // Example: the recognizer is "Team A". A title of "Team A" gives false and the message is
        // dropped, while "Team B" gives true. An empty recognizer matches only an empty title.
        result = (false == title.equals(activeNotificationRecognizer));

        return result;
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String title, String chatUid) {

        // Save notification push data
        String chatPushData = "[{\"lpid\" : \"chat\", \"type\" : \"chat\", \"conversationId\" : " + JSONObject.quote(chatUid) + "}]";
        // The push record is saved before the theme check below. When that check returns early,
        // the record is still stored even though no notification appears.
        PushNotificationsDataManager.getInstance().savePushMessage(this, chatPushData);

        // Create an intent to open up the splash screen
        Intent intent = new Intent(this, SplashScreenActivity.class);

        // Clear activities above the splash screen
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        /* put top notification flag, so we can use it for display data one on splahs screen */
        intent.putExtra("notification", 1);

        // Request code for the pending intent
        int intentId = 0;

        // Create a pending intent to launch the splash activity (i.e. our task stack)
        PendingIntent pendingIntent = PendingIntent.getActivity(this, intentId, intent,
            PendingIntent.FLAG_ONE_SHOT);

        ThemeDataSourceManager themeManager = ThemeDataSourceManager.getInstance(this);
        // Without a theme manager there is no app name for the channel, so nothing is posted.
        if (null == themeManager) {
            return;
        }
        String channelName = themeManager.themeAppName(this);

        NotificationManager notificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Example: an app name of "Acme" gives the channel id "notification_channel_Acme". A
        // different app name gives a separate channel.
        String channelID = "notification_channel_" + channelName;

        // Notification channels exist only from Android O. On older versions the builder's channel
        // id is ignored, and the builder's own vibrate and sound settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);

            channel.setVibrationPattern(new long[]{ 0, 200 });
            channel.enableVibration(true);

            // This runs on every notification. For an id that already exists, Android keeps the
            // channel's current settings rather than creating a new one.
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelID);


        // The sound is the raw "push" resource addressed by an android.resource URI. The vibrate
        // pattern {0, 200} means no delay, then 200 ms of vibration, matching the channel's
        // pattern.
        notificationBuilder.setSmallIcon(getNotificationIcon())
        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
        .setContentTitle(title)
        .setContentText(messageBody)
        .setAutoCancel(true)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
        .setSound(
                Uri.parse("android.resource://"+ getPackageName() + "/" + R.raw.push))
            .setVibrate(new long[] { 0, 200 })
            .setContentIntent(pendingIntent);

        // The fixed id makes each new notification replace the previous one, so at most one of
        // these is shown at a time.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        // The title is recorded only after a successful post, so an early return above leaves the
        // recorded title unchanged.
        FirebaseActiveChatManager.getInstance().setActiveNotificationRecognizer(title);
    }

    public static final int NOTIFICATION_ID = 1;

    private int getNotificationIcon() {
        // The preferences manager is initialized with the application context before getInstance
        // is used. This service may run while no activity has done so.
        PreferencesDataManager.Initialize(this.getApplicationContext());
        // An absent "isOneAppForAll" preference counts as false, which selects the white-label
        // icon.
        boolean isConnecteamOneApp = PreferencesDataManager.getInstance().isPrefExists("isOneAppForAll") ?
                PreferencesDataManager.getInstance().getCommonPrefBool("isOneAppForAll") : false;
        return isConnecteamOneApp? R.drawable.connecteam_status_icon:  R.drawable.white_label_status_icon;
    }
    private static final String TAG = "MyFirebaseMsgService";
}
