/*
 * Opens the welcome info page through Lessons on the "FULL_SCREEN_CONTENT_PAGE" route and checks
 * that FullScreenContentActivity hides the toolbar. Continue still finishes it and sends the
 * server a result marking the info lesson completed.
 */
package com.elvero.communityfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.FullScreenContentActivity;
import com.elvero.communityfirst.app.R;

import org.junit.Test;

/**
 * Full-screen content is the same lesson without the toolbar.
 */
public class FullScreenContentJobTest extends AppJobs {

    @Test
    public void anInfoPageShowsWithoutTheToolbarAndReportsCompletion() throws Exception {
        FullScreenContentActivity activity = Lessons.openWelcomePage(server, "FULL_SCREEN_CONTENT_PAGE");

        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        activity.findViewById(R.id.ContentInfoContinueBtn).performClick();

        assertTrue(activity.isFinishing());
        // The result reaches the mock server after the activity finishes, so it is polled;
        // "completed" must be "1".
        waitFor("SetObject", () -> Lessons.result(server, Lessons.INFO_ID) != null);
        assertEquals("1", Lessons.result(server, Lessons.INFO_ID).get("completed"));
    }
}
