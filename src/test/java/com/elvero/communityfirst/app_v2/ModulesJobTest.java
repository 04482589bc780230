package com.elvero.communityfirst.app_v2;

import static com.elvero.communityfirst.app_v2.Home.js;
import static com.elvero.communityfirst.app_v2.Home.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.modules.BackModule;
import com.elvero.communityfirst.app_v2.modules.DecodeContentUriModule;
import com.elvero.communityfirst.app_v2.modules.MixpanelModule;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * J14 MixpanelModule.sendCourseViewEvent, DecodeContentUriModule.decodeToRealPath through
 * PathResolver, BackModule.back.
 */
@RunWith(RobolectricTestRunner.class)
public class ModulesJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Home.freshApp();
        server = Home.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Home.dropSingletons();
    }

    @Test
    public void courseViewGoesToMixpanel() {
        Home.signIn(server, true);
        Home.module(MixpanelModule.class).sendCourseViewEvent(7);
        // Mixpanel queues its events in its own database until it sends them.
        Home.waitFor("the course view in Mixpanel's queue", () -> {
            for (String event : mixpanelEvents()) {
                if (event.contains("\"View Course\"") && event.contains("\"courseId\":7")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void decodeGivesTheFilePathOfFileAndContentUris() {
        Home.signIn(server);
        Robolectric.setupContentProvider(MediaFiles.class, "media.test");
        DecodeContentUriModule decode = Home.module(DecodeContentUriModule.class);

        assertEquals("/storage/emulated/0/Download/a.pdf", decode(decode, "file:///storage/emulated/0/Download/a.pdf"));
        assertEquals("/storage/emulated/0/DCIM/5.jpg", decode(decode, "content://media.test/images/5"));
        // No path known: the uri comes back as it was.
        assertEquals("content://nothing.test/images/5", decode(decode, "content://nothing.test/images/5"));
    }

    @Test
    public void backPopsThePageAndAtTheRootLeaves() {
        NavigationActivity home = Home.signIn(server);
        Home.tab(home, 1);
        Home.module(TransitionModule.class).transitTo("COURSES_PAGE", js("name", "Course 1", "id", 1));
        Home.idle();
        BackModule back = Home.module(BackModule.class);

        back.back();
        Home.idle();
        assertEquals("Assets", title(home));
        assertFalse(home.isFinishing());

        back.back();
        Home.idle();
        assertTrue(home.isFinishing());
    }

    private static String decode(DecodeContentUriModule module, String uri) {
        List<Object> result = new ArrayList<>();
        module.decodeToRealPath(uri, args -> result.add(args[0]));
        assertEquals(1, result.size());
        return (String) result.get(0);
    }

    private static List<String> mixpanelEvents() {
        List<String> events = new ArrayList<>();
        File file = Home.app().getDatabasePath("mixpanel");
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

    /**
     * A media provider that keeps its files on disk, naming each by the uri's last segment.
     */
    public static class MediaFiles extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{"/storage/emulated/0/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
