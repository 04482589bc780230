/*
 * Tracks the upload state of registration images with a boolean preference keyed by each file's
 * generated name, where false means pending and true means sent. Construction parses the
 * descriptors, seeds flags that are missing, then starts uploads for files that exist on disk and
 * are still flagged false. A successful save resets a file's flag to false, and a successful
 * upload sets it to true. Uploads run asynchronously with this object as the listener, so
 * OnUploadImageToServerDone closes each cycle.
 */
package com.elvero.communityfirst.base.common.UserRegFilesData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;

import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.elvero.communityfirst.base.networking.UploadImageListener;
import com.mobilesson.MainApplication;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistrationFilesManager extends UploadImageListener implements SaveImageListener {

    private static String USER_REG_FILES_MANAGER_TAG = "UserRegistrationFilesManager";

    private UserRegistrationFilesData mUserRegistrationFilesData;

    public UserRegistrationFilesManager(Context context, ArrayList<JSONObject> regFilesData) {
        try {
            // A file object missing a required key throws on the second line; the empty data
            // made first then stays, and the manager has no files to upload.
            mUserRegistrationFilesData = new UserRegistrationFilesData(new ArrayList<JSONObject>());
            mUserRegistrationFilesData = new UserRegistrationFilesData(regFilesData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Seeds a false flag only for file names with no stored flag, so a stored true is never
        // overwritten here.
        for (int i=0 ; i<mUserRegistrationFilesData.numberOfUserRegistrationFiles() ; i++){
            String fileName = mUserRegistrationFilesData.getFileName(i);
            if (fileName == null) {
                Log.e(UserRegistrationFilesData.LOG_ERROR_UPLOAD_FILE_DATA, "Failed to get registration file id");
            }
            else if (!PreferencesDataManager.getInstance().isPrefExists(fileName)) {
                PreferencesDataManager.getInstance().setCommonPrefBool(fileName, false);
            }
        }

        // Runs after seeding, so every parsed file has a flag before isShouldUploadFileToServer
        // reads it.
        sendUploadedFilesToServerIfNeeded(context);
    }

    // private

    private void sendUploadedFilesToServerIfNeeded(Context context) {
        for (int i=0 ; i<mUserRegistrationFilesData.numberOfUserRegistrationFiles() ; i++){
            FileData fileData = mUserRegistrationFilesData.getFileData(i);
            // A file is sent only when its image exists, its flag is false and the files manager
            // returns a URI for it; otherwise it is skipped without logging.
            if (isShouldUploadFileToServer(context, fileData) == true) {
                Uri uri = MainApplication.filesManager().getBitmapUri(context, fileData.getFileName());
                if (uri != null) {
                    MobiLessonRequestManager.PerformUploadImageToServerAsync(context, this, fileData, uri);
                }
            }
        }
    }

    // public

    public boolean uploadFileToServer(Context context, FileData fileData, Uri uri){

        // A null argument returns false with no flag change and no request; true means only that
        // the upload was started, not that it succeeded.
        if (context == null || fileData == null || uri == null){
            Log.e(USER_REG_FILES_MANAGER_TAG, "uploadFileToServer - received invalied input params");
            return false;
        }
        
        // Flagging false before the request keeps the file pending if no success callback arrives,
        // so the next constructor pass retries it.
        flagThatRegFileDataShouldBeSentToServer(fileData.getFileName());

        MobiLessonRequestManager.PerformUploadImageToServerAsync(context, this, fileData, uri);
        return true;
    }

    public void flagThatRegFileDataShouldBeSentToServer(String key) {
        // mark the file as not sent
        PreferencesDataManager.getInstance().setCommonPrefBool(key, false);
    }

    public boolean isShouldUploadFileToServer(Context context, FileData fileData) {
        // check if the file exist, if not then it shouldn't upload it
        File file = MainApplication.filesManager().getImageFile(context, fileData.getFileName());
        // Without the image on disk there is nothing to send, whatever the stored flag says.
        if (file.exists() == false) {
            return false;
        }

        // check if file was sent; a file without a stored flag isn't uploaded
        if (PreferencesDataManager.getInstance().isPrefExists(fileData.getFileName())){
            boolean isSent = PreferencesDataManager.getInstance().getCommonPrefBool(fileData.getFileName());
            return isSent == false;
        }
        return false;
    }

    // UploadImageListener

    @Override
    public void OnUploadImageToServerDone(Context context, final FileData fileData, Uri imageUri, boolean success) {
        // A failed upload leaves the flag false, so the file stays pending for the next pass.
        if (success == false) {
            if (fileData != null) {
                Log.e(USER_REG_FILES_MANAGER_TAG, String.format("Failed to upload to server the file: %s", fileData.getFileName()));
            }
            return;
        }

        didUploadUserRegistrationFileToServer(context, fileData);
    }

    private void didUploadUserRegistrationFileToServer(Context context, FileData fileData) {
        if (fileData == null) {
            Log.e(UserRegistrationFilesData.LOG_ERROR_UPLOAD_FILE_DATA, "didUploadUserRegistrationFileToServer - Receive empty file id");
            return;
        }

        // after sending the file to the server, mark it as sent in the preferences
        PreferencesDataManager.getInstance().setCommonPrefBool(fileData.getFileName(), true);
    }

    /**
     * imageName is appended to the images directory as given, and the bitmap is decoded sampled
     * down toward the placeholder's width and height.
     */
    public Bitmap getUploadedUserDataRegImageByFileName(Context context, String imageName, Point defaultPlaceholderImageSize) {
        // decode the file then the bitmap is created
        String fullPathToImage = MainApplication.filesManager().getImagesDirectoryFullPath(context) + "/" + imageName;
        return MainApplication.filesManager().decodeSampledBitmapFromFile(fullPathToImage, defaultPlaceholderImageSize.x, defaultPlaceholderImageSize.y);
    }

    public FileData getFileDataAtIndex(int index) {
        // Returns null and logs when the index is out of range.
        return mUserRegistrationFilesData.getFileData(index);
    }

    public int numberOfUserRegistrationFiles() {
        return mUserRegistrationFilesData.numberOfUserRegistrationFiles();
    }

    @Override
    public void saveImageCallback(Context context, FileData fileData, final Bitmap image, boolean saveSuccess) {

        if (fileData == null || image == null){
            Log.e(USER_REG_FILES_MANAGER_TAG, "saveImageCallback - received empty data");
            return;
        }

        // A new save marks the file pending even if an earlier image was sent, so the next upload
        // pass sends the replacement.
        if (saveSuccess) {
            flagThatRegFileDataShouldBeSentToServer(fileData.getFileName());
        }
        else if (fileData.getId() != null) {
            Log.e(USER_REG_FILES_MANAGER_TAG, String.format("Failed to save the image with files id: %s", fileData.getId()));
        }
    }
}
