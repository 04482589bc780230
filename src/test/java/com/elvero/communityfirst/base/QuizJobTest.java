package com.elvero.communityfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * J17: a quiz opened from the home screen shows its questions, hearts and progress; right answers end
 * in the success screen, the server gets completed and each answer, Continue closes the quiz, and the
 * next login has it complete.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizJobTest {

    private StubServer server;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void freshAppWhereSoundsCanPlay() throws Exception {
        Lessons.freshApp();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        Lessons.dropSingletons();
    }

    @Test
    public void rightAnswersEndInTheSuccessScreenAndAreReported() throws Exception {
        server = Lessons.startServer();
        Lessons.login(server);
        ContentActivity activity = Lessons.openFromHome("CONTENT_PAGE", Lessons.QUIZ_ID, "Safety quiz", "quiz");

        Lessons.answer(activity, "4");
        ProgressBar progress = activity.findViewById(R.id.quiz_progress_bar);
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ContentQuizRemainingLifesLayout)).getChildCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ContentQuizMaxLifesBackgroundLayout)).getChildCount());
        Lessons.answer(activity, "Red");
        assertEquals(50, progress.getProgress());
        Lessons.waitFor("the success screen", () -> activity.findViewById(R.id.well_done_text) != null
                && activity.findViewById(R.id.well_done_text).isShown());

        assertEquals(100, progress.getProgress());
        assertEquals("Safety quiz", ((TextView) activity.findViewById(R.id.quiz_name)).getText().toString());
        Lessons.waitFor("SetObject", () -> Lessons.result(server, Lessons.QUIZ_ID) != null);
        assertEquals("1", Lessons.result(server, Lessons.QUIZ_ID).get("completed"));
        assertEquals(Map.of("1", "11", "2", "21"), Lessons.result(server, Lessons.QUIZ_ID).get("answers"));
        Lessons.waitFor("onSetObject", () -> ShadowLog.getLogsForTag("RCTDeviceEventEmitter").stream()
                .anyMatch(log -> log.msg.equals("emit onSetObject " + Lessons.QUIZ_ID)));
        assertEquals(2, players.stream().filter(p -> p.getSourceResId() == R.raw.right_answer
                && p.getState() != ShadowMediaPlayer.State.PREPARED).count());

        activity.findViewById(R.id.quiz_success_continue_btn).performClick();
        assertTrue(activity.isFinishing());

        assertEquals("available", Lessons.learningPathLesson(1).getString("state"));
        Lessons.login(server);
        assertEquals(Lessons.QUIZ_ID, Lessons.learningPathLesson(1).getString("id"));
        assertEquals("complete", Lessons.learningPathLesson(1).getString("state"));
    }
}
