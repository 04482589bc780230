/*
 * Receives GCM push messages, shows each one as a system notification, and triggers a content
 * refresh when the push signals new content. onMessageReceived hands the raw "messages" extra to
 * PushNotificationsDataManager, parses the "message" extra as JSON for sendNotification, and then
 * lets handleLiveRefresh ask whether the stored push means new content. sendNotification pulls id,
 * title and text from the JSON and builds a notification that opens SplashScreenActivity, posted
 * on a channel named after the themed app. A live refresh sets a common preference flag and
 * enqueues work on AppIntentService.
 */
package com.elvero.communityfirst.base.push.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.base.common.services.AppIntentService;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONException;
import org.json.JSONObject;

public class MobiGcmListenerService extends GcmListenerService
{
    private static final String TAG = "MobiGcmListenerService";

    /**
     * Fallback id used when a message carries no "id". All such messages share it, so each
     * replaces the one shown before.
     */
    public static final int NOTIFICATION_ID = 2;

    public MobiGcmListenerService()
    {
        super();
    }

    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        String message = data.getString("message");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        // Pushes without a "message" extra are dropped entirely: nothing is saved, shown or
        // refreshed.
        if (message == null)
        {
            return;
        }

        JSONObject jsonMessage = null;

        String newPushMessage;
        newPushMessage = data.getString("messages");

        // The save runs before parsing. A JSONException from savePushMessage therefore also skips
        // parsing and leaves jsonMessage null.
        try
        {
            PushNotificationsDataManager.getInstance().savePushMessage(this, newPushMessage);
            jsonMessage = new JSONObject(message);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // With a null jsonMessage no notification is shown, but the live refresh check below still
        // runs.
        sendNotification(jsonMessage);
        handleLiveRefresh();
    }

    private void handleLiveRefresh()
    {
        boolean doLiveRefresh = false;

        try {
            // A JSONException here leaves doLiveRefresh false, so no refresh is triggered.
            doLiveRefresh = PushNotificationsDataManager.getInstance().isNewContentPushMessage(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (doLiveRefresh)
        {
            PreferencesDataManager.getInstance().setCommonPrefBool("PREF_DID_RECEIVE_NEW_CONTENT_PUSH_NOTIFICATIONS", true);

            sendDoLiveRefreshNotification();
        }
    }

    private void sendNotification(JSONObject message)
    {
        if (message == null)
        {
            return;
        }

        ThemeDataSourceManager themeDataSourceManager = ThemeDataSourceManager.getInstance(this);

        // Returns without showing anything if the theme manager cannot be obtained.
        if (themeDataSourceManager == null)
        {
            return;
        }

        // The id must be a decimal integer string because it is later passed to Integer.valueOf.
        // For example, "17" posts notification 17, while a missing id gives "2".
        String id = message.optString("id", String.valueOf(NOTIFICATION_ID));

        String themeAppName = themeDataSourceManager.themeAppName(this);

        // The title falls back to the theme app name when the key is absent and also when it is
        // present but empty.
        String title = message.optString("title", themeAppName);
        if (title.isEmpty())
        {
            title = themeAppName;
        }

        String text = message.optString("text", "");

        try
        {
            Log.d("tag", message.toString(4));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        int requestCode = 0;

        Intent mainIntent = new Intent(this, SplashScreenActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("notification", 1);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, and request code 0 is the same
        // for every notification.
        PendingIntent pIntent = PendingIntent.getActivity(this, requestCode, mainIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // One channel per theme app name: an app name X gives the channel
        // "notification_channel_X", and X is also the channel's visible name.
        String channelId = "notification_channel_" + themeAppName;

        // Channels exist only from Android 8.0. On those versions the channel's lights and
        // vibration settings govern, while earlier versions use the sound and vibration set on the
        // builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel = new NotificationChannel
                    (channelId, themeAppName, NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.enableLights(true);
            // No initial delay, then 200 ms of vibration. The builder repeats the same pattern for
            // devices before 8.0.
            long[] vibrationPattern = {0, 200};
            notificationChannel.setVibrationPattern(vibrationPattern);
            notificationChannel.enableVibration(true);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Resource URI built from the package name and the raw resource id of the alert sound.
        String soundString = "android.resource://" + getPackageName() + "/" + R.raw.hapticalert;
        Uri soundUri = Uri.parse(soundString);


        NotificationCompat.Builder builder = new NotificationCompat.Builder( this, channelId )
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setSound(soundUri)
                .setVibrate(new long[] { 0, 200 })
                .setContentIntent(pIntent);

        // Posting with an id that is already shown replaces that notification rather than adding
        // another.
        notificationManager.notify(Integer.valueOf(id), builder.build());
    }

    private int getNotificationIcon()
    {
        Context context = getApplicationContext();

        PreferencesDataManager.Initialize(context);

        final PreferencesDataManager instance = PreferencesDataManager.getInstance();

        boolean isOneAppForAll = false;

        // A missing preference means false, which gives the white-label icon. Only a stored true
        // picks the other icon.
        if (instance.isPrefExists("isOneAppForAll"))
            isOneAppForAll = instance.getCommonPrefBool("isOneAppForAll");

        return isOneAppForAll ? R.drawable.connecteam_status_icon : R.drawable.white_label_status_icon;
    }

    private void sendDoLiveRefreshNotification()
    {
        Intent intent = new Intent(this, AppIntentService.class);
        intent.setAction(AppIntentService.ACTION_DO_LIVE_REFRESH);
        AppIntentService.enqueueWork(this, intent);
    }
}
