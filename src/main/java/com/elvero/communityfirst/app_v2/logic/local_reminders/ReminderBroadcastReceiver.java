/*
 * Turns a fired local reminder alarm into a status-bar notification. The reminder arrives as a
 * JSON string extra and is parsed into ReminderData, then checked against today's weekday. It is
 * shown with a tap action that reopens the splash screen carrying the same data. Afterwards, daily
 * reminders are scheduled again through RemindersManager, including ones skipped today.
 */
package com.elvero.communityfirst.app_v2.logic.local_reminders;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "ReminderReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Reminders - ReminderBroadcastReceiver- recevied reminder");

        Intent notificationIntent = new Intent(context, SplashScreenActivity.class);
        // If the splash screen is already in the task, the activities above it are closed instead
        // of another copy being stacked.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        JSONObject jsonObject = null;
        if ((intent != null) && (intent.getExtras() != null)) {
            try {
                jsonObject = new JSONObject(intent.getExtras().getString("reminderData"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A missing extras bundle or unparsable JSON ends the method here, with nothing shown and
        // nothing rescheduled.
        if(jsonObject == null){
            Log.e(TAG, "ReminderBroadcastReceiver - jsonObject does not exists");
            return;
        }

        // create an object from the raw data
        ReminderData reminderData = new ReminderData(jsonObject);

        // handle if the reminder should not appear today
        if(!reminderData.isShouldAppearToday()){
            handleRescheduleReminderIfNeeded(context, reminderData);
            Log.d(TAG, "Reminders - ReminderBroadcastReceiver- should not appear today - reschedule to another day");
            return;
        }

        // These extras hand the raw reminder JSON and a notification marker to the splash screen
        // when the notification is tapped.
        notificationIntent.putExtra("notification", 1);
        notificationIntent.putExtra("reminderData", jsonObject.toString());

        // Using the reminder id as the request code keeps one pending intent per reminder.
        // FLAG_UPDATE_CURRENT replaces the extras when the same id fires again, so a tap carries
        // the latest data.
        PendingIntent contentIntent = PendingIntent.getActivity(context, reminderData.getId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri pushSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push);

        Notification notification = builder
                .setContentTitle(reminderData.getTitle(context))
                .setContentText(reminderData.getBody(context))
                .setSmallIcon(getNotificationIcon(context))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentIntent(contentIntent)
                .setSound(pushSoundUri)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id is the asset flow's content id, so two reminders with the same
        // content id replace each other in the status bar.
        notificationManager.notify(reminderData.getmAssetFlow().getContentId(), notification);

        // reschedule the alarm if needed!
        handleRescheduleReminderIfNeeded(context, reminderData);
    }

    /**
     * Called both after a notification is shown and when today is skipped, so a daily reminder
     * keeps its chain of alarms either way. Types that are not daily are left alone.
     */
    private void handleRescheduleReminderIfNeeded(Context context, ReminderData reminderData){
        // reschedule the alarm according to the reminder type, delayed by a day when required
        if(RemindersManager.getInstance().isDailyReminder(reminderData.getType())){
            RemindersManager.getInstance().createDailyReminder(context, reminderData,
                    RemindersManager.getInstance().isShouldDelayReminderByDay(reminderData) ? 1 : 0);
        }
    }

    /**
     * Initializes the preferences manager with this context before reading from it. Falls back to
     * the white-label icon when the one-app-for-all preference was never stored.
     */
    private int getNotificationIcon(Context context) {
        PreferencesDataManager.Initialize(context);

        boolean isOneAppForAll = false;
        if(PreferencesDataManager.getInstance().isPrefExists("isOneAppForAll")) {
            isOneAppForAll = PreferencesDataManager.getInstance().getCommonPrefBool("isOneAppForAll");

        }

        return isOneAppForAll ? R.drawable.connecteam_status_icon : R.drawable.white_label_status_icon;
    }
}
