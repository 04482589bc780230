/*
 * Checks ContentActivity's two ways back on lessons opened through Lessons: the toolbar's home
 * item and the system back. toolbarBack sends the home item to onOptionsItemSelected and returns
 * whatever alert is then shown, or null when the screen left without asking. The tests cover a
 * lesson type that ends the screen at once, the exit prompt and its two buttons, and the page's
 * "safeBack" call that skips the prompt. They also cover the web view's own history and a quiz,
 * where the system back is ignored.
 */
package com.elvero.communityfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.common.Availablity;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Leaving a lesson: the toolbar's back asks first unless the page allowed a safe back; the system back
 * goes back in the page, and does nothing in a quiz.
 */
public class ContentBackRulesTest extends AppJobs {

    private static AlertDialog toolbarBack(ContentActivity activity) {
        // A RoboMenuItem carrying android.R.id.home is the toolbar's up item as
        // onOptionsItemSelected receives it.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        return shownAlert();
    }

    @Test
    public void aLessonThatIsNeitherPageNorQuizEndsTheScreen() {
        // A plain Dataunit, neither an Info page nor a Quiz, with id "1", name "Welcome", state
        // Available and 0.
        Intent intent = new Intent(app(), ContentActivity.class)
                .putExtra(ContentActivity.EXTRA_LESSON, new Dataunit("1", "Welcome", Availablity.State.Available, 0));
        // The activity is already destroyed when launch returns it, so it ended the screen during
        // start-up.
        assertTrue(launch(intent).isDestroyed());
    }

    @Test
    public void toolbarBackAsksBeforeLeavingALesson() throws Exception {
        ContentActivity activity = Lessons.openWelcomePage(server);

        AlertDialog dialog = toolbarBack(activity);
        assertEquals(activity.getString(R.string.should_exit_lesson), shadowOf(dialog).getMessage().toString());
        // Negative means stay: the dialog closes and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the dialog to close", () -> !dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second toolbar back asks again; positive confirms, and the finish is waited for rather
        // than expected at once.
        toolbarBack(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("leaving", activity::isFinishing);
    }

    @Test
    public void afterThePageAllowsASafeBackTheToolbarBackLeavesAtOnce() throws Exception {
        ContentActivity activity = Lessons.openWelcomePage(server);

        // Calls the page's "safeBack" bridge method on the lesson's web view.
        callFromPage(activity.findViewById(R.id.webview), "safeBack");
        waitFor("the safe back", () -> true);

        // After the safe back no alert is shown, and the activity is already finishing.
        assertNull(toolbarBack(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemBackGoesBackInThePageFirst() throws Exception {
        ContentActivity activity = Lessons.openWelcomePage(server);
        SmartContentWebView webView = activity.findViewById(R.id.webview);

        // With history, the system back makes the web view go back one step, and no alert appears.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertNull(shownAlert());

        // Without history, the system back falls through to the same exit prompt as the toolbar.
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.should_exit_lesson),
                shadowOf(shownAlert()).getMessage().toString());
    }

    @Test
    public void inAQuizSystemBackDoesNothingAndTheToolbarBackAsks() throws Exception {
        ContentActivity activity = Lessons.openQuiz(server);
        // The answer button appears once the quiz has loaded, so back is tried only on a loaded
        // quiz.
        waitFor("the quiz", () -> activity.findViewById(R.id.answer_button) != null);

        activity.onBackPressed();
        assertNull(shownAlert());
        assertFalse(activity.isFinishing());

        // A quiz asks with should_exit_quiz instead of should_exit_lesson.
        assertEquals(activity.getString(R.string.should_exit_quiz), shadowOf(toolbarBack(activity)).getMessage().toString());
    }
}
