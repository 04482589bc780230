package com.elvero.communityfirst.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.managers.ImagesManager;
import com.elvero.communityfirst.base.managers.MixpanelManager;
import com.elvero.communityfirst.base.managers.MobiCookieManager;
import com.elvero.communityfirst.base.managers.PhoneNumberValidationDataManager;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.facebook.react.bridge.NativeModule;
import com.mobilesson.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * What the start and sign-in job tests share: stubs/server (optionally with its data file
 * changed), a fresh app state per test, the launch through the development panel, following the
 * screens the app starts, and bounded waits on the main looper.
 */
final class AppJobs {

    private AppJobs() {
    }

    /**
     * Starts stubs/server on a free port (or the given one); each pair of strings replaces a text
     * of its data file.
     */
    static StubServer startServer(String... replacements) throws Exception {
        return startServerOnPort(0, replacements);
    }

    static StubServer startServerOnPort(int port, String... replacements) throws Exception {
        String data = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        // The logo is served from beside the data file.
        Files.copy(new File("stubs/server/logo.png").toPath(), new File(file.getParentFile(), "logo.png").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return StubServer.start(port, file.getPath());
    }

    /**
     * The app's singletons outlive a test in Robolectric; they are dropped, so that the
     * application's onCreate, run again here, starts from a fresh state as a new process would.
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
                ImagesManager.class, ReactManager.class, MainApplication.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Launches the app as the launcher does; a logged-out development build shows its tools panel.
     */
    static SplashScreenActivity launch() {
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    static SplashScreenActivity launch(Intent intent) {
        return (SplashScreenActivity) Robolectric.buildActivity(launcherActivity(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherActivity(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * In the development panel: types the server's address and presses Start.
     */
    static void startOnServer(SplashScreenActivity splash, StubServer server, boolean oneAppForAll) {
        type(splash, R.id.DevServerURLEditText, server.url());
        if (oneAppForAll) {
            splash.findViewById(R.id.oneAppForAllButton).performClick();
        }
        splash.findViewById(R.id.startBtn).performClick();
    }

    /**
     * From a fresh launch to the login screen of the server's company.
     */
    static LoginActivity loginScreen(StubServer server) {
        SplashScreenActivity splash = launch();
        startOnServer(splash, server, false);
        return next(splash, LoginActivity.class);
    }

    /**
     * Types the name and the id into the login screen and presses its button.
     */
    static void logIn(LoginActivity login, String name, String id) {
        type(login, R.id.LoginPersonNameInput, name);
        type(login, R.id.LoginPersonIdInput, id);
        button(login.getWindow().getDecorView(), login.getString(R.string.login_button)).performClick();
    }

    /**
     * From a fresh launch through the login screen, as Dana Test, to the home screen.
     */
    static NavigationActivity home(StubServer server) {
        LoginActivity login = loginScreen(server);
        logIn(login, "Dana Test", "1001");
        return next(login, NavigationActivity.class);
    }

    static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = button(((ViewGroup) view).getChildAt(i), text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the activity starts another one, then builds that one from the started intent
     * and returns it.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("a screen after " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return follow(started[0], expected);
    }

    /**
     * Same as next, for screens started from the application (React modules).
     */
    static <T extends Activity> T nextFromApp(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("a screen started from the application",
                () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return follow(started[0], expected);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent, Class<T> expected) {
        assertNotNull(intent);
        assertTrue("expected " + expected.getSimpleName() + " but got " + intent.getComponent(),
                expected.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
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
        assertTrue("timed out waiting for " + what, false);
    }

    /**
     * The native module of the shared React instance, as the JS side would call it.
     */
    static <T extends NativeModule> T reactModule(Class<T> module) {
        return ReactManager.getInstance().getReactInstanceManager(app()).getCurrentReactContext().getNativeModule(module);
    }

    /**
     * Waits for an alert (not a loading dialog) to be shown and returns its message.
     */
    static String waitForAlert() {
        waitFor("a popup", () -> shownAlert() != null);
        return shadowOf(shownAlert()).getMessage().toString();
    }

    static AlertDialog shownAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing() ? dialog : null;
    }

    /**
     * The text of every shown TextView under the view, one per line.
     */
    static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
