/*
 * Drives the quiz on ContentActivity from start to end through the Lessons helpers. Each test logs
 * in against the stub server, opens the quiz from the home screen and taps answers by their text.
 * The first test follows the screen, the SetObject record, the emitted event, the sounds and the
 * lesson state at the next login. The second checks that the success screen still closes the quiz
 * after the system recreates the activity. Sound players are collected by a listener that is set
 * before each test, so it is in place before the quiz opens.
 */
package com.elvero.communityfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

/**
 * A quiz opened from the home screen shows its questions, hearts and progress; right answers end
 * in the success screen, the server gets completed and each answer, Continue closes the quiz, and the
 * next login has it complete.
 */
public class QuizJobTest extends AppJobs {

    /**
     * Filled by the create listener from Lessons.playSounds as the app makes media players, and
     * set afresh for every test by soundsCanPlay.
     */
    private List<ShadowMediaPlayer> players;

    @Before
    public void soundsCanPlay() {
        players = Lessons.playSounds();
    }

    @Test
    public void rightAnswersEndInTheSuccessScreenAndAreReported() throws Exception {
        ContentActivity activity = Lessons.openQuiz(server);

        Lessons.answer(activity, "4");
        ProgressBar progress = activity.findViewById(R.id.quiz_progress_bar);
        // Three hearts remain and there are three heart slots, which matches numLifes 3 in the
        // stub data.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ContentQuizRemainingLifesLayout)).getChildCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ContentQuizMaxLifesBackgroundLayout)).getChildCount());
        Lessons.answer(activity, "Red");
        // Right after the second and last tap the bar still reads 50, one of two questions done;
        // it reaches 100 only once the success screen is up.
        assertEquals(50, progress.getProgress());
        waitFor("the success screen", () -> activity.findViewById(R.id.well_done_text) != null
                && activity.findViewById(R.id.well_done_text).isShown());

        assertEquals(100, progress.getProgress());
        assertEquals("Safety quiz", ((TextView) activity.findViewById(R.id.quiz_name)).getText().toString());
        waitFor("SetObject", () -> Lessons.result(server, Lessons.QUIZ_ID) != null);
        assertEquals("1", Lessons.result(server, Lessons.QUIZ_ID).get("completed"));
        // The answers are kept per question number, with one entry for each of the two questions.
        assertEquals(Map.of("1", "11", "2", "21"), Lessons.result(server, Lessons.QUIZ_ID).get("answers"));
        // Waits until the log tagged RCTDeviceEventEmitter shows the onSetObject event for this
        // quiz.
        waitFor("onSetObject", () -> ShadowLog.getLogsForTag("RCTDeviceEventEmitter").stream()
                .anyMatch(log -> log.msg.equals("emit onSetObject " + Lessons.QUIZ_ID)));
        // Each right answer plays the right-answer sound, so two such players must have gone past
        // the merely prepared state.
        assertEquals(2, players.stream().filter(p -> p.getSourceResId() == R.raw.right_answer
                && p.getState() != ShadowMediaPlayer.State.PREPARED).count());

        activity.findViewById(R.id.quiz_success_continue_btn).performClick();
        assertTrue(activity.isFinishing());

        // The stored login data still shows the quiz as available; only a new login brings the
        // server's complete state, and index 1 is first checked to be the quiz itself.
        assertEquals("available", Lessons.learningPathLesson(1).getString("state"));
        logIn(server);
        assertEquals(Lessons.QUIZ_ID, Lessons.learningPathLesson(1).getString("id"));
        assertEquals("complete", Lessons.learningPathLesson(1).getString("state"));
    }

    @Test
    public void continueOnTheSuccessScreenRecreatedByTheSystemClosesTheQuiz() throws Exception {
        ContentActivity activity = Lessons.openQuiz(server);
        Lessons.answer(activity, "4");
        Lessons.answer(activity, "Red");
        waitFor("the success screen", () -> activity.findViewById(R.id.quiz_success_continue_btn) != null);

        // recreate() destroys the activity and builds a new instance, as on a configuration
        // change; the restored success screen must still have a working Continue button.
        ContentActivity recreated = (ContentActivity) controller(activity).recreate().get();
        recreated.findViewById(R.id.quiz_success_continue_btn).performClick();
        assertTrue(recreated.isFinishing());
    }
}
