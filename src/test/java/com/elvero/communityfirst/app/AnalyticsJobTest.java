package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.modules.MixpanelModule;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import server.StubServer;

/**
 * J25 analytics: with the development panel's Mixpanel toggle on, a login identifies the user to
 * Mixpanel and tracks the login, and a course view is tracked; Flurry gets the user id.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppJobs.freshApp();
        server = AppJobs.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppJobs.dropSingletons();
    }

    @Test
    public void loginAndCourseViewReachMixpanelAndFlurry() {
        SplashScreenActivity splash = AppJobs.launch();
        splash.findViewById(R.id.mixpanelButton).performClick();
        AppJobs.startOnServer(splash, server, false);
        LoginActivity login = AppJobs.next(splash, LoginActivity.class);
        AppJobs.logIn(login, "Dana Test", "1001");
        AppJobs.next(login, NavigationActivity.class);

        MixpanelAPI mixpanel = MixpanelAPI.getInstance(login, login.getString(R.string.mixpanel_token));
        assertEquals("42", mixpanel.getDistinctId());
        assertEquals("42", mixpanel.getPeople().getDistinctId());
        AppJobs.waitFor("the login event", () -> queuedEvents().contains("\"User Login\""));
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("42")));

        AppJobs.reactModule(MixpanelModule.class).sendCourseViewEvent(7);
        AppJobs.waitFor("the course view event", () -> queuedEvents().contains("\"View Course\""));
    }

    /**
     * The events Mixpanel keeps until it sends them, from its database.
     */
    private static String queuedEvents() {
        File database = AppJobs.app().getDatabasePath("mixpanel");
        if (!database.exists()) {
            return "";
        }
        StringBuilder events = new StringBuilder();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT data FROM events", null)) {
            while (cursor.moveToNext()) {
                events.append(cursor.getString(0)).append('\n');
            }
        } finally {
            db.close();
        }
        return events.toString();
    }
}
