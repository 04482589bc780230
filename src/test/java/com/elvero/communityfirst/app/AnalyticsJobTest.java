package com.elvero.communityfirst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Analytics: with the development panel's Mixpanel toggle on, a login identifies the user to
 * Mixpanel and tracks the login; Flurry gets the user id. (The course view through MixpanelModule
 * is in ModulesJobTest.)
 */
public class AnalyticsJobTest extends AppJobs {

    @Test
    public void loginReachesMixpanelAndFlurry() {
        NavigationActivity home = signIn(server, true);

        MixpanelAPI mixpanel = MixpanelAPI.getInstance(home, home.getString(R.string.mixpanel_token));
        assertEquals("42", mixpanel.getDistinctId());
        assertEquals("42", mixpanel.getPeople().getDistinctId());
        waitFor("the login event", () -> mixpanelEvents().stream().anyMatch(event -> event.contains("\"User Login\"")));
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("42")));
    }
}
