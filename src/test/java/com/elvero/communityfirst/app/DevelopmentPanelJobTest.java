/*
 * Exercises the splash screen's development panel. Each test launches SplashScreenActivity, sets
 * panel options, starts on the test server, then checks what was saved and which screen follows.
 * Starting hides the panel and finishes the splash. The Mixpanel and one-app-for-all choices land
 * in common preferences read through PreferencesDataManager. The locale test checks that building
 * the locale list leaves the configuration on the panel's locale, and that setLocale switches what
 * getString returns.
 */
package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;

import org.junit.Test;

import java.time.Duration;
import java.util.Locale;

/**
 * Development tools panel: server URL, locale, Mixpanel and one-app-for-all toggles, Start.
 */
public class DevelopmentPanelJobTest extends AppJobs {

    @Test
    public void startWithTheServerAddressOpensTheLoginScreen() {
        SplashScreenActivity splash = launch();
        assertEquals("en", ((Spinner) splash.findViewById(R.id.DevLocaleSpinner)).getSelectedItem());
        // The click turns the Mixpanel toggle on, checked later through the isMixpanelOn
        // preference; false below keeps one-app-for-all off, so login follows directly.
        splash.findViewById(R.id.mixpanelButton).performClick();
        startOnServer(splash, server, false);

        assertEquals(View.GONE, splash.findViewById(R.id.developmentTools).getVisibility());
        LoginActivity login = next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(server.url(), ThemeDataSourceManager.getInstance(login).themeServerUrl(login));
        assertTrue(PreferencesDataManager.getInstance().getCommonPrefBool("isMixpanelOn", false));
        assertTrue(visibleText(login.getWindow().getDecorView()).contains("Login"));
    }

    @Test
    public void theLocaleListKeepsThePanelsLocaleAndAnArabicPickReachesTheStrings() {
        SplashScreenActivity splash = launch();
        // The list probes every translated locale of the resources, then puts the panel's back.
        assertEquals(Locale.US, splash.getResources().getConfiguration().locale);
        // The English text confirms the resources still resolve for the US locale after the
        // probing.
        assertEquals("Navigate up", splash.getString(R.string.abc_action_bar_up_description));

        splash.setLocale("ar");
        // The expected value is the Arabic translation of the same resource, so a pass shows
        // setLocale changed the resources getString reads.
        assertEquals("\u0627\u0644\u062a\u0646\u0642\u0644 \u0625\u0644\u0649 \u0623\u0639\u0644\u0649",
                splash.getString(R.string.abc_action_bar_up_description));
    }

    @Test
    public void oneAppForAllAsksForTheCompanyCodeAfterTheSplash() {
        SplashScreenActivity splash = launch();
        startOnServer(splash, server, true);

        assertTrue(PreferencesDataManager.getInstance().getCommonPrefBool("isOneAppForAll", false));
        // With 1.5 seconds of main-looper time nothing has started yet, so the company-code screen
        // comes only after a longer wait inside next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        next(splash, CompanyCodeActivity.class);
        assertTrue(splash.isFinishing());
    }
}
