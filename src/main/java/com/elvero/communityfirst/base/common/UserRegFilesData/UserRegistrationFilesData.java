/*
 * Parses a list of JSON file descriptors into a fixed array of FileData and serves lookups by
 * index. Each getter checks the index against the array bounds first and, when it is out of range,
 * logs an error and returns null instead of throwing.
 */
package com.elvero.communityfirst.base.common.UserRegFilesData;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistrationFilesData {

    public static String LOG_ERROR_UPLOAD_FILE_DATA = "UploadRegFileData";
    FileData mFiles[] = null;

    // Constructors

    public UserRegistrationFilesData(ArrayList<JSONObject> regFilesData) throws JSONException {
        // The array is sized once from the list; a descriptor missing operation, file_id,
        // display_name or description makes getString throw JSONException, which aborts the whole
        // construction.
        mFiles = new FileData[regFilesData.size()];
        for(int i=0 ; i < regFilesData.size() ; i++) {
            JSONObject fileData = regFilesData.get(i);
            String operation  = fileData.getString("operation");
            String file_id    = fileData.getString("file_id");
            String name = fileData.getString("display_name");
            String discription = fileData.getString("description");
            FileData fileDataObject = new FileData(file_id, name, discription, operation);
            mFiles[i] = fileDataObject;
        }
    }

    // Public functions

    public int numberOfUserRegistrationFiles() {return mFiles.length;}

    /**
     * Valid indices run from zero to length minus one, so with three files both 3 and -1 fail.
     */
    private boolean isLegalFileIndex(int index) {return index >= 0 && index < mFiles.length;}

    public String getFileId(int index) {
        if (isLegalFileIndex(index)) {
            return mFiles[index].getId();
        }
        else {
            Log.e(LOG_ERROR_UPLOAD_FILE_DATA, "Received illegal id index");
            return null;
        }
    }

    public String getFileName(int index) {
        if (isLegalFileIndex(index)) {
            return mFiles[index].getFileName();
        }
        else {
            Log.e(LOG_ERROR_UPLOAD_FILE_DATA, "Received illegal name index");
            return null;
        }
    }

    public String getFileDiscription(int index) {
        if (isLegalFileIndex(index)) {
            return mFiles[index].getDiscription();
        }
        else {
            Log.e(LOG_ERROR_UPLOAD_FILE_DATA, "Received illegal discription index");
            return null;
        }
    }

    /**
     * Returns the array's own FileData instance, so a caller holds the same object that later
     * lookups return.
     */
    public FileData getFileData(int index) {
        if (isLegalFileIndex(index)) {
            return mFiles[index];
        }
        else {
            Log.e(LOG_ERROR_UPLOAD_FILE_DATA, "getFileData - Received illegal discription index");
            return null;
        }
    }
}
