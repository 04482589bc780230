package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.logic.local_reminders.ReminderBroadcastReceiver;
import com.elvero.communityfirst.app_v2.logic.local_reminders.RemindersManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;

import server.StubServer;

/**
 * J23: the login's reminders become alarms; a due reminder shows its notification, the daily one is
 * scheduled for the next day, and its tap opens the splash with its asset flow. A lesson creates,
 * removes and delays reminders, and logout cancels them.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersJobTest {

    private StubServer server;
    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // The punch-in reminder of the data file, due every day of the week.
        server = Push.startServer("\"days\": [2, 3, 4, 5, 6]", "\"days\": [1, 2, 3, 4, 5, 6, 7]");
        Push.freshApp();
        Push.logIn(server.url());
        alarms = (AlarmManager) Push.app().getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dueReminderIsShownRescheduledAndItsTapDeepLinks() throws Exception {
        ScheduledAlarm daily = alarm(1);
        assertEquals(AlarmManager.RTC_WAKEUP, daily.getType());
        long now = System.currentTimeMillis();
        assertTrue(daily.getTriggerAtMs() > now && daily.getTriggerAtMs() <= now + 24 * 3600 * 1000 + 60000);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        shadowOf(alarms).fireAlarm(daily);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) Push.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(101);
        assertEquals("Clock in", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Push.app().getString(R.string.reminder_punch_in), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://com.elvero.communityfirst.app/" + R.raw.push), notification.sound);
        assertEquals(nineOClock(1), alarm(1).getTriggerAtMs() / 1000);

        notification.contentIntent.send();
        Intent tap = shadowOf(Push.app()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("notification", 0));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        Push.waitFor("home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("{\"lpid\":7,\"courseId\":1,\"section\":0,\"contentId\":101}",
                RemindersManager.getInstance().getReminderContent());
    }

    @Test
    public void lessonCreatesRemovesAndDelaysRemindersAndLogoutCancelsThem() throws Exception {
        // The home screen opens the lesson.
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        HashMap<String, Object> lesson = new HashMap<>();
        lesson.put("id", 101);
        lesson.put("name", "Welcome");
        lesson.put("type", "page");
        lesson.put("lpid", "7");
        lesson.put("courseId", 1);
        lesson.put("sectionId", 11);
        lesson.put("sectionIndex", 0);
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("CONTENT_PAGE").putExtra("data", lesson));
        shadowOf(Looper.getMainLooper()).idle();
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        SmartContentWebView page = content.findViewById(R.id.webview);
        Push.waitFor("the lesson", () -> shadowOf(page).getJavascriptInterface(SmartContentWebView.BRIDGE_NAME) != null);

        long in1Hour = System.currentTimeMillis() / 1000 + 3600;
        callFromPage(page, "createSingleReminder",
                "{\"reminderId\":5,\"type\":\"lessonReminder\",\"data\":{\"title\":\"Finish Welcome\",\"time\":" + in1Hour + "}}");
        ScheduledAlarm single = alarm(5);
        assertEquals(in1Hour * 1000, single.getTriggerAtMs());
        JSONObject assetFlow = new JSONObject(shadowOf(single.operation).getSavedIntent().getStringExtra("reminderData"))
                .getJSONObject("data").getJSONObject("assetFlow");
        assertEquals("7", assetFlow.getString("lpid"));
        assertEquals(101, assetFlow.getInt("contentId"));

        callFromPage(page, "removeSingleReminder", 5, "lessonReminder");
        assertNull(alarm(5));

        callFromPage(page, "delayTodayReminderByDay", 1, "punchclockIn");
        assertEquals(nineOClock(1), alarm(1).getTriggerAtMs() / 1000);

        // The server no longer takes the stored login: the splash logs out, which cancels the
        // reminders.
        UserDataManager.getInstance().setLoginSecondKeyStr("0000");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Push.waitFor("logout", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertNull(alarm(1));
    }

    /**
     * The scheduled reminder alarm with this id (its request code), or null.
     */
    private ScheduledAlarm alarm(int reminderId) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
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
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Calls a method of the web view's bridge as the page's JavaScript does.
     */
    private static void callFromPage(SmartContentWebView page, String method, Object... args) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface(SmartContentWebView.BRIDGE_NAME);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("the bridge has no " + method);
    }
}
