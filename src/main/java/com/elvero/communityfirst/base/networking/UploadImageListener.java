/*
 * Callback base for image uploads; it receives the context, file data, image Uri and a success
 * flag.
 */
package com.elvero.communityfirst.base.networking;

import android.content.Context;
import android.net.Uri;

import com.elvero.communityfirst.base.common.UserRegFilesData.FileData;

public abstract class UploadImageListener {

	public abstract void OnUploadImageToServerDone(Context context,
			FileData fileData, Uri imagePath, boolean success);
}
