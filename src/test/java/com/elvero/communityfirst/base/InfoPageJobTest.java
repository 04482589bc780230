/*
 * Opens the welcome info page through Lessons and checks what ContentActivity shows and reports.
 * page reads the HTML that the web view last loaded from the file its url points at, so the filled
 * template can be searched as text. The tests cover the text direction and the filled greeting.
 * Continue and the page's own "done" call each send a completed result to the mock server, and a
 * new login then shows the lesson complete. A Hebrew theme gives a right-to-left body, and server
 * data that disables the native button hides Continue.
 */
package com.elvero.communityfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.networking.Contracts.ThemeData;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An info page opened from the home screen shows the server's page with its placeholders filled,
 * and Continue (or the page's own done) reports it completed and closes; the next login has it complete.
 */
public class InfoPageJobTest extends AppJobs {

    /**
     * The page the web view loaded, with its placeholders filled.
     */
    private static String page(SmartContentWebView webView) throws Exception {
        // Uri.getPath drops the scheme of the last loaded file url, leaving a local path that is
        // read whole as UTF-8.
        return new String(Files.readAllBytes(new File(Uri.parse(shadowOf(webView).getLastLoadedUrl()).getPath()).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void continueOnTheFilledPageReportsItCompleted() throws Exception {
        ContentActivity activity = Lessons.openWelcomePage(server);
        SmartContentWebView webView = activity.findViewById(R.id.webview);

        String page = page(webView);
        // With no theme locale saved the body is left-to-right, and the greeting placeholder holds
        // the signed-in user's name.
        assertTrue(page, page.contains("<body dir='ltr'>"));
        assertTrue(page, page.contains("Hello Dana Test"));
        assertEquals("Welcome", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        View continueButton = activity.findViewById(R.id.ContentInfoContinueBtn);
        assertEquals(View.VISIBLE, continueButton.getVisibility());

        continueButton.performClick();

        assertTrue(activity.isFinishing());
        // The result reaches the mock server after the finish, so it is polled.
        waitFor("SetObject", () -> Lessons.result(server, Lessons.INFO_ID) != null);
        assertEquals("1", Lessons.result(server, Lessons.INFO_ID).get("completed"));
        // The React side hears of it too: the emitter logs "emit onSetObject" followed by the
        // lesson id.
        waitFor("onSetObject", () -> ShadowLog.getLogsForTag("RCTDeviceEventEmitter").stream()
                .anyMatch(log -> log.msg.equals("emit onSetObject " + Lessons.INFO_ID)));

        // The learning path from the first login still shows the lesson as available; only after
        // logIn fetches it again is the lesson complete.
        assertEquals("available", Lessons.learningPathLesson(0).getString("state"));
        logIn(server);
        assertEquals(Lessons.INFO_ID, Lessons.learningPathLesson(0).getString("id"));
        assertEquals("complete", Lessons.learningPathLesson(0).getString("state"));
    }

    @Test
    public void aHebrewCompanysPageIsRightToLeft() throws Exception {
        // A saved theme with locale "he" must be in place before the page opens, because the page
        // is filled when it opens.
        ThemeData theme = new ThemeData();
        theme.themeLocale = "he";
        ThemeDataSourceManager.getInstance(app()).saveThemeData(app(), theme, null);
        ContentActivity activity = Lessons.openWelcomePage(server);

        String page = page(activity.findViewById(R.id.webview));
        assertTrue(page, page.contains("<body dir='rtl'>"));
    }

    @Test
    public void thePagesOwnDoneReportsItCompleted() throws Exception {
        ContentActivity activity = Lessons.openWelcomePage(server);

        // Calls the page's "done" bridge method instead of tapping the native button.
        callFromPage(activity.findViewById(R.id.webview), "done");
        waitFor("SetObject", () -> Lessons.result(server, Lessons.INFO_ID) != null);

        assertTrue(activity.isFinishing());
        assertEquals("1", Lessons.result(server, Lessons.INFO_ID).get("completed"));
    }

    @Test
    public void aPageThatDisablesTheNativeButtonHasNone() throws Exception {
        // Swaps the enable value for disable in the server data before the page is fetched.
        changeServerData("\"nativeOkButtonDisplay\": \"enable\"", "\"nativeOkButtonDisplay\": \"disable\"");
        ContentActivity activity = Lessons.openWelcomePage(server);

        // The native button is gone, and opening the page alone does not finish the activity.
        assertEquals(View.GONE, activity.findViewById(R.id.ContentInfoContinueBtn).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
