/*
 * Covers local reminders from login to logout. setUp rewrites the server data so the punch-in
 * reminder applies on all seven days, logs in, and keeps the AlarmManager whose Robolectric shadow
 * lists and fires the app's alarms. One test fires the daily alarm and checks the notification,
 * its rescheduling to 09:00 the next day, and where its tap leads. The other test drives the
 * lesson page's JavaScript bridge to create, remove and delay reminders, then forces a logout
 * through the splash screen. Alarms are found through alarm(), which matches the request code and
 * the reminder receiver as target.
 */
package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.logic.local_reminders.ReminderBroadcastReceiver;
import com.elvero.communityfirst.app_v2.logic.local_reminders.RemindersManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/**
 * The login's reminders become alarms; a due reminder shows its notification, the daily one is
 * scheduled for the next day, and its tap opens the splash with its asset flow. A lesson creates,
 * removes and delays reminders, and logout cancels them.
 */
public class RemindersJobTest extends AppJobs {

    /**
     * Taken from the test's Application in setUp. shadowOf on it reads and fires the alarms the
     * app scheduled.
     */
    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // The punch-in reminder of the data file, due every day of the week.
        changeServerData("\"days\": [2, 3, 4, 5, 6]", "\"days\": [1, 2, 3, 4, 5, 6, 7]");
        // The data change has to come before logIn, because the login answer carries the reminders
        // that become alarms.
        logIn(server);
        alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void dueReminderIsShownRescheduledAndItsTapDeepLinks() throws Exception {
        ScheduledAlarm daily = alarm(1);
        assertEquals(AlarmManager.RTC_WAKEUP, daily.getType());
        long now = System.currentTimeMillis();
        // With all seven days allowed, the next 09:00 is less than 24 hours ahead. The extra 60000
        // ms allows for the clock moving between scheduling and this check.
        assertTrue(daily.getTriggerAtMs() > now && daily.getTriggerAtMs() <= now + 24 * 3600 * 1000 + 60000);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        // The trigger is read in the default time zone, the same one nineOClock uses.
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // Firing runs the alarm's pending intent. idle() then lets the main looper deliver it, so
        // the notification exists before it is read.
        shadowOf(alarms).fireAlarm(daily);
        idle();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(101);
        assertEquals("Clock in", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app().getString(R.string.reminder_punch_in), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://com.elvero.communityfirst.app/" + R.raw.push), notification.sound);
        // After firing, the same request code is scheduled again for 09:00 tomorrow. Comparing in
        // seconds drops any milliseconds in either value.
        assertEquals(nineOClock(1), alarm(1).getTriggerAtMs() / 1000);

        Push.tapOpensTheSplashThenHome(notification);
        assertEquals("{\"lpid\":7,\"courseId\":1,\"section\":0,\"contentId\":101}",
                RemindersManager.getInstance().getReminderContent());
    }

    @Test
    public void lessonCreatesRemovesAndDelaysRemindersAndLogoutCancelsThem() throws Exception {
        // The home screen opens the lesson.
        ContentActivity content = openFromHome("CONTENT_PAGE", "101", "Welcome", "page");
        SmartContentWebView page = content.findViewById(R.id.webview);
        // The page can be called only once its JavaScript bridge is attached.
        waitFor("the lesson", () -> shadowOf(page).getJavascriptInterface(SmartContentWebView.BRIDGE_NAME) != null);

        // Times cross the bridge in epoch seconds. If now is 1000 s, this gives 4600, and the
        // alarm must trigger at exactly 4600000 ms.
        long in1Hour = System.currentTimeMillis() / 1000 + 3600;
        callFromPage(page, "createSingleReminder",
                "{\"reminderId\":5,\"type\":\"lessonReminder\",\"data\":{\"title\":\"Finish Welcome\",\"time\":" + in1Hour + "}}");
        ScheduledAlarm single = alarm(5);
        assertEquals(in1Hour * 1000, single.getTriggerAtMs());
        // The alarm's intent carries the reminder as JSON under reminderData. The lesson's context
        // is added as data.assetFlow, with lpid as a string and contentId as a number.
        JSONObject assetFlow = new JSONObject(shadowOf(single.operation).getSavedIntent().getStringExtra("reminderData"))
                .getJSONObject("data").getJSONObject("assetFlow");
        assertEquals("7", assetFlow.getString("lpid"));
        assertEquals(101, assetFlow.getInt("contentId"));

        // Removal takes the id and the type together. Afterwards, no alarm aimed at the reminder
        // receiver has request code 5.
        callFromPage(page, "removeSingleReminder", 5, "lessonReminder");
        assertNull(alarm(5));

        // One with neither type nor body shows its title alone.
        callFromPage(page, "createSingleReminder", "{\"reminderId\":6,\"data\":{\"title\":\"Read Welcome\",\"time\":" + in1Hour + "}}");
        // The alarm is fired at once, without waiting the hour, to build the notification now.
        shadowOf(alarms).fireAlarm(alarm(6));
        idle();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Read Welcome", shadowOf(manager).getNotification(101).extras.getString(Notification.EXTRA_TITLE));

        callFromPage(page, "delayTodayReminderByDay", 1, "punchclockIn");
        // Delaying today's punch-in by one day must leave it at 09:00 tomorrow.
        assertEquals(nineOClock(1), alarm(1).getTriggerAtMs() / 1000);

        // The server no longer takes the stored login: the splash logs out, which cancels the
        // reminders.
        UserDataManager.getInstance().setLoginSecondKeyStr("0000");
        // The splash screen checks the stored login. The wait ends once it has started its next
        // activity, and by then the logout and its cancellations have run.
        SplashScreenActivity splash = launch();
        waitFor("logout", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertNull(alarm(1));
    }

    /**
     * The scheduled reminder alarm with this id (its request code), or null.
     */
    private ScheduledAlarm alarm(int reminderId) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Both the request code and the target receiver class must match, so an alarm aimed
            // elsewhere with the same code is skipped.
            if (shadowOf(alarm.operation).getRequestCode() == reminderId && ReminderBroadcastReceiver.class.getName()
                    .equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * 09:00 local time, days from today, in seconds.
     */
    private static long nineOClock(int days) {
        // Milliseconds are not cleared, so the result can be up to 999 ms past 09:00:00 before the
        // division by 1000 drops them. The day is added before the hour is set: at 23:30 on the
        // 5th, this gives 09:00 on the 6th.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
