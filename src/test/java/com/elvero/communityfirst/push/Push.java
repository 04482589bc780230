package com.elvero.communityfirst.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;

/**
 * What the push and reminder job tests add to AppJobs: the services the app starts, a shown notification and its
 * tap.
 */
final class Push {

    private Push() {
    }

    /**
     * The next service the app started of this class (others are skipped).
     */
    static Intent startedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(AppJobs.app()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        assertNotNull("no started " + service.getSimpleName(), intent);
        return null;
    }

    /**
     * The shown notification with this id, with its title, text and sound, on the app's channel (which exists).
     */
    static Notification shownNotification(int id, String title, String text, int sound) {
        NotificationManager manager = (NotificationManager) AppJobs.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://com.elvero.communityfirst.app/" + sound), notification.sound);
        String channel = "notification_channel_" + ThemeDataSourceManager.getInstance(AppJobs.app()).themeAppName(AppJobs.app());
        assertEquals(channel, notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(channel));
        return notification;
    }

    /**
     * Taps the notification: it opens the splash with the notification flag, and the splash goes on to the home
     * screen.
     */
    static void tapOpensTheSplashThenHome(Notification notification) throws Exception {
        notification.contentIntent.send();
        SplashScreenActivity splash = AppJobs.nextFromApp(SplashScreenActivity.class);
        assertEquals(1, splash.getIntent().getIntExtra("notification", 0));
        AppJobs.waitFor("home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
