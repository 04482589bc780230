/*
 * Launches SplashScreenActivity in three states and checks where it routes. With nobody signed in
 * the development panel stays visible. After signIn the panel is hidden, NavigationActivity starts
 * and the splash finishes. With a stored chat push tapped, the deep-linking preference is set,
 * chat opens over home, and the push no longer counts as a chat message afterwards.
 */
package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;

import org.junit.Test;

/**
 * Start: the launcher's SplashScreenActivity routes by state: the development tools when
 * nobody is logged in, home when somebody is, and chat over home for a stored chat push.
 */
public class StartJobTest extends AppJobs {

    @Test
    public void loggedOutDevelopmentBuildShowsTheToolsPanel() {
        SplashScreenActivity splash = launch();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.developmentTools).getVisibility());
        // The panel's Start button text must be on screen, not merely the container visible.
        assertTrue(visibleText(splash.getWindow().getDecorView()).contains("Start"));
    }

    @Test
    public void restartWhileLoggedInGoesStraightHome() {
        signIn(server);

        SplashScreenActivity splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.developmentTools).getVisibility());
        next(splash, NavigationActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedChatPushOpensChatOverHome() {
        signIn(server);
        // The stored payload is a JSON array holding one chat push for conversation c-1.
        SplashScreenActivity splash = tapStoredPush("[{\"lpid\":\"chat\",\"type\":\"chat\",\"conversationId\":\"c-1\"}]");
        assertTrue(PreferencesDataManager.getInstance().getCommonPrefBool("PREF_SHOULD_DO_DEEP_LINKING", false));

        assertOpensChatOverHome(splash, "c-1");
        // isChatMessage is false once the routing has consumed the stored push, so a later start
        // will not reopen the chat.
        assertTrue("read once", !PushNotificationsDataManager.getInstance().isChatMessage(app()));
    }
}
