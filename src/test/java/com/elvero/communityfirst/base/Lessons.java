package com.elvero.communityfirst.base;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.managers.GeoLocation.GeoLocationManager;
import com.elvero.communityfirst.base.managers.ImagesManager;
import com.elvero.communityfirst.base.managers.MixpanelManager;
import com.elvero.communityfirst.base.managers.MobiCookieManager;
import com.elvero.communityfirst.base.managers.PhoneNumberValidationDataManager;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.networking.Contracts.ThemeData;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.elvero.communityfirst.base.views.custom.SmartContentWebView.SmartContentWebView;
import com.facebook.react.bridge.Arguments;
import com.mobilesson.MainApplication;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * What the lesson tests share: a fresh app, stubs/server (optionally with its data file changed), a
 * login as the app does it, lessons opened from the home screen, and bounded waits on the main looper.
 */
final class Lessons {

    static final String USER_ID = "42";
    static final String INFO_ID = "101";
    static final String QUIZ_ID = "102";

    private Lessons() {
    }

    /**
     * Starts stubs/server on a free port; each pair of strings replaces a text of its data file.
     */
    static StubServer startServer(String... replacements) throws Exception {
        String data = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        return StubServer.start(0, file.getPath());
    }

    /**
     * Points the app at the server as the development panel does, then logs in as the login screen
     * does, through the app's request manager.
     */
    static void login(StubServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeData theme = new ThemeData();
        theme.themeServerURL = server.url();
        theme.themeClientName = "demo-client";
        ThemeDataSourceManager.getInstance(app).saveThemeData(app, theme, null);
        String earlierToken = UserDataManager.getInstance().getToken();
        UserDataManager.getInstance().setLoginFirstKeyStr("Dana Test");
        UserDataManager.getInstance().setLoginSecondKeyStr("1001");
        MobiLessonRequestManager.PerformLoginRequest(app, null);
        waitFor("login", () -> UserDataManager.getInstance().getToken() != null
                && !UserDataManager.getInstance().getToken().equals(earlierToken));
    }

    /**
     * The app's singletons outlive a test in Robolectric; they are dropped and the application's
     * onCreate runs again, so each test starts as a new process would.
     */
    static void freshApp() throws Exception {
        dropSingletons();
        RuntimeEnvironment.getApplication().onCreate();
    }

    static void dropSingletons() throws Exception {
        Field queueOwner = ConnectionHandler.class.getDeclaredField("mInstance");
        queueOwner.setAccessible(true);
        ConnectionHandler connectionHandler = (ConnectionHandler) queueOwner.get(null);
        if (connectionHandler != null) {
            connectionHandler.getRequestQueue().stop();
        }
        for (Class<?> singleton : new Class<?>[]{ConnectionHandler.class, PreferencesDataManager.class,
                UserDataManager.class, ThemeDataSourceManager.class, AppData.class, PushNotificationsDataManager.class,
                PhoneNumberValidationDataManager.class, MixpanelManager.class, MobiCookieManager.class,
                ImagesManager.class, ReactManager.class, GeoLocationManager.class, MainApplication.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /**
     * Opens a lesson of stubs/server's learning path "7" as the home screen's JS does: the home
     * screen, then TransitionModule.transitTo with the flow level (CONTENT_PAGE or
     * FULL_SCREEN_CONTENT_PAGE) and the lesson; the screen the home starts is shown over it.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openFromHome(String flowLevel, String id, String name, String type) throws Exception {
        ActivityController<NavigationActivity> home = Robolectric.buildActivity(NavigationActivity.class).setup();
        Map<String, Object> lesson = new LinkedHashMap<>();
        lesson.put("id", Integer.valueOf(id));
        lesson.put("name", name);
        lesson.put("type", type);
        lesson.put("courseId", 1);
        lesson.put("sectionId", 11);
        lesson.put("sectionIndex", 0);
        lesson.put("lpid", "7");
        ReactManager.getInstance().getReactInstanceManager(RuntimeEnvironment.getApplication()).getCurrentReactContext()
                .getNativeModule(TransitionModule.class).transitTo(flowLevel, Arguments.makeNativeMap(lesson));
        Intent[] started = new Intent[1];
        waitFor("the lesson to open", () -> (started[0] = shadowOf(home.get()).getNextStartedActivity()) != null);
        home.pause();
        Class<T> screen = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /**
     * What the server recorded from SetObject for the test user and the object, or null.
     */
    static Map<String, Object> result(StubServer server, String objectId) {
        Map<String, Map<String, Object>> results = server.results().get(USER_ID);
        return results == null ? null : results.get(objectId);
    }

    /**
     * The lesson at this index of chapter 1 of course 1 of the learning path "7", as the last login
     * gave it to the app (the home screen shows it from there).
     */
    static JSONObject learningPathLesson(int index) throws Exception {
        return new JSONObject(PreferencesDataManager.getInstance().getCommonPrefString("PREF_LOGIN_DATA_KEY_STR"))
                .getJSONArray("appBuilder").getJSONObject(0).getJSONArray("data").getJSONObject(0)
                .getJSONArray("categories").getJSONObject(0).getJSONArray("subCategories").getJSONObject(index);
    }

    /**
     * Runs the main looper (its clock moving 50 ms a round) until the condition holds, for at most
     * about 15 s.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits for the quiz to show an answer with this text and taps it.
     */
    static void answer(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitFor("the answer " + text, () -> findText(root, R.id.answer_button, text) != null);
        findText(root, R.id.answer_button, text).performClick();
    }

    /**
     * The alert dialog on screen, not counting the loading dialogs, or null.
     */
    static AlertDialog shownAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing() ? dialog : null;
    }

    /**
     * Calls a method of the web view's bridge as the page's JavaScript does.
     */
    static void callFromPage(WebView webView, String method, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(SmartContentWebView.BRIDGE_NAME);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("the bridge has no " + method);
    }

    /**
     * The first shown view with this id whose text is the given one, or null.
     */
    static TextView findText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text)
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
