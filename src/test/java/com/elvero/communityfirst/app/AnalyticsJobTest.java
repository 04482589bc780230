package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

/**
 * J25 analytics: a login identifies the user to Mixpanel (when the panel's toggle is on) and to
 * Flurry.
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
    public void loginIdentifiesTheUserToMixpanelAndFlurry() {
        SplashScreenActivity splash = AppJobs.launch();
        splash.findViewById(R.id.mixpanelButton).performClick();
        AppJobs.startOnServer(splash, server, false);
        LoginActivity login = AppJobs.next(splash, LoginActivity.class);
        AppJobs.logIn(login, "Dana Test", "1001");
        AppJobs.next(login, com.elvero.communityfirst.app_v2.activities.NavigationActivity.class);

        MixpanelAPI mixpanel = MixpanelAPI.getInstance(login, login.getString(R.string.mixpanel_token));
        assertEquals("42", mixpanel.getDistinctId());
        assertEquals("42", mixpanel.getPeople().getDistinctId());
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("42")));
    }
}
