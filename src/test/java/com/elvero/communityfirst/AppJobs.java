package com.elvero.communityfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MPConfig;
import com.elvero.communityfirst.app.ContentActivity;
import com.elvero.communityfirst.app.FullScreenContentActivity;
import com.elvero.communityfirst.app.LoginActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
import com.elvero.communityfirst.app_v2.activities.ChatActivity;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.logic.FirebaseActiveChatManager;
import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.common.services.AppIntentService;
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
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableNativeMap;
import com.mobilesson.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.StubServer;

/**
 * What the app's job tests share. A test class that extends it runs in Robolectric, each test from the same clean
 * state: the app's singletons dropped and the application's onCreate run again, as in a new process, with
 * stubs/server started in {@link #server}. The helpers launch the app, log in (through the screens or the request
 * manager), follow the screens the app starts (the previous one paused, as Android does), reach the React modules and
 * the web view's bridge as JS does, and wait on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppJobs {

    /** The user id stubs/server gives "Dana Test" with "1001". */
    public static final String USER_ID = "42";

    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    protected StubServer server;

    @Before
    public void freshAppAndServer() throws Exception {
        freshApp();
        server = startServer(0);
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        dropSingletons();
    }

    /**
     * stubs/server restarts on its port, each pair of strings replacing a text of its data file.
     */
    protected void changeServerData(String... replacements) throws Exception {
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        server = startServer(port, replacements);
    }

    /**
     * Starts stubs/server on the port (0: a free one); each pair of strings replaces a text of its data file.
     */
    public static StubServer startServer(int port, String... replacements) throws Exception {
        String data = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        // The logo is served from beside the data file.
        Files.copy(new File("stubs/server/logo.png").toPath(), new File(file.getParentFile(), "logo.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        StubServer started = StubServer.start(port, file.getPath());
        // Mixpanel, where the development panel turns it on, sends its events to this machine too.
        MPConfig.getInstance(RuntimeEnvironment.getApplication()).setServerURL(started.url());
        return started;
    }

    /**
     * The app's singletons outlive a test in Robolectric; they are dropped, so that the application's onCreate, run
     * again here, starts from a fresh state as a new process would.
     */
    public static void freshApp() throws Exception {
        dropSingletons();
        app().onCreate();
    }

    public static void dropSingletons() throws Exception {
        shown.clear();
        Field queueOwner = ConnectionHandler.class.getDeclaredField("mInstance");
        queueOwner.setAccessible(true);
        ConnectionHandler connectionHandler = (ConnectionHandler) queueOwner.get(null);
        if (connectionHandler != null) {
            connectionHandler.getRequestQueue().stop();
        }
        for (Class<?> singleton : new Class<?>[]{ConnectionHandler.class, PreferencesDataManager.class,
                UserDataManager.class, ThemeDataSourceManager.class, AppData.class, PushNotificationsDataManager.class,
                PhoneNumberValidationDataManager.class, MixpanelManager.class, MobiCookieManager.class,
                ImagesManager.class, ReactManager.class, GeoLocationManager.class, FirebaseActiveChatManager.class,
                MainApplication.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Its receivers belong to the screens of the test that made it.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // Its enqueuers hold the job scheduler of the application they first met.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Launches the app as the launcher does; a logged-out development build shows its tools panel.
     */
    public static SplashScreenActivity launch() {
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /**
     * Shows the activity the intent names, as Android starts it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            return show((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * In the development panel: types the server's address and presses Start.
     */
    public static void startOnServer(SplashScreenActivity splash, StubServer server, boolean oneAppForAll) {
        type(splash, R.id.DevServerURLEditText, server.url());
        if (oneAppForAll) {
            splash.findViewById(R.id.oneAppForAllButton).performClick();
        }
        splash.findViewById(R.id.startBtn).performClick();
    }

    /**
     * From a fresh launch to the login screen of the server's company.
     */
    public static LoginActivity loginScreen(StubServer server) {
        SplashScreenActivity splash = launch();
        startOnServer(splash, server, false);
        return next(splash, LoginActivity.class);
    }

    /**
     * Types the name and the id into the login screen and presses its button.
     */
    public static void submitLogin(LoginActivity login, String name, String id) {
        type(login, R.id.LoginPersonNameInput, name);
        type(login, R.id.LoginPersonIdInput, id);
        findView(login.getWindow().getDecorView(), view -> view instanceof Button
                && ((Button) view).getText().toString().equals(login.getString(R.string.login_button))).performClick();
    }

    /**
     * From a fresh launch through the login screen, as "Dana Test" with "1001", to the home screen.
     */
    public static NavigationActivity signIn(StubServer server) {
        return signIn(server, false);
    }

    /**
     * The same, with the development panel's Mixpanel toggle turned on or left off.
     */
    public static NavigationActivity signIn(StubServer server, boolean mixpanel) {
        SplashScreenActivity splash = launch();
        if (mixpanel) {
            splash.findViewById(R.id.mixpanelButton).performClick();
        }
        startOnServer(splash, server, false);
        LoginActivity login = next(splash, LoginActivity.class);
        submitLogin(login, "Dana Test", "1001");
        return next(login, NavigationActivity.class);
    }

    /**
     * A push stores its page data, and its notification's tap starts the splash with it; returns the splash.
     */
    public static SplashScreenActivity tapStoredPush(String messages) {
        PushNotificationsDataManager.getInstance().savePushMessage(app(), messages);
        return launch(new Intent(app(), SplashScreenActivity.class).putExtra("notification", 1));
    }

    /**
     * The splash finishes, having started the home and the chat over it with the conversation as its page data.
     */
    public static void assertOpensChatOverHome(SplashScreenActivity splash, String conversationId) {
        waitFor("home and chat", splash::isFinishing);
        // Started together, home beneath chat; Robolectric hands back the last started first.
        Intent chat = shadowOf(splash).getNextStartedActivity();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(conversationId, ((HashMap<?, ?>) chat.getSerializableExtra("pageData")).get("conversationId"));
    }

    /**
     * Points the app at the server as the development panel does, then logs in as "Dana Test" with "1001" as the
     * login screen does, through the app's request manager (which also schedules the login's reminders).
     */
    public static void logIn(StubServer server) throws Exception {
        ThemeData theme = new ThemeData();
        theme.themeServerURL = server.url();
        theme.themeClientName = "demo-client";
        ThemeDataSourceManager.getInstance(app()).saveThemeData(app(), theme, null);
        String earlierToken = UserDataManager.getInstance().getToken();
        UserDataManager.getInstance().setLoginFirstKeyStr("Dana Test");
        UserDataManager.getInstance().setLoginSecondKeyStr("1001");
        MobiLessonRequestManager.PerformLoginRequest(app(), null);
        waitFor("login", () -> UserDataManager.getInstance().getToken() != null
                && !UserDataManager.getInstance().getToken().equals(earlierToken));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the activity starts another one, then shows that one from the started intent.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("a screen after " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return follow(started[0], expected);
    }

    /**
     * Same as next, for screens started from the application (React modules, notifications).
     */
    public static <T extends Activity> T nextFromApp(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("a screen started from the application",
                () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return follow(started[0], expected);
    }

    public static <T extends Activity> T follow(Intent intent, Class<T> expected) {
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return show(expected, intent);
    }

    /**
     * Pauses the screen on top and shows the activity over it; then the screens the app finished end.
     */
    public static <T extends Activity> T show(Class<T> activity, Intent intent) {
        if (!shown.isEmpty() && !shown.get(shown.size() - 1).get().isFinishing()) {
            shown.get(shown.size() - 1).pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        shown.add(controller);
        T started = controller.setup().get();
        closeFinished();
        return started;
    }

    /**
     * Takes each screen the app finished through onPause, onStop and onDestroy, and closes its window and its
     * dialogs, as Android does; returns the screen left on top, or null.
     */
    public static Activity closeFinished() {
        Activity top = null;
        for (ActivityController<? extends Activity> controller : shown) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.close();
                WindowManagerGlobal.getInstance().closeAll(activity.getActivityToken(), null, null);
            }
            top = activity.isDestroyed() ? top : activity;
        }
        return top;
    }

    /**
     * The controller that showed the activity, to move it through its lifecycle.
     */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : shown) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError(activity + " was not shown");
    }

    /**
     * Opens a lesson of stubs/server's learning path "7" as the home screen's JS does: the home screen, then
     * TransitionModule.transitTo with the flow level (CONTENT_PAGE or FULL_SCREEN_CONTENT_PAGE) and the lesson;
     * returns the screen the home starts for it (ContentActivity or FullScreenContentActivity).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openFromHome(String flowLevel, String id, String name, String type) {
        NavigationActivity home = show(NavigationActivity.class, null);
        reactModule(TransitionModule.class).transitTo(flowLevel, js("id", Integer.valueOf(id), "name", name,
                "type", type, "courseId", 1, "sectionId", 11, "sectionIndex", 0, "lpid", "7"));
        Class<? extends Activity> screen = flowLevel.equals("CONTENT_PAGE") ? ContentActivity.class : FullScreenContentActivity.class;
        return (T) next(home, screen);
    }

    /**
     * The native module as JS reaches it, on the React instance the screens started.
     */
    public static <T extends NativeModule> T reactModule(Class<T> module) {
        return ReactManager.getInstance().getReactInstanceManager(app()).getCurrentReactContext().getNativeModule(module);
    }

    /**
     * A JS object literal from key, value pairs, as the bridge hands it to a module.
     */
    public static WritableNativeMap js(Object... keysAndValues) {
        return Arguments.makeNativeMap(obj(keysAndValues));
    }

    /**
     * An object nested in a JS object literal.
     */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Calls a method of the web view's bridge as the page's JavaScript does, and runs what it posted.
     */
    public static void callFromPage(WebView webView, String method, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(SmartContentWebView.BRIDGE_NAME);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                idle();
                return;
            }
        }
        throw new AssertionError("the bridge has no " + method);
    }

    /**
     * Runs the work of AppIntentService for the action, as the job scheduler does (Robolectric's keeps jobs
     * without running them).
     */
    public static void runAppIntentService(String action) throws Exception {
        AppIntentService service = Robolectric.buildService(AppIntentService.class).create().get();
        Method onHandleWork = AppIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, new Intent(action));
    }

    /**
     * The events Mixpanel keeps in its database until it sends them.
     */
    public static List<String> mixpanelEvents() {
        List<String> events = new ArrayList<>();
        File file = app().getDatabasePath("mixpanel");
        if (!file.exists()) {
            return events;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT data FROM events", null)) {
            while (cursor.moveToNext()) {
                events.add(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return events;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (its clock moving 50 ms a round) until the condition holds, for at most about 15 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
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
     * Waits for an alert (not a loading dialog) to be shown and returns its message.
     */
    public static String waitForAlert() {
        waitFor("a popup", () -> shownAlert() != null);
        return shadowOf(shownAlert()).getMessage().toString();
    }

    /**
     * The alert dialog on screen, not counting the loading dialogs, or null.
     */
    public static AlertDialog shownAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing() ? dialog : null;
    }

    /**
     * The first view under the root (itself included, depth first) that matches, or null.
     */
    public static View findView(View root, Predicate<View> matches) {
        if (matches.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findView(((ViewGroup) root).getChildAt(i), matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The text of every shown TextView under the view, one per line.
     */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(visibleText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
