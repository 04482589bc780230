/*
 * Drives three React native modules, each taken from the signed-in app through reactModule, and
 * checks their effects. A course view lands in Mixpanel's local queue, file and content uris
 * resolve to file paths, and back steps through the home's page stack. decode turns the
 * callback-based decodeToRealPath into a plain return value. MediaFiles is a test content provider
 * registered under the "media.test" authority, so content uris of that authority have a row with a
 * "_data" column to resolve.
 */
package com.elvero.communityfirst.app_v2;

import static com.elvero.communityfirst.app_v2.Home.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.app_v2.activities.NavigationActivity;
import com.elvero.communityfirst.app_v2.modules.BackModule;
import com.elvero.communityfirst.app_v2.modules.DecodeContentUriModule;
import com.elvero.communityfirst.app_v2.modules.MixpanelModule;
import com.elvero.communityfirst.app_v2.modules.TransitionModule;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * MixpanelModule.sendCourseViewEvent, DecodeContentUriModule.decodeToRealPath through
 * PathResolver, BackModule.back.
 */
public class ModulesJobTest extends AppJobs {

    @Test
    public void courseViewGoesToMixpanel() {
        signIn(server, true);
        reactModule(MixpanelModule.class).sendCourseViewEvent(7);
        // Mixpanel queues its events in its own database until it sends them.
        waitFor("the course view in Mixpanel's queue", () -> mixpanelEvents().stream()
                .anyMatch(event -> event.contains("\"View Course\"") && event.contains("\"courseId\":7")));
    }

    @Test
    public void decodeGivesTheFilePathOfFileAndContentUris() {
        signIn(server);
        // Only uris with the "media.test" authority reach MediaFiles; "nothing.test" has no
        // provider, so it gets no row.
        Robolectric.setupContentProvider(MediaFiles.class, "media.test");
        DecodeContentUriModule decode = reactModule(DecodeContentUriModule.class);

        assertEquals("/storage/emulated/0/Download/a.pdf", decode(decode, "file:///storage/emulated/0/Download/a.pdf"));
        // For a content uri the module queries the provider: MediaFiles joins
        // "/storage/emulated/0/DCIM/", the last segment "5" and ".jpg".
        assertEquals("/storage/emulated/0/DCIM/5.jpg", decode(decode, "content://media.test/images/5"));
        // No path known: the uri comes back as it was.
        assertEquals("content://nothing.test/images/5", decode(decode, "content://nothing.test/images/5"));
    }

    @Test
    public void backPopsThePageAndAtTheRootLeaves() {
        NavigationActivity home = signIn(server);
        Home.tab(home, 1);
        // One asset-flow page on the Assets tab puts a page above the root, so the first back pops
        // it and the second finds the root.
        reactModule(TransitionModule.class).transitTo("COURSES_PAGE", js("name", "Course 1", "id", 1));
        idle();
        BackModule back = reactModule(BackModule.class);

        back.back();
        idle();
        assertEquals("Assets", title(home));
        assertFalse(home.isFinishing());

        // At the tab root, back from React finishes the home, as the system back does.
        back.back();
        idle();
        assertTrue(home.isFinishing());
    }

    /**
     * Gathers every value the callback receives; the module must call back exactly once, with the
     * path or uri as its first argument.
     */
    private static String decode(DecodeContentUriModule module, String uri) {
        List<Object> result = new ArrayList<>();
        module.decodeToRealPath(uri, args -> result.add(args[0]));
        assertEquals(1, result.size());
        return (String) result.get(0);
    }

    /**
     * A media provider that keeps its files on disk, naming each by the uri's last segment.
     */
    public static class MediaFiles extends ContentProvider {

        @Override
        public boolean onCreate() {
            // Reports the provider as loaded; it keeps no state between calls.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its projection, selection or order, returns one row with a
            // single "_data" column built from the uri.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{"/storage/emulated/0/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes change nothing: insert gives null, and delete and update report zero rows.
         */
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
