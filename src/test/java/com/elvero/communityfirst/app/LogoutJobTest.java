package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app_v2.modules.LogoutModule;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.mobilesson.MainApplication;

import org.junit.Test;

/**
 * Logout: LogoutModule.logout from home, and MobiLessonBaseActivity.logout when the server no
 * longer takes the stored session; either way the user's data goes and the start screen returns
 * on a new task.
 */
public class LogoutJobTest extends AppJobs {

    @Test
    public void logoutModuleLogsOutToTheStartScreen() {
        signIn(server);

        reactModule(LogoutModule.class).logout();

        Intent start = shadowOf(app()).getNextStartedActivity();
        assertLoggedOutTo(start);
        SplashScreenActivity splash = follow(start, SplashScreenActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.developmentTools).getVisibility());
    }

    @Test
    public void rejectedSessionLogsOutOnStart() throws Exception {
        signIn(server);
        // The server restarts, forgetting the session, and the user's id has changed there.
        changeServerData("\"password\": \"1001\"", "\"password\": \"1002\"");

        SplashScreenActivity splash = launch();
        waitFor("the logout", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertLoggedOutTo(shadowOf(splash).getNextStartedActivity());
    }

    private static void assertLoggedOutTo(Intent start) {
        assertEquals(SplashScreenActivity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(!((MainApplication) app()).isUserLoggedin());
        assertNull(UserDataManager.getInstance().getLoginFirstKeyStr());
    }
}
