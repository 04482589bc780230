package com.elvero.communityfirst.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.elvero.communityfirst.base.common.UserRegFilesData.UserRegistrationFilesManager;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.mobilesson.MainApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import server.StubServer;

/**
 * J24: a saved registration file is uploaded to the upload page once; after the server took it, it
 * is not sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationUploadsJobTest {

    private StubServer server;

    @Before
    public void freshApp() throws Exception {
        Lessons.freshApp();
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        Lessons.dropSingletons();
    }

    @Test
    public void aSavedFileIsUploadedOnce() throws Exception {
        server = Lessons.startServer();
        Lessons.login(server);
        Application app = RuntimeEnvironment.getApplication();
        String fileName = Lessons.USER_ID + "_7.jpeg";
        MainApplication.filesManager().saveImage(app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), fileName, null);
        ArrayList<JSONObject> files = new ArrayList<>(Collections.singletonList(new JSONObject(
                "{\"operation\": \"registration\", \"file_id\": \"7\", \"display_name\": \"ID card\", \"description\": \"Front side\"}")));

        new UserRegistrationFilesManager(app, files);
        Lessons.waitFor("the upload", () -> server.uploads().size() == 1
                && PreferencesDataManager.getInstance().getCommonPrefBool(fileName));

        Map<String, Object> upload = server.uploads().get(0);
        assertEquals("/api/documents/files/7/users/42/registration/", upload.get("path"));
        assertEquals("7.jpeg", upload.get("fileName"));
        assertArrayEquals(Files.readAllBytes(MainApplication.filesManager().getImageFile(app, fileName).toPath()),
                (byte[]) upload.get("data"));

        new UserRegistrationFilesManager(app, files);
        Thread.sleep(500);
        Lessons.waitFor("anything more", () -> true);
        assertEquals(1, server.uploads().size());
        assertTrue(PreferencesDataManager.getInstance().getCommonPrefBool(fileName));
    }
}
