package com.elvero.communityfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elvero.communityfirst.app.FullScreenContentActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * J18: full-screen content is the same lesson without the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenContentJobTest {

    private StubServer server;

    @Before
    public void freshApp() throws Exception {
        Lessons.freshApp();
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        Lessons.dropSingletons();
    }

    @Test
    public void anInfoPageShowsWithoutTheToolbarAndReportsCompletion() throws Exception {
        server = Lessons.startServer();
        Lessons.login(server);
        FullScreenContentActivity activity = Lessons.openFromHome("FULL_SCREEN_CONTENT_PAGE", Lessons.INFO_ID, "Welcome", "page");
        final SmartContentWebView webView = activity.findViewById(R.id.webview);
        Lessons.waitFor("the page", () -> shadowOf(webView).getLastLoadedUrl() != null);

        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        activity.findViewById(R.id.ContentInfoContinueBtn).performClick();

        assertTrue(activity.isFinishing());
        Lessons.waitFor("SetObject", () -> Lessons.result(server, Lessons.INFO_ID) != null);
        assertEquals("1", Lessons.result(server, Lessons.INFO_ID).get("completed"));
    }
}
