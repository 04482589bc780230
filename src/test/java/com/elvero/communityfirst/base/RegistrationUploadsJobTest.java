/*
 * Checks the upload of a registration file. A JPEG saved under the user id and file_id is handed,
 * with its description, to UserRegistrationFilesManager, and creating that manager starts the
 * upload to the stub server. A common preference keyed by the file name marks the file as sent, so
 * a second manager for the same file must upload nothing. An entry that lacks its description is
 * neither counted nor sent.
 */
package com.elvero.communityfirst.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.elvero.communityfirst.AppJobs;
import com.elvero.communityfirst.base.common.UserRegFilesData.UserRegistrationFilesManager;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.mobilesson.MainApplication;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * A saved registration file is uploaded to the upload page once; after the server took it, it
 * is not sent again.
 */
public class RegistrationUploadsJobTest extends AppJobs {

    @Test
    public void aSavedFileIsUploadedOnce() throws Exception {
        logIn(server);
        Application app = app();
        // Joins the user id and file_id 7; the uploaded name keeps only "7.jpeg".
        String fileName = USER_ID + "_7.jpeg";
        MainApplication.filesManager().saveImage(app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), fileName, null);
        ArrayList<JSONObject> files = new ArrayList<>(Collections.singletonList(new JSONObject(
                "{\"operation\": \"registration\", \"file_id\": \"7\", \"display_name\": \"ID card\", \"description\": \"Front side\"}")));

        new UserRegistrationFilesManager(app, files);
        // Both must hold: the server has the one upload, and the preference named after the file
        // is set to true.
        waitFor("the upload", () -> server.uploads().size() == 1
                && PreferencesDataManager.getInstance().getCommonPrefBool(fileName));

        Map<String, Object> upload = server.uploads().get(0);
        assertEquals("/api/documents/files/7/users/42/registration/", upload.get("path"));
        assertEquals("7.jpeg", upload.get("fileName"));
        // The uploaded bytes must equal the JPEG as it was written to disk.
        assertArrayEquals(Files.readAllBytes(MainApplication.filesManager().getImageFile(app, fileName).toPath()),
                (byte[]) upload.get("data"));

        new UserRegistrationFilesManager(app, files);
        // The pause and the empty wait give any second upload time to reach the server before the
        // count is checked.
        Thread.sleep(500);
        waitFor("anything more", () -> true);
        assertEquals(1, server.uploads().size());
        assertTrue(PreferencesDataManager.getInstance().getCommonPrefBool(fileName));
    }

    @Test
    public void aFileWithoutItsDescriptionIsNotUploaded() throws Exception {
        logIn(server);
        ArrayList<JSONObject> files = new ArrayList<>(Collections.singletonList(new JSONObject(
                "{\"operation\": \"registration\", \"file_id\": \"7\", \"display_name\": \"ID card\"}")));

        // Without "description" the entry is not taken, so there is nothing to upload.
        assertEquals(0, new UserRegistrationFilesManager(app(), files).numberOfUserRegistrationFiles());
        assertEquals(0, server.uploads().size());
    }
}
