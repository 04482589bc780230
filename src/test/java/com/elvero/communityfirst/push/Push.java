package com.elvero.communityfirst.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import com.elvero.communityfirst.app_v2.logic.FirebaseActiveChatManager;
import com.elvero.communityfirst.app_v2.logic.ReactManager;
import com.elvero.communityfirst.base.common.DataObjects.AppData;
import com.elvero.communityfirst.base.managers.MixpanelManager;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.managers.PushNotificationsDataManager;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.networking.Contracts.ThemeData;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.mobilesson.MainApplication;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * What the push and reminder job tests share: a fresh app state, a login against stubs/server as
 * the app does it, and bounded waits on the main looper.
 */
final class Push {

    static final String USER_ID = "42";

    private Push() {
    }

    /**
     * Starts stubs/server on a free port; each pair of strings replaces a text of its data file.
     */
    static StubServer startServer(String... replacements) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        return StubServer.start(0, file.getPath());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's singletons outlive a test in Robolectric; they are dropped and the application's
     * onCreate runs again, as in a new process.
     */
    static void freshApp() throws Exception {
        Field queueOwner = ConnectionHandler.class.getDeclaredField("mInstance");
        queueOwner.setAccessible(true);
        ConnectionHandler connectionHandler = (ConnectionHandler) queueOwner.get(null);
        if (connectionHandler != null) {
            connectionHandler.getRequestQueue().stop();
        }
        for (Class<?> singleton : new Class<?>[]{ConnectionHandler.class, PreferencesDataManager.class,
                UserDataManager.class, ThemeDataSourceManager.class, AppData.class, PushNotificationsDataManager.class,
                MixpanelManager.class,
                ReactManager.class, FirebaseActiveChatManager.class, MainApplication.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // JobIntentService keeps the job scheduler of the first application it met.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        app().onCreate();
    }

    /**
     * Points the app at the server as the development panel does, then logs in as the login screen
     * does, through the app's request manager (which also schedules the login's reminders).
     */
    static void logIn(String serverUrl) throws Exception {
        ThemeData theme = new ThemeData();
        theme.themeServerURL = serverUrl;
        ThemeDataSourceManager.getInstance(app()).saveThemeData(app(), theme, null);
        UserDataManager.getInstance().setLoginFirstKeyStr("Dana Test");
        UserDataManager.getInstance().setLoginSecondKeyStr("1001");
        MobiLessonRequestManager.PerformLoginRequest(app(), null);
        waitFor("login", () -> UserDataManager.getInstance().getToken() != null);
    }

    /**
     * The next service the app started of this class (others are skipped).
     */
    static Intent startedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        assertNotNull("no started " + service.getSimpleName(), intent);
        return null;
    }

    /**
     * Runs the main looper until the condition holds, for at most about 10 s.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, false);
    }
}
