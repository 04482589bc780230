package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.StubServer;

/**
 * J2 development tools panel: server URL, locale, Mixpanel and one-app-for-all toggles, Start.
 */
@RunWith(RobolectricTestRunner.class)
public class DevelopmentPanelJobTest {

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
    public void startWithTheServerAddressOpensTheLoginScreen() {
        SplashScreenActivity splash = AppJobs.launch();
        assertEquals("en", ((Spinner) splash.findViewById(R.id.DevLocaleSpinner)).getSelectedItem());
        splash.findViewById(R.id.mixpanelButton).performClick();
        AppJobs.startOnServer(splash, server, false);

        assertEquals(View.GONE, splash.findViewById(R.id.developmentTools).getVisibility());
        LoginActivity login = AppJobs.next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(server.url(), ThemeDataSourceManager.getInstance(login).themeServerUrl(login));
        assertTrue(PreferencesDataManager.getInstance().getCommonPrefBool("isMixpanelOn", false));
        assertTrue(AppJobs.visibleText(login.getWindow().getDecorView()).contains("Login"));
    }

    @Test
    public void oneAppForAllAsksForTheCompanyCodeAfterTheSplash() {
        SplashScreenActivity splash = AppJobs.launch();
        AppJobs.startOnServer(splash, server, true);

        assertTrue(PreferencesDataManager.getInstance().getCommonPrefBool("isOneAppForAll", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppJobs.next(splash, CompanyCodeActivity.class);
        assertTrue(splash.isFinishing());
    }
}
