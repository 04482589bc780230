package com.elvero.communityfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import server.StubServer;

/**
 * Leaving a lesson: the toolbar's back asks first unless the page allowed a safe back; the system back
 * goes back in the page, and does nothing in a quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentBackRulesTest {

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

    private ContentActivity open(String id, String name, String type) throws Exception {
        server = Lessons.startServer();
        Lessons.login(server);
        ContentActivity activity = Lessons.openFromHome("CONTENT_PAGE", id, name, type);
        Lessons.waitFor("the lesson", () -> activity.findViewById(R.id.webview) != null
                ? shadowOf((SmartContentWebView) activity.findViewById(R.id.webview)).getLastLoadedUrl() != null
                : activity.findViewById(R.id.answer_button) != null);
        return activity;
    }

    private static AlertDialog toolbarBack(ContentActivity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        return Lessons.shownAlert();
    }

    @Test
    public void toolbarBackAsksBeforeLeavingALesson() throws Exception {
        ContentActivity activity = open(Lessons.INFO_ID, "Welcome", "page");

        AlertDialog dialog = toolbarBack(activity);
        assertEquals(activity.getString(R.string.should_exit_lesson), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Lessons.waitFor("the dialog to close", () -> !dialog.isShowing());
        assertFalse(activity.isFinishing());

        toolbarBack(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Lessons.waitFor("leaving", activity::isFinishing);
    }

    @Test
    public void afterThePageAllowsASafeBackTheToolbarBackLeavesAtOnce() throws Exception {
        ContentActivity activity = open(Lessons.INFO_ID, "Welcome", "page");

        Lessons.callFromPage(activity.findViewById(R.id.webview), "safeBack");
        Lessons.waitFor("the safe back", () -> true);

        assertNull(toolbarBack(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemBackGoesBackInThePageFirst() throws Exception {
        ContentActivity activity = open(Lessons.INFO_ID, "Welcome", "page");
        SmartContentWebView webView = activity.findViewById(R.id.webview);

        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertNull(Lessons.shownAlert());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.should_exit_lesson),
                shadowOf(Lessons.shownAlert()).getMessage().toString());
    }

    @Test
    public void inAQuizSystemBackDoesNothingAndTheToolbarBackAsks() throws Exception {
        ContentActivity activity = open(Lessons.QUIZ_ID, "Safety quiz", "quiz");

        activity.onBackPressed();
        assertNull(Lessons.shownAlert());
        assertFalse(activity.isFinishing());

        assertEquals(activity.getString(R.string.should_exit_quiz), shadowOf(toolbarBack(activity)).getMessage().toString());
    }
}
