/*
 * Edits the server's version thresholds with changeServerData, then waits for the
 * UpdateAppDialogFragment tagged "dialog" to be resumed. Raising the lowest supported version
 * stops the start at the splash with a forced prompt. Raising only the recommended version lets
 * sign-in finish and shows the prompt on home. UpdateAppModule is then called as the prompt's JS
 * would call it, to open the store or dismiss.
 */
package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.fragments.UpdateAppDialogFragment;
import com.elvero.communityfirst.app_v2.modules.UpdateAppModule;

import org.junit.Test;

/**
 * App update: a version the server no longer supports (426) forces the update prompt, a
 * version below the recommended one offers it on home; UpdateAppModule's updateApp opens the
 * store page and dismiss closes the prompt; back on a forced update closes the app's screen.
 */
public class UpdateJobTest extends AppJobs {

    @Test
    public void unsupportedVersionForcesTheUpdate() throws Exception {
        // Raising the lowest supported version to 2.0 makes the server refuse the app's version.
        changeServerData("\"lowest\": \"1.0\"", "\"lowest\": \"2.0\"");
        SplashScreenActivity splash = launch();
        startOnServer(splash, server, false);

        UpdateAppDialogFragment prompt = prompt(splash);
        reactModule(UpdateAppModule.class).updateApp();
        waitFor("the store page", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The store page is started from the splash, the activity under the prompt.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent views the app's own package id in the market scheme.
        assertEquals("market://details?id=com.elvero.communityfirst.app", store.getDataString());

        // On a forced update, back finishes the activity under the prompt while the prompt itself
        // stays showing.
        prompt.getDialog().onBackPressed();
        assertTrue("back on a forced update leaves", splash.isFinishing());
        assertTrue(prompt.getDialog().isShowing());
    }

    @Test
    public void recommendedVersionOffersTheUpdateOnHome() throws Exception {
        // Only the recommended version rises, so the app is still supported and sign-in goes
        // through.
        changeServerData("\"recommended\": \"1.0\"", "\"recommended\": \"2.0\"");
        NavigationActivity home = signIn(server);

        UpdateAppDialogFragment prompt = prompt(home);
        reactModule(UpdateAppModule.class).dismiss();
        // Dismiss removes the fragment without closing home, unlike back on the forced prompt.
        waitFor("the prompt to close", () -> home.getFragmentManager().findFragmentByTag("dialog") == null);
        assertTrue(!home.isFinishing());
        assertNotNull(prompt);
    }

    private static UpdateAppDialogFragment prompt(Activity activity) {
        // The prompt counts as shown only once the fragment is resumed, not merely added, so calls
        // through UpdateAppModule reach a live dialog.
        waitFor("the update prompt", () -> activity.getFragmentManager().findFragmentByTag("dialog") instanceof UpdateAppDialogFragment
                && ((UpdateAppDialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).isResumed());
        return (UpdateAppDialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
    }
}
