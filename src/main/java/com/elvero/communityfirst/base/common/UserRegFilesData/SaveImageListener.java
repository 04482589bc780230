/*
 * Callback contract reporting whether saving a registration file's bitmap succeeded.
 */
package com.elvero.communityfirst.base.common.UserRegFilesData;

import android.content.Context;
import android.graphics.Bitmap;

public interface SaveImageListener {

    void saveImageCallback(Context context, FileData file_id, Bitmap image, boolean saveSuccess);
}
