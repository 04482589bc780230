package com.elvero.communityfirst.app_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvero.communityfirst.app.LoginActivity;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app.SplashScreenActivity;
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
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableNativeMap;
import com.mobilesson.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * What the home job tests share: a fresh app state per test, the sign-in from the launcher against
 * stubs/server up to the home screen, following the screens the app starts (the previous one
 * paused, as Android does), the React modules as JS reaches them, and bounded waits on the main
 * looper.
 */
final class Home {

    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    private Home() {
    }

    static StubServer startServer() throws Exception {
        return StubServer.start(0, "stubs/server/data.json");
    }

    /**
     * The app's singletons outlive a test in Robolectric; they are dropped, so that the
     * application's onCreate, run again here, starts from a fresh state as a new process would.
     */
    static void freshApp() throws Exception {
        dropSingletons();
        app().onCreate();
    }

    static void dropSingletons() throws Exception {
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
                ImagesManager.class, ReactManager.class, MainApplication.class}) {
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
        // Its enqueuers hold the job scheduler of the test that made them.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * From the launcher: the development panel with the server's address, then the login of "Dana
     * Test" with "1001"; returns the home screen the login opens.
     */
    static NavigationActivity signIn(StubServer server) {
        return signIn(server, false);
    }

    /**
     * The same, with the panel's Mixpanel toggle turned on or left off.
     */
    static NavigationActivity signIn(StubServer server, boolean mixpanel) {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashScreenActivity splash = show(SplashScreenActivity.class, launch);
        ((EditText) splash.findViewById(R.id.DevServerURLEditText)).setText(server.url());
        if (mixpanel) {
            splash.findViewById(R.id.mixpanelButton).performClick();
        }
        splash.findViewById(R.id.startBtn).performClick();

        LoginActivity login = next(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.LoginPersonNameInput)).setText("Dana Test");
        ((EditText) login.findViewById(R.id.LoginPersonIdInput)).setText("1001");
        login.onClick(null);

        return next(login, NavigationActivity.class);
    }

    /**
     * Waits until the activity starts another one, then shows that one from the started intent.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("a screen after " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return show(expected, started[0]);
    }

    /**
     * Pauses the screen on top and shows the activity over it.
     */
    static <T extends Activity> T show(Class<T> activity, Intent intent) {
        if (!shown.isEmpty() && !shown.get(shown.size() - 1).get().isFinishing()) {
            shown.get(shown.size() - 1).pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        shown.add(controller);
        return controller.setup().get();
    }

    /**
     * The controller that showed the activity, to move it through its lifecycle.
     */
    static ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : shown) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError(activity + " was not shown");
    }

    /**
     * The native module as JS reaches it, on the React instance the screens started.
     */
    static <T extends NativeModule> T module(Class<T> module) {
        return ReactManager.getInstance().getReactInstanceManager(app()).getCurrentReactContext().getNativeModule(module);
    }

    /**
     * A JS object literal from key, value pairs, as the bridge hands it to a module.
     */
    static WritableNativeMap js(Object... keysAndValues) {
        return Arguments.makeNativeMap(obj(keysAndValues));
    }

    /**
     * An object nested in a JS object literal.
     */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String title(android.support.v7.app.AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * The React root on top of the screen's fragment container.
     */
    static ReactRootView shownRoot(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.main_container);
        return (ReactRootView) container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * Taps the home's bottom tab at the index.
     */
    static void tab(NavigationActivity home, int index) {
        BottomNavigationView bottom = home.findViewById(R.id.bottom_navigation);
        ((ViewGroup) bottom.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
}
