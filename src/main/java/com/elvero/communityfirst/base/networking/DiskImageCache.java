/*
 * Disk-backed ImageLoader.ImageCache that stores each bitmap as a compressed file in a
 * DiskLruCache under the app's internal cache folder. The constructor opens the cache once and all
 * reads and writes then go through the shared mDiskCache handle. putBitmap compresses through an
 * editor and commits, and getBitmap decodes from a snapshot. DiskLruCache evicts least recently
 * used entries once the total size passes its limit.
 */
package com.elvero.communityfirst.base.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DiskImageCache implements ImageLoader.ImageCache {

    private static final String TAG = "DiskImageCache";
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; beyond this DiskLruCache removes the least recently used
     * entries.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 2;
    /**
     * DiskLruCache discards existing entries when opened with a different app version; VALUE_COUNT
     * 1 means each key holds one file, read and written at index 0.
     */
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;
    /**
     * PNG is lossless, so Bitmap.compress ignores this quality value while the format stays PNG.
     */
    private int mCompressQuality = 70;
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
    private DiskLruCache mDiskCache;

    public DiskImageCache(String cacheDir, Context context) {
        try {
            mDiskCache = DiskLruCache.open(getDiskCacheDir(context, cacheDir), APP_VERSION, VALUE_COUNT, DISK_CACHE_SIZE);
        } catch (IOException e) {
            Log.e(TAG, "couldnt create cache = " + e.getMessage());
        }
    }

    @Override
    public Bitmap getBitmap(String key) {

        DiskLruCache.Snapshot snapshot = null;
        Bitmap bitmap = null;
        try {
            // The snapshot holds the entry's open stream, so it is closed in finally whether
            // decoding succeeds or not; a file that fails to decode yields null.
            snapshot = mDiskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn =
                        new BufferedInputStream(in, 16384);
                bitmap = BitmapFactory.decodeStream(buffIn);

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return bitmap;

    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {

        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another edit of the same key is in progress, and then the
            // bitmap is simply not stored.
            editor = mDiskCache.edit(key);
            if (editor == null) {
                return;
            }

            // An entry becomes readable only after commit; abort discards the partly written file
            // so a failed compress does not leave a broken entry.
            if (writeBitmapToFile(bitmap, editor)) {
                mDiskCache.flush();
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (IOException e) {
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException ignored) {
            }
        }


    }

    private boolean writeBitmapToFile(Bitmap bitmap, DiskLruCache.Editor editor)
            throws IOException, FileNotFoundException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), 16384);
            return bitmap.compress(mCompressFormat, mCompressQuality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    // Directory for the cache inside the app's internal cache folder
    private File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);

    }

    public boolean containsKey(String key) {

        boolean contained = false;
        DiskLruCache.Snapshot snapshot = null;
        try {

            snapshot = mDiskCache.get(key);
            contained = snapshot != null;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return contained;


    }

    /**
     * DiskLruCache.delete also closes the cache, so this instance cannot serve further gets or
     * puts afterwards.
     */
    public void clearCache() {
        try {
            mDiskCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getCacheFolder() {

        return mDiskCache.getDirectory();
    }


}
