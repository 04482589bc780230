/*
 * Shared helpers for the SDK job tests under Robolectric. reset() tears down what the SDK left
 * behind: the worker service, the request queue, the lifecycle and Wi-Fi listeners, and the open
 * database. It then nulls each singleton's static instance by reflection, so the next start builds
 * everything again over the same data. waitFor drives the main looper and runWorker together,
 * because the SDK's work is split between main-thread messages and WorkerService intents that
 * Robolectric only records. The remaining helpers read state back (database rows, preferences,
 * views decoded from a frame), while Answering and Screen supply a fixed-status HTTP server and a
 * screen with known views.
 */
package com.taltavik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.taltavik.internal.WorkerService;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.db.BaseDbManager;
import com.taltavik.internal.logic.ViewConverter;
import com.taltavik.internal.model.proto.ViewListProto;
import com.taltavik.internal.model.proto.ViewModelProto;
import com.taltavik.internal.model.view.ViewModelInfo;
import com.taltavik.wire.Message;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Hosts the SDK in Robolectric for the job tests: runs the WorkerService jobs the SDK starts,
 * drives the main looper while waiting, switches Wi-Fi, and clears the SDK's singletons between
 * tests (each test has a new Application and data directory).
 */
final class SdkHost {

    /**
     * The classes whose static mInstance reset() clears. A class left out would carry an instance
     * built in one test into the next.
     */
    private static final String[] SINGLETONS = {
            "com.taltavik.Taltavik", "com.taltavik.internal.managers.MessageManager",
            "com.taltavik.internal.managers.AppStateManager", "com.taltavik.internal.managers.ConnectionManager",
            "com.taltavik.internal.managers.StorageManager", "com.taltavik.internal.managers.UserManager",
            "com.taltavik.internal.managers.SessionManager", "com.taltavik.internal.managers.TouchEventsManager",
            "com.taltavik.internal.managers.RecordingManager", "com.taltavik.internal.managers.ImageManager",
            "com.taltavik.internal.managers.FontManager", "com.taltavik.internal.managers.UploadManager",
            "com.taltavik.internal.managers.LibraryStateManager", "com.taltavik.internal.managers.ExceptionManager",
            "com.taltavik.internal.managers.CommManager", "com.taltavik.internal.db.BaseDbManager",
            "com.taltavik.internal.db.DbHelper"};

    /**
     * Runs the queued jobs. It is created on first need in runWorker and destroyed in reset().
     */
    private static ServiceController<WorkerService> worker;
    /**
     * The start id handed to onStartCommand. It is static and never reset, so ids keep rising
     * across tests.
     */
    private static int startId;
    /**
     * Captured when this class loads, which happens in the first reset() before any SDK start;
     * restored at the end of reset().
     */
    private static Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    private SdkHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets every SDK singleton, as a new process would. The app's data stays. */
    static void reset() throws Exception {
        // A null worker only means no job was started since the last reset.
        if (worker != null) {
            worker.destroy();
            worker = null;
        }
        // Each read returns null when the SDK never started, and every teardown step below is
        // skipped for a null. The queue is reached through a private field and stopped by
        // reflection.
        Object comm = read("com.taltavik.internal.managers.CommManager", "mInstance");
        Object queue = comm == null ? null : field(comm.getClass(), "mRequestQueue").get(comm);
        if (queue != null) {
            queue.getClass().getMethod("stop").invoke(queue);
        }
        Object appState = read("com.taltavik.internal.managers.AppStateManager", "mInstance");
        if (appState != null) {
            // Inside a test, reset() is followed by another start on the same Application. The old
            // manager must stop getting lifecycle callbacks, or it would run alongside the new
            // one.
            app().unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) appState);
        }
        Object connection = read("com.taltavik.internal.managers.ConnectionManager", "mInstance");
        if (connection != null) {
            // For the same reason, without this step a later wifi() broadcast would reach both the
            // old and the new ConnectionManager.
            app().unregisterReceiver((BroadcastReceiver) field(connection.getClass(), "mWifiListener").get(connection));
        }
        Object db = read("com.taltavik.internal.db.BaseDbManager", "mDatabase");
        if (db != null) {
            // The database is closed before its static fields are nulled, so no open handle
            // outlives the reset.
            db.getClass().getMethod("close").invoke(db);
        }
        for (String name : SINGLETONS) {
            field(Class.forName(name), "mInstance").set(null, null);
        }
        // BaseDbManager holds its helper and database in static fields besides mInstance, so these
        // are cleared as well.
        field(BaseDbManager.class, "mDatabaseHelper").set(null, null);
        field(BaseDbManager.class, "mDatabase").set(null, null);
        // Puts back the handler captured at load, undoing any replacement made since, whether by
        // the SDK or by a test.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /** Makes the process count as in the background (Robolectric starts it in the foreground). */
    static void processInBackground() {
        // IMPORTANCE_CACHED ranks below foreground, so code that inspects the running processes
        // sees this app as not in front.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app().getPackageName();
        info.pkgList = new String[]{app().getPackageName()};
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    /** Runs the jobs the SDK has started on WorkerService, on its own worker thread. */
    static void runWorker() {
        Intent intent;
        // getNextStartedService removes each intent as it is read, so every job runs once. Intents
        // started while a job runs are picked up by the same loop.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (worker == null) {
                // Created lazily and kept, so all jobs until the next reset share one service
                // instance.
                worker = Robolectric.buildService(WorkerService.class).create();
            }
            // The id is pre-incremented, so the first job gets 1.
            worker.get().onStartCommand(intent, 0, ++startId);
        }
    }

    static WorkerService newWorkerService() {
        // A service that is created but never given a command, for tests where only the effects of
        // onCreate matter.
        return Robolectric.buildService(WorkerService.class).create().get();
    }

    /** Lets the program run (main looper in 100 ms steps, worker jobs) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 s of wall time. Each round advances the looper's clock by 100 ms,
        // runs pending worker jobs, then sleeps 20 ms so other threads can progress. The condition
        // is checked before the first round, so one that already holds costs nothing.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runWorker();
            Thread.sleep(20);
        }
    }

    /** Lets the program run for about a second. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        // Reuses waitFor, so the looper and worker keep running through the whole second instead
        // of the thread just sleeping.
        waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    static void idle(Duration duration) {
        // Advances the main looper's clock by the duration and runs what falls due. Duration.ZERO
        // runs only what is already due. Worker jobs are not run here.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The Wi-Fi state broadcast that ConnectionManager listens to. */
    static void wifi(boolean connected) {
        // Type 1 is ConnectivityManager.TYPE_WIFI. Idling the main looper delivers the broadcast
        // before this method returns.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, connected);
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends DbEntry> List<T> rows(T dummy) {
        return rows(dummy, null);
    }

    @SuppressWarnings("unchecked")
    static <T extends DbEntry> List<T> rows(T dummy, String selection) {
        List<DbEntry> rows = BaseDbManager.getInstance(app()).query(dummy, selection, dummy.getIdColumnName(), null, null, null, true);
        List<T> result = new ArrayList<>();
        // A null result from the query becomes an empty list, so callers can use size() and
        // isEmpty() directly.
        if (rows != null) {
            for (DbEntry row : rows) {
                result.add((T) row);
            }
        }
        return result;
    }

    static String pref(String key) {
        // The SDK's settings are read from this preferences file. String.valueOf turns an absent
        // key into the text "null", so a check such as "2".equals(pref("fps")) simply fails until
        // the value is written.
        return String.valueOf(app().getSharedPreferences("company_name", 0).getAll().get(key));
    }

    /** Every view of a frame, depth first. */
    static List<ViewModelProto> views(byte[] frame) throws Exception {
        List<ViewModelProto> views = new ArrayList<>();
        // A frame is a serialized view list. Each root is walked depth first with the parent
        // before its children, so index 0 is the first root.
        for (ViewModelProto root : ViewListProto.ADAPTER.decode(frame).viewList) {
            addViews(root, views);
        }
        return views;
    }

    private static void addViews(ViewModelProto view, List<ViewModelProto> views) {
        views.add(view);
        if (view.viewGroup != null) {
            for (ViewModelProto child : view.viewGroup.children) {
                addViews(child, views);
            }
        }
    }

    /**
     * Returns the first match in depth-first order. fail throws, so the null return is never
     * reached.
     */
    static ViewModelProto view(byte[] frame, String name) throws Exception {
        for (ViewModelProto view : views(frame)) {
            if (name.equals(view.name)) {
                return view;
            }
        }
        fail("no " + name + " in the frame");
        return null;
    }

    private static Object read(String className, String name) throws Exception {
        return field(Class.forName(className), name).get(null);
    }

    /**
     * setAccessible lets reset() read and clear private static fields. Passing null as the object
     * to get or set addresses the static field.
     */
    private static Field field(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Answers every SDK post with the status it is set to: the answers stubs/server does not give
     * (1 invalid JSON, 3 another server error, 4 user not registered). Keeps the pages asked for.
     */
    static final class Answering {
        final List<String> pages = new CopyOnWriteArrayList<>();
        volatile int status;
        private final HttpServer http;

        Answering(int status) throws IOException {
            this.status = status;
            // Bound to loopback on port 0, so the system picks a free port, which url() reads
            // back.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // Only the last path segment is kept: /sdk/registerUser becomes registerUser,
                // which is the form count() matches.
                pages.add(path.substring(path.lastIndexOf('/') + 1));
                // status is read on every request, so a test can change it between restarts
                // without a new server.
                byte[] body = ("{\"status\":" + this.status + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The HTTP code is 200 on every answer. The error the SDK sees lies only in the
                // JSON status.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            http.start();
        }

        String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }

        int count(String page) {
            return Collections.frequency(pages, page);
        }

        void stop() {
            // Stops at once, with no delay for exchanges still open.
            http.stop(0);
        }
    }

    /** A screen with the views the SDK's models know, an image, and two custom views. */
    public static class Screen extends Activity {
        /**
         * Set by the overrides below, so the touches test can tell whether the SDK's window
         * callback passed the call on. A value of -1 means it was never called.
         */
        boolean searched;
        int actionModeType = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(this);
            text.setId(android.R.id.text1);
            text.setText("Hello");
            // Width MATCH_PARENT (-1) and height 60 are what the frames test reads back from the
            // TextView's layout params.
            root.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
            ImageView image = new ImageView(this);
            image.setId(android.R.id.icon);
            // A bitmap drawable gives the SDK an image to hash and save. The images test later
            // repaints its pixels to get a new hash.
            image.setImageDrawable(new BitmapDrawable(getResources(), bitmap(Color.RED)));
            root.addView(image);
            Switch toggle = new Switch(this);
            toggle.setChecked(true);
            root.addView(toggle);
            RadioGroup group = new RadioGroup(this);
            RadioButton first = new RadioButton(this);
            RadioButton second = new RadioButton(this);
            second.setId(android.R.id.button2);
            group.addView(first);
            group.addView(second);
            // button2 is checked so the frames test can find its id as the group's checked item.
            group.check(android.R.id.button2);
            root.addView(group);
            root.addView(new Tile(this));
            root.addView(new Badge(this));
            setContentView(root);
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            searched = true;
            return true;
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            actionModeType = type;
            // The mode type is recorded, then null is returned, so no action mode starts.
            return null;
        }
    }

    static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.setPixel(3, 5, Color.BLUE);
        return bitmap;
    }

    /** Converted by the model that Config maps to its class. */
    public static class Tile extends FrameLayout {
        public Tile(Context context) {
            super(context);
        }
    }

    /** Supplies its own model. */
    public static class Badge extends View implements ViewConverter<NamedModel> {
        public Badge(Context context) {
            super(context);
        }

        @Override
        public NamedModel getModelInfo() {
            // The start test looks this name up in a frame to show the view's own model was used.
            return new NamedModel("badge-model");
        }
    }

    /** A custom model: the view's ordinary fields under another name. */
    public static class NamedModel extends ViewModelInfo {
        private final String modelName;

        /**
         * The no-argument form gives the name the start test expects for Tile, which Config maps
         * to this model.
         */
        public NamedModel() {
            this("tile-model");
        }

        NamedModel(String modelName) {
            this.modelName = modelName;
        }

        @Override
        public Message.Builder getProtofromView(Message.Builder viewProtoBuilder) {
            // Builds the usual proto through ViewModelInfo, then replaces only its name. The cast
            // assumes the builder handed in is a ViewModelProto.Builder.
            return ((ViewModelProto.Builder) super.getProtofromView(viewProtoBuilder)).name(modelName);
        }
    }
}
