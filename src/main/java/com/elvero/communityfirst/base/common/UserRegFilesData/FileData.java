/*
 * Holds one registration file's id, title, description and operation string, and derives the local
 * image file name from them and the current user.
 */
package com.elvero.communityfirst.base.common.UserRegFilesData;

import com.elvero.communityfirst.base.managers.UserDataManager;

public class FileData {

    String mId;
    String mTitle;
    String mDiscription;
    String mOperation;

    public FileData(String mId, String mTitle, String mDiscription, String operation) {
        this.mId = mId;
        this.mTitle = mTitle;
        this.mDiscription = mDiscription;
        this.mOperation = operation;
    }

    public String getId() {
        return this.mId;
    }

    public String getName() {
        return this.mTitle;
    }

    public String getDiscription() {
        return this.mDiscription;
    }

    public String getOperation() {
        return this.mOperation;
    }

    /**
     * The name is built as user id, underscore, file id, then a fixed jpeg extension, so user 42
     * with file id 7 gives 42_7.jpeg; it changes if the current user id changes.
     */
    public String getFileName() {
        String format = "%s_%s.%s";
        String userId = UserDataManager.getInstance().getUserId();
        String image_id = this.mId;
        String ImageExtension = "jpeg";
        return String.format(format,userId,image_id,ImageExtension);
    }
}
