package com.elvero.communityfirst.app_v2.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathResolver {

    /**
     * @return the file system path of a file: or content: uri, or null when it has none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }

        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Providers that keep files on disk give the path in the "_data" column.
            String[] projection = { MediaStore.MediaColumns.DATA };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return index < 0 ? null : cursor.getString(index);
                }
            } catch (RuntimeException e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return null;
    }
}
