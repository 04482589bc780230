package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elvero.communityfirst.app_v2.modules.LogoutModule;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.mobilesson.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * J6 logout: LogoutModule.logout from home, and MobiLessonBaseActivity.logout when the server no
 * longer takes the stored session; either way the user's data goes and the start screen returns
 * on a new task.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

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
    public void logoutModuleLogsOutToTheStartScreen() {
        AppJobs.home(server);

        AppJobs.reactModule(LogoutModule.class).logout();

        Intent start = shadowOf(AppJobs.app()).getNextStartedActivity();
        assertLoggedOutTo(start);
        SplashScreenActivity splash = AppJobs.follow(start, SplashScreenActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.developmentTools).getVisibility());
    }

    @Test
    public void rejectedSessionLogsOutOnStart() throws Exception {
        AppJobs.home(server);
        // The server restarts, forgetting the session, and the user's id has changed there.
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        server = AppJobs.startServerOnPort(port, "\"password\": \"1001\"", "\"password\": \"1002\"");

        SplashScreenActivity splash = AppJobs.launch();
        AppJobs.waitFor("the logout", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertLoggedOutTo(shadowOf(splash).getNextStartedActivity());
    }

    private static void assertLoggedOutTo(Intent start) {
        assertEquals(SplashScreenActivity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(!((MainApplication) AppJobs.app()).isUserLoggedin());
        assertNull(UserDataManager.getInstance().getLoginFirstKeyStr());
    }
}
