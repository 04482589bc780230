/*
 * Checks the quiz's penalty rules on ContentActivity. A wrong answer opens a dialog that shows the
 * right answer and its feedback, and the test reads that dialog through ShadowDialog. With three
 * hearts, one mistake leaves the quiz completed. When the stub data is cut to one heart, a single
 * mistake leads to the failure screen and a report that the quiz is not completed. Media players
 * are collected before each test so the sounds played can be counted.
 */
package com.elvero.communityfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

/**
 * The quiz's rules: a wrong answer shows the right one with the feedback and costs a heart; losing the
 * last heart ends in the failure screen and the quiz is reported not completed.
 */
public class QuizRulesTest extends AppJobs {

    /**
     * Filled by the create listener from Lessons.playSounds, and set afresh for every test.
     */
    private List<ShadowMediaPlayer> players;

    @Before
    public void soundsCanPlay() {
        players = Lessons.playSounds();
    }

    /**
     * Answers wrong and returns the right-answer popup.
     */
    private Dialog answerWrong(ContentActivity activity, String text) {
        Lessons.answer(activity, text);
        // Only the latest dialog is looked at, and it must hold popup_correct_answer, so a
        // different dialog showing first does not end the wait.
        waitFor("the right-answer popup", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_correct_answer) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aWrongAnswerShowsTheRightOneAndCostsAHeart() throws Exception {
        ContentActivity activity = Lessons.openQuiz(server);

        Dialog popup = answerWrong(activity, "3");
        assertEquals("4", ((TextView) popup.findViewById(R.id.popup_correct_answer)).getText().toString());
        assertEquals("Two plus two is four.", ((TextView) popup.findViewById(R.id.incorrect_feedback)).getText().toString());
        // The wrong answer created exactly one wrong-answer player.
        assertEquals(1, players.stream().filter(p -> p.getSourceResId() == R.raw.wrong_answer).count());

        popup.findViewById(R.id.popup_next_btn).performClick();
        Lessons.answer(activity, "Red");

        LinearLayout hearts = activity.findViewById(R.id.ContentQuizRemainingLifesLayout);
        // With three hearts, one wrong answer hides the last one (index 2) and leaves the one
        // before it visible.
        assertEquals(View.VISIBLE, hearts.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, hearts.getChildAt(2).getVisibility());
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.quiz_progress_bar)).getProgress());
        waitFor("the success screen", () -> activity.findViewById(R.id.well_done_text) != null
                && activity.findViewById(R.id.well_done_text).isShown());
        waitFor("SetObject", () -> Lessons.result(server, Lessons.QUIZ_ID) != null);
        assertEquals("1", Lessons.result(server, Lessons.QUIZ_ID).get("completed"));
        // Question 1 records the wrong answer that was actually chosen, and the quiz still counts
        // as completed after losing one heart.
        assertEquals(Map.of("1", "12", "2", "21"), Lessons.result(server, Lessons.QUIZ_ID).get("answers"));
    }

    @Test
    public void losingTheLastHeartEndsInTheFailureScreen() throws Exception {
        // Cuts the quiz to one heart in the stub data; this must come before openQuiz, because the
        // login inside it reads that data.
        changeServerData("\"numLifes\": 3", "\"numLifes\": 1");
        ContentActivity activity = Lessons.openQuiz(server);

        // This wrong answer takes the only heart, and the failure screen comes only after the
        // popup's next button.
        answerWrong(activity, "5").findViewById(R.id.popup_next_btn).performClick();
        waitFor("the failure screen", () -> activity.findViewById(R.id.quiz_failure_try_again) != null
                && activity.findViewById(R.id.quiz_failure_try_again).isShown());

        waitFor("SetObject", () -> Lessons.result(server, Lessons.QUIZ_ID) != null);
        // Only the one question that was answered is reported, and the quiz is marked not
        // completed.
        assertEquals("0", Lessons.result(server, Lessons.QUIZ_ID).get("completed"));
        assertEquals(Map.of("1", "13"), Lessons.result(server, Lessons.QUIZ_ID).get("answers"));
        // Continue on the failure screen closes the quiz as well.
        activity.findViewById(R.id.quiz_failure_continue_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
