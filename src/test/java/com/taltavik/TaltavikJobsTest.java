/*
 * Job tests for the session-recording SDK. Each test starts from a reset SDK and a new stub
 * server, whose URL reaches the SDK through the taltavik.server system property. Tests start the
 * SDK, show SdkHost.Screen, let the looper and worker run with waitFor or idle, and then check the
 * SDK's tables, its preferences and what the stub server received. The kill-switch tests restart
 * the SDK with the process in the background, first against an Answering server with a set status
 * and then against the stub again. tearDown resets the SDK again and restores the property to its
 * value before setUp.
 */
package com.taltavik;

import static com.taltavik.SdkHost.app;
import static com.taltavik.SdkHost.idle;
import static com.taltavik.SdkHost.pref;
import static com.taltavik.SdkHost.rows;
import static com.taltavik.SdkHost.view;
import static com.taltavik.SdkHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.Window;
import android.widget.ImageView;

import com.taltavik.internal.Config;
import com.taltavik.internal.dao.DbExceptions;
import com.taltavik.internal.dao.DbFonts;
import com.taltavik.internal.dao.DbFrames;
import com.taltavik.internal.dao.DbImage;
import com.taltavik.internal.dao.DbSession;
import com.taltavik.internal.dao.DbSettings;
import com.taltavik.internal.dao.DbTouchEvents;
import com.taltavik.internal.db.BaseDbManager;
import com.taltavik.internal.db.DbContract;
import com.taltavik.internal.managers.ExceptionManager;
import com.taltavik.internal.managers.FontManager;
import com.taltavik.internal.managers.ImageManager;
import com.taltavik.internal.managers.LibraryStateManager;
import com.taltavik.internal.managers.MessageManager;
import com.taltavik.internal.managers.SessionManager;
import com.taltavik.internal.managers.StorageManager;
import com.taltavik.internal.managers.TouchEventsManager;
import com.taltavik.internal.managers.UserManager;
import com.taltavik.internal.model.proto.ViewModelProto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import server.StubServer;

/**
 * The session-recording SDK's jobs, each through Taltavik.start on the
 * Application, activities driven by Robolectric, WorkerService jobs and stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class TaltavikJobsTest {

    /**
     * The kill-switch tests reach other answers with an unknown key and with the quiet-key added
     * in quietData.
     */
    private static final String KEY = "demo-sdk-key";
    private StubServer server;
    /**
     * Holds the value setProperty returned, so tearDown can restore the property, or clear it when
     * there was none.
     */
    private String address;

    @Before
    public void setUp() throws Exception {
        // Resetting first clears any SDK state a failed earlier test left behind.
        SdkHost.reset();
        server = StubServer.start(0, "stubs/server/data.json");
        address = System.setProperty("taltavik.server", server.url() + "/sdk/");
    }

    @After
    public void tearDown() throws Exception {
        SdkHost.reset();
        server.stop();
        if (address == null) {
            System.clearProperty("taltavik.server");
        } else {
            System.setProperty("taltavik.server", address);
        }
    }

    private ActivityController<SdkHost.Screen> showScreen() {
        // setup() takes the activity through create, start, resume and visible, so the SDK sees a
        // screen that is shown.
        return Robolectric.buildActivity(SdkHost.Screen.class).setup();
    }

    private DbSession session() {
        return SessionManager.getInstance().getCurrentSession();
    }

    @Test
    public void start() throws Exception {
        assertNull(Taltavik.injector());
        Config config = new Config.Builder().add(SdkHost.Tile.class, new SdkHost.NamedModel()).build();
        Taltavik.start(app(), KEY, config);
        Taltavik injector = Taltavik.injector();
        // A second start with another key is ignored: the asserts below expect the same injector
        // and the first key.
        Taltavik.start(app(), "other-key");

        assertSame(injector, Taltavik.injector());
        assertSame(app(), injector.getContext());
        assertEquals(KEY, injector.getApiKey());
        // Zero idling runs the messages the start already posted. The next assert expects the
        // managers' first state and a stored session after it.
        idle(Duration.ZERO);
        assertTrue("the managers got the first state", session() != null && session().getId() > 0);

        showScreen();
        // Converts the current hierarchy directly, without waiting for a recorded frame.
        byte[] frame = injector.getHierarchyViewConverter().getHierarchyViewProto();
        // Tile is a FrameLayout, so a view-group model would fill viewGroup. A null here shows
        // that Config's NamedModel was used instead.
        assertNull("Config's model, not the view group one", view(frame, "tile-model").viewGroup);
        assertEquals("the view's own model", "badge-model", view(frame, "badge-model").name);
    }

    @Test
    public void sessions() throws Exception {
        BaseDbManager db = BaseDbManager.getInstance(app());
        // A leftover session from an earlier run, started at 1000 with frames at 100 and 500. The
        // assert below expects it to end at 1500, which is 1000 plus the later frame's 500.
        DbSession stale = DbSession.getInitializedObject("stale", 1000);
        long staleId = db.insert(stale);
        db.insert(DbFrames.getInitializedObject(staleId, new byte[]{1}, 100));
        db.insert(DbFrames.getInitializedObject(staleId, new byte[]{2}, 500));

        Taltavik.start(app(), KEY);
        ActivityController<SdkHost.Screen> screen = showScreen();
        String uuid = session().getUuid();
        // fps reaching "2" shows the initSession answer was stored, not only sent.
        waitFor("initSession", () -> server.sdkSessions().containsKey(uuid) && "2".equals(pref("fps")));
        assertEquals("524288000", pref("storageCapacity"));
        assertEquals("setByServer", session().getRecordReason());
        assertTrue(session().getRecord() && LibraryStateManager.getInstance().getEnabled());
        waitFor("stale session closed", () -> rows(new DbSession(), "uuid = 'stale' AND ended").size() == 1);
        assertEquals("ends at its last frame", 1500, rows(new DbSession(), "uuid = 'stale'").get(0).getEndDate());

        screen.pause().stop();
        // The session is still open 9 seconds after stop, and 2 more seconds end it, so the
        // closing delay lies between 9 and 11 seconds of looper time.
        idle(Duration.ofSeconds(9));
        assertFalse(rows(new DbSession(), "uuid = '" + uuid + "'").get(0).getEnded());
        idle(Duration.ofSeconds(2));
        DbSession ended = rows(new DbSession(), "uuid = '" + uuid + "'").get(0);
        assertTrue(ended.getEnded() && ended.getEndDate() >= ended.getStartDate());

        // Starting the screen after that end must open a new session rather than reuse the closed
        // one.
        screen.start();
        idle(Duration.ZERO);
        assertNotEquals("a new session after the old one ended", uuid, session().getUuid());
    }

    @Test
    public void frames() throws Exception {
        Taltavik.start(app(), KEY);
        showScreen();
        waitFor("a frame", () -> rows(new DbFrames()).size() > 0);

        DbFrames stored = rows(new DbFrames()).get(0);
        assertEquals(session().getId(), stored.getSessionId());
        byte[] frame = stored.getData();
        // The first view in depth-first order is the window's DecorView root.
        assertEquals("DecorView", SdkHost.views(frame).get(0).name);
        ViewModelProto text = view(frame, "TextView");
        assertEquals("Hello", text.textView.text);
        assertEquals("text1", text.idResName);
        // -1 is MATCH_PARENT, as set in Screen.
        assertEquals(Integer.valueOf(-1), text.layoutParam.width);
        assertEquals(Integer.valueOf(60), text.layoutParam.height);
        assertEquals(Boolean.TRUE, view(frame, "Switch").textView.compoundButtonModelInfoProto.isChecked);
        assertEquals(Integer.valueOf(android.R.id.button2), view(frame, "RadioGroup").viewGroup.radioGroupModelInfoProto.checkedItemId);
        assertEquals(Integer.valueOf(2), view(frame, "RadioGroup").viewGroup.countChildren);

        byte[] again = Taltavik.injector().getHierarchyViewConverter().getHierarchyViewProto();
        // Two conversions of the unchanged screen must match byte for byte, so anything that
        // differs from call to call would break this.
        assertArrayEquals("same screen, same bytes", again, Taltavik.injector().getHierarchyViewConverter().getHierarchyViewProto());
    }

    @Test
    public void touches() throws Exception {
        Taltavik.start(app(), KEY);
        ActivityController<SdkHost.Screen> screen = showScreen();
        idle(Duration.ZERO);
        Window window = screen.get().getWindow();
        // Once the screen is resumed, the SDK must have wrapped the window callback to see
        // touches.
        assertTrue(window.getCallback() instanceof TouchEventsManager.TouchCallback);

        // One DOWN and ten MOVE events at x 10 to 20, y 20. The wait needs all 11 rows, and the
        // first row is the DOWN at (10, 20).
        for (int i = 0; i < 11; i++) {
            MotionEvent event = MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10 + i, 20, 0);
            window.getDecorView().dispatchTouchEvent(event);
        }
        waitFor("touch rows", () -> rows(new DbTouchEvents()).size() == 11);
        DbTouchEvents first = rows(new DbTouchEvents()).get(0);
        assertEquals(10f, first.getX(), 0f);
        assertEquals(20f, first.getY(), 0f);
        assertEquals(MotionEvent.ACTION_DOWN, first.getAction());
        assertEquals(session().getId(), first.getSessionId());

        // The wrapper must pass other callback methods on to the activity, which is checked
        // through the fields Screen sets.
        assertTrue("search handed on", window.getCallback().onSearchRequested(new SearchEvent(null)) && screen.get().searched);
        window.getCallback().onWindowStartingActionMode(null, ActionMode.TYPE_FLOATING);
        assertEquals("action mode handed on", ActionMode.TYPE_FLOATING, screen.get().actionModeType);

        screen.pause();
        idle(Duration.ZERO);
        // After the pause, the activity itself is the callback again.
        assertSame("unwrapped on pause", screen.get(), window.getCallback());

        // NextScreen is shown over the first screen, and the first is destroyed before the second
        // pauses. The second must still get its own callback back.
        ActivityController<NextScreen> next = Robolectric.buildActivity(NextScreen.class).setup();
        screen.stop().destroy();
        next.pause();
        idle(Duration.ZERO);
        assertSame("unwrapped on pause after the screen beneath ended", next.get(), next.get().getWindow().getCallback());
    }

    /** Another screen of the app, over the first. */
    public static class NextScreen extends SdkHost.Screen {
    }

    @Test
    public void imagesAndFonts() throws Exception {
        Taltavik.start(app(), KEY);
        ActivityController<SdkHost.Screen> screen = showScreen();
        waitFor("a frame", () -> rows(new DbFrames()).size() > 0);
        byte[] frame = rows(new DbFrames()).get(0).getData();

        // The frame refers to the image by hash. The same hash must name exactly one image row and
        // a non-empty PNG file under that row's path.
        long hash = view(frame, "ImageView").imageHash;
        List<DbImage> images = rows(new DbImage(), "hash = " + hash);
        assertEquals(1, images.size());
        File png = new File(images.get(0).getPath(), hash + ".png");
        assertTrue(png.exists() && png.length() > 0);

        ImageView image = screen.get().findViewById(android.R.id.icon);
        ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().eraseColor(Color.GREEN);
        // After the bitmap is repainted green, saving with true must give a different hash, and a
        // following call with false must return that new hash.
        long newHash = ImageManager.getInstance().saveViewInFile(image, true);
        assertNotEquals(hash, newHash);
        assertEquals("the new hash is kept", newHash, ImageManager.getInstance().saveViewInFile(image, false));

        // Exactly one font row is expected. Its path is the font family the frame's TextView
        // reports.
        List<DbFonts> fonts = rows(new DbFonts());
        assertEquals(1, fonts.size());
        assertEquals("sans-serif", fonts.get(0).getFontName());
        assertEquals(fonts.get(0).getPath(), view(frame, "TextView").textView.fontFamily);

        String asset = "fonts/RobotoTTF/Roboto-Regular.ttf";
        // A typeface loaded from assets must be named by its asset path.
        assertEquals("an asset font", asset, FontManager.getInstance().getFontName(Typeface.createFromAsset(app().getAssets(), asset)));
        // Each table name in the contract must map back to an entry that reports the same name.
        for (String table : DbContract.getTableList()) {
            assertEquals(table, DbContract.getEntryByTableName(table).getTableName());
        }
    }

    @Test
    public void exceptions() throws Exception {
        Taltavik.start(app(), KEY);
        showScreen();
        // A caught exception saved by hand becomes the first row.
        ExceptionManager.getInstance().saveException(new IOException("disk full"), "main");

        int[] calls = {0};
        // A counting handler, set after start and before WorkerService is created twice. The
        // uncaught exception below must reach it exactly once.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> calls[0]++);
        SdkHost.newWorkerService();
        SdkHost.newWorkerService();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "boom-thread");
        thread.start();
        // join waits for the thread, and so for the handler call, before the rows are read.
        thread.join();

        List<DbExceptions> rows = rows(new DbExceptions());
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).getStackTrace().contains("disk full"));
        assertTrue(rows.get(0).isExceptionCaught());
        assertEquals("main", rows.get(0).getThreadName());
        assertEquals(session().getUuid(), rows.get(0).getSessionId());
        assertTrue(rows.get(1).getStackTrace().contains("boom"));
        assertFalse(rows.get(1).isExceptionCaught());
        assertEquals("boom-thread", rows.get(1).getThreadName());
        assertEquals("handed on once to the handler before", 1, calls[0]);
    }

    @Test
    public void userRegistration() throws Exception {
        Taltavik.start(app(), KEY);
        // The user id is read straight after start, before any server answer, so it must already
        // be stored in the settings table.
        String userId = rows(new DbSettings(), "name = 'userId'").get(0).getValue();
        waitFor("registered", () -> UserManager.getInstance().getRegistered() && "2".equals(pref("fps")));

        assertEquals(KEY, server.sdkUsers().get(userId).get("apiKey"));
        assertTrue(String.valueOf(server.sdkUsers().get(userId).get("OSVersion")).startsWith("Android "));
        assertEquals("true", rows(new DbSettings(), "name = 'registered'").get(0).getValue());

        // A reset without clearing data stands for a new process. The registered flag and the user
        // id must come back from the database.
        SdkHost.reset();
        Taltavik.start(app(), KEY);
        assertTrue("a restart keeps the registration", UserManager.getInstance().getRegistered());
        assertEquals(userId, UserManager.getInstance().getUserId());
    }

    @Test
    public void uploads() throws Exception {
        Taltavik.start(app(), KEY);
        ActivityController<SdkHost.Screen> screen = showScreen();
        // Registration must also have finished before uploads are expected.
        waitFor("a frame", () -> rows(new DbFrames()).size() > 0 && UserManager.getInstance().getRegistered());
        for (int i = 0; i < 11; i++) {
            screen.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, i, i, 0));
        }
        ExceptionManager.getInstance().saveException(new IOException("disk full"), "main");
        String uuid = session().getUuid();
        String hash = String.valueOf(view(rows(new DbFrames()).get(0).getData(), "ImageView").imageHash);

        // Wi-Fi is on while the screen is in the foreground, then off once it is in the
        // background. Neither state alone allows uploads, so nothing may arrive.
        SdkHost.wifi(true);
        SdkHost.settle();
        SdkHost.wifi(false);
        screen.pause().stop();
        SdkHost.settle();
        assertTrue("nothing in the foreground or without Wi-Fi", server.images().isEmpty() && server.exceptions().isEmpty());

        SdkHost.wifi(true);
        // The wait covers every kind of upload. Local exception rows must be gone once they are
        // sent.
        waitFor("the uploads", () -> server.images().containsKey(hash) && server.touches().containsKey(uuid)
                && server.touches().get(uuid).size() == 11 && server.exceptions().size() > 0 && rows(new DbExceptions()).isEmpty()
                && !server.fonts().isEmpty());
        // Any one stored frame of the session is decoded to check that its content survived the
        // upload.
        byte[] frame = (byte[]) server.frames().get(uuid).values().iterator().next().get("data");
        assertEquals("Hello", view(frame, "TextView").textView.text);
        assertTrue(server.exceptions().stream().anyMatch(e -> String.valueOf(e.get("stackTrace")).contains("disk full")));
        // A sent image must be marked sent, and its PNG file deleted.
        assertTrue(rows(new DbImage(), "NOT(sent)").isEmpty() && !new File(rows(new DbImage(), "hash = " + hash).get(0).getPath(), hash + ".png").exists());
        File font = new File(rows(new DbFonts()).get(0).getPath());
        // The font file must arrive whole, with the uploaded length equal to the local file's
        // length.
        assertEquals(font.length(), server.fonts().get(font.getPath()).length);
        assertTrue(rows(new DbFonts(), "NOT(sent)").isEmpty());
        // After upload, the session must be marked sent and the frame and touch rows removed.
        assertTrue(rows(new DbSession(), "uuid = '" + uuid + "' AND sent").size() == 1 && rows(new DbFrames()).isEmpty() && rows(new DbTouchEvents()).isEmpty());
    }

    /** Starts the SDK again over the same app, as a new process would, with the process in the background. */
    private void restart(String key, boolean clearData) throws Exception {
        // The process is marked as in the background after the reset and before the start, so the
        // SDK starts as it would in a background process.
        SdkHost.reset();
        if (clearData) {
            // commit rather than apply, so the clear is written before the SDK reads its
            // preferences.
            app().getSharedPreferences("company_name", 0).edit().clear().commit();
            app().deleteDatabase("taltavik_v2.db");
        }
        SdkHost.processInBackground();
        Taltavik.start(app(), key);
    }

    @Test
    public void killSwitches_statusAnswers() throws Exception {
        // The waitFor label expects status 2 for the unknown key. That answer must switch
        // enabledBadApiKey to false.
        restart("unknown-key", true);
        waitFor("status 2", () -> "false".equals(pref("enabledBadApiKey")));
        ActivityController<SdkHost.Screen> screen = showScreen();
        SdkHost.settle();
        assertTrue("bad API key: nothing recorded", rows(new DbFrames()).isEmpty() && !LibraryStateManager.getInstance().getEnabled());
        screen.pause().stop().destroy();
        // A later start with the good key and the data kept must turn recording back on once
        // initSession succeeds.
        restart(KEY, false);
        showScreen();
        waitFor("on again after a good initSession", () -> LibraryStateManager.getInstance().getEnabled());

        SdkHost.Answering answering = new SdkHost.Answering(1);
        System.setProperty("taltavik.server", answering.url());
        restart(KEY, true);
        waitFor("status 1", () -> "false".equals(pref("enabledInvalidJsonSent")));
        System.setProperty("taltavik.server", server.url() + "/sdk/");
        showScreen();
        waitFor("a good initSession", () -> "524288000".equals(pref("storageCapacity")));
        // Unlike the bad key, the switch set by status 1 must stay off even after a good
        // initSession.
        assertFalse("invalid JSON sent stays off", LibraryStateManager.getInstance().getEnabled());

        // status is read per request, so the same Answering now answers 4. Three registerUser
        // calls show the SDK retries, and switching back to the stub lets registration succeed.
        answering.status = 4;
        System.setProperty("taltavik.server", answering.url());
        restart(KEY, true);
        waitFor("registerUser again", () -> answering.count("registerUser") >= 3);
        System.setProperty("taltavik.server", server.url() + "/sdk/");
        waitFor("registered", () -> UserManager.getInstance().getRegistered());
        answering.stop();
    }

    @Test
    public void killSwitches_serverErrorsStorageAndRecord() throws Exception {
        SdkHost.Answering answering = new SdkHost.Answering(3);
        System.setProperty("taltavik.server", answering.url());
        restart(KEY, true);
        ExceptionManager.getInstance().saveException(new IOException("disk full"), "main");
        int[] round = {0};
        // Every fifth round, Wi-Fi is announced again so uploads keep being tried against the
        // failing server until enabledServerError reads false. More than 15 pages must have been
        // asked for.
        waitFor("16 server errors", () -> {
            if (round[0]++ % 5 == 0) {
                SdkHost.wifi(true);
            }
            return "false".equals(pref("enabledServerError"));
        });
        assertTrue(answering.pages.size() > 15);
        System.setProperty("taltavik.server", server.url() + "/sdk/");
        showScreen();
        waitFor("a good initSession", () -> LibraryStateManager.getInstance().getEnabled());
        answering.stop();

        // A second stub server on its own data file, while the default server keeps running.
        StubServer quiet = StubServer.start(0, quietData().getPath());
        System.setProperty("taltavik.server", quiet.url() + "/sdk/");
        restart("quiet-key", true);
        showScreen();
        waitFor("initSession", () -> "false".equals(pref("enabledStorageCapacity")));
        assertFalse(session().getRecord());
        assertEquals("setByServer", session().getRecordReason());
        // Frames recorded before the answer arrived are allowed, but the count must not grow after
        // it.
        int frames = rows(new DbFrames()).size();
        SdkHost.settle();
        assertEquals("no frames after the answer", frames, rows(new DbFrames()).size());
        quiet.stop();
    }

    @Test
    public void killSwitches_storageInMegabytes() throws Exception {
        Taltavik.start(app(), KEY);
        showScreen();
        waitFor("initSession", () -> "524288000".equals(pref("storageCapacity")));
        // Capacity is set to 1, and signalling a successful image post is expected to run the
        // storage check now. The library must stay enabled with that capacity.
        StorageManager.getInstance().setStorageCapacity(1);
        MessageManager.getInstance().sendMessage(MessageManager.MessageType.SUCCESSFUL_IMAGE_POST);
        idle(Duration.ZERO);
        assertTrue("1 MB holds a first screen", LibraryStateManager.getInstance().getEnabled());
    }

    /** stubs/server's data with one more API key whose settings are a store of 0 MB and no recording. */
    private File quietData() throws Exception {
        // Reads the shared data file from the working directory and adds the key under sdk.apiKeys
        // in memory. Only the copy in the app's cache directory gets the change.
        String text = new String(java.nio.file.Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8");
        org.json.JSONObject data = new org.json.JSONObject(text);
        data.getJSONObject("sdk").getJSONObject("apiKeys").put("quiet-key", new org.json.JSONObject()
                .put("enabled", true).put("wifiOnly", true).put("fps", 2).put("storageCapacity", 0).put("record", false));
        File file = new File(app().getCacheDir(), "data.json");
        java.nio.file.Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        return file;
    }
}
