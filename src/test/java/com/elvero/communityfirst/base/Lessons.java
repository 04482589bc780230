package com.elvero.communityfirst.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * What the lesson tests add to AppJobs: stubs/server's info page and quiz opened after a login, what the server
 * recorded of them, the lessons as the login gave them, the quiz's answers and sounds.
 */
final class Lessons {

    static final String INFO_ID = "101";
    static final String QUIZ_ID = "102";

    private Lessons() {
    }

    /**
     * Logs in, opens the info page "Welcome" from the home screen in ContentActivity and waits until its page is
     * loaded.
     */
    static ContentActivity openWelcomePage(StubServer server) throws Exception {
        return openWelcomePage(server, "CONTENT_PAGE");
    }

    /**
     * The same, with the flow level (CONTENT_PAGE or FULL_SCREEN_CONTENT_PAGE).
     */
    static <T extends Activity> T openWelcomePage(StubServer server, String flowLevel) throws Exception {
        AppJobs.logIn(server);
        T activity = AppJobs.openFromHome(flowLevel, INFO_ID, "Welcome", "page");
        SmartContentWebView webView = activity.findViewById(R.id.webview);
        AppJobs.waitFor("the page", () -> shadowOf(webView).getLastLoadedUrl() != null);
        return activity;
    }

    /**
     * Logs in and opens the quiz "Safety quiz" from the home screen.
     */
    static ContentActivity openQuiz(StubServer server) throws Exception {
        AppJobs.logIn(server);
        return AppJobs.openFromHome("CONTENT_PAGE", QUIZ_ID, "Safety quiz", "quiz");
    }

    /**
     * What the server recorded from SetObject for the test user and the object, or null.
     */
    static Map<String, Object> result(StubServer server, String objectId) {
        Map<String, Map<String, Object>> results = server.results().get(AppJobs.USER_ID);
        return results == null ? null : results.get(objectId);
    }

    /**
     * The lesson at this index of chapter 1 of course 1 of the learning path "7", as the last login gave it to the
     * app (the home screen shows it from there).
     */
    static JSONObject learningPathLesson(int index) throws Exception {
        return new JSONObject(PreferencesDataManager.getInstance().getCommonPrefString("PREF_LOGIN_DATA_KEY_STR"))
                .getJSONArray("appBuilder").getJSONObject(0).getJSONArray("data").getJSONObject(0)
                .getJSONArray("categories").getJSONObject(0).getJSONArray("subCategories").getJSONObject(index);
    }

    /**
     * Waits for the quiz to show an answer with this text and taps it.
     */
    static void answer(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        AppJobs.waitFor("the answer " + text, () -> answerButton(root, text) != null);
        answerButton(root, text).performClick();
    }

    private static View answerButton(View root, String text) {
        return AppJobs.findView(root, view -> view.getId() == R.id.answer_button && view instanceof TextView
                && ((TextView) view).getText().toString().equals(text) && view.isShown());
    }

    /**
     * Lets the quiz's sounds play (each 100 ms long); returns the players the app creates, as it creates them.
     */
    static List<ShadowMediaPlayer> playSounds() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }
}
