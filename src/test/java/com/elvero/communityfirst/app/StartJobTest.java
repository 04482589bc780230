package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elvero.communityfirst.app_v2.activities.ChatActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import server.StubServer;

/**
 * J1 start: the launcher's SplashScreenActivity routes by state: the development tools when
 * nobody is logged in, home when somebody is, and chat over home for a stored chat push.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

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
    public void loggedOutDevelopmentBuildShowsTheToolsPanel() {
        SplashScreenActivity splash = AppJobs.launch();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.developmentTools).getVisibility());
        assertTrue(AppJobs.visibleText(splash.getWindow().getDecorView()).contains("Start"));
    }

    @Test
    public void restartWhileLoggedInGoesStraightHome() {
        AppJobs.home(server);

        SplashScreenActivity splash = AppJobs.launch();
        assertEquals(View.GONE, splash.findViewById(R.id.developmentTools).getVisibility());
        AppJobs.next(splash, NavigationActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedChatPushOpensChatOverHome() {
        AppJobs.home(server);
        PushNotificationsDataManager.getInstance().savePushMessage(AppJobs.app(),
                "[{\"lpid\":\"chat\",\"type\":\"chat\",\"conversationId\":\"c-1\"}]");

        Intent tap = AppJobs.app().getPackageManager().getLaunchIntentForPackage(AppJobs.app().getPackageName())
                .putExtra("notification", 1);
        SplashScreenActivity splash = AppJobs.launch(tap);
        assertTrue(PreferencesDataManager.getInstance().getCommonPrefBool("PREF_SHOULD_DO_DEEP_LINKING", false));

        AppJobs.waitFor("home and chat", () -> splash.isFinishing());
        // Started together, home beneath chat; the last started comes first.
        Intent chat = shadowOf(splash).getNextStartedActivity();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c-1", ((HashMap<?, ?>) chat.getSerializableExtra("pageData")).get("conversationId"));
        assertTrue("read once", !PushNotificationsDataManager.getInstance().isChatMessage(AppJobs.app()));
    }
}
