package com.elvero.communityfirst.base.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elvero.communityfirst.base.networking.ConnectionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;

/**
 * Images and other files the app keeps in its private storage; images live in files/images under
 * their given names. It is also the application's files manager.
 */
public class ImagesManager {

    private static final String TAG = "ImagesManager";
    private static final String IMAGES_DIRECTORY_NAME = "images";

    private static volatile ImagesManager instance = null;

    public interface OnDownloadImageListener {
        void onDownloadImageSucceeded(Bitmap bitmap);

        void onDownloadImageFailed(String url);
    }

    public interface OnSaveImageListener {
        void onSaveImageFinished(String imageName, boolean succeeded);
    }

    private ImagesManager() {
    }

    public static ImagesManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImagesManager.class) {
                if (instance == null) {
                    instance = new ImagesManager();
                }
            }
        }
        return instance;
    }

    /**
     * Downloads the image on the request queue and saves it under the last path segment of the
     * URL, then tells the listener (which may be null) on the main thread. Returns false, and
     * starts nothing, when the URL is not an http or https address.
     */
    public boolean saveImageFromURL(final Context context, final String url, final OnDownloadImageListener listener) throws MalformedURLException {
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }

        final String imageName = url.substring(url.lastIndexOf('/') + 1);
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                saveImage(context, bitmap, imageName, null);
                if (listener != null) {
                    listener.onDownloadImageSucceeded(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "image download failed: " + url);
                if (listener != null) {
                    listener.onDownloadImageFailed(url);
                }
            }
        });
        ConnectionHandler.GetInstance(context).getRequestQueue().add(imageRequest);
        return true;
    }

    public void saveImage(Context context, Bitmap bitmap, String imageName, OnSaveImageListener listener) {
        boolean succeeded = false;
        try (FileOutputStream outputStream = new FileOutputStream(getImageFile(context, imageName))) {
            succeeded = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }

        if (listener != null) {
            listener.onSaveImageFinished(imageName, succeeded);
        }
    }

    /**
     * Returns null when no image of that name was saved.
     */
    public Bitmap loadBitmap(Context context, String imageName) {
        File file = getImageFile(context, imageName);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static void deleteImage(Context context, String imageName) {
        File file = getInstance(context).getImageFile(context, imageName);
        if (file.exists() && !file.delete()) {
            Log.e(TAG, "could not delete " + file);
        }
    }

    public String getImagesDirectoryFullPath(Context context) {
        File directory = new File(context.getFilesDir(), IMAGES_DIRECTORY_NAME);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    public File getImageFile(Context context, String fileName) {
        return new File(getImagesDirectoryFullPath(context), fileName);
    }

    /**
     * A file Uri of the saved image, or null when there is none.
     */
    public Uri getBitmapUri(Context context, String fileName) {
        File file = getImageFile(context, fileName);
        return file.exists() ? Uri.fromFile(file) : null;
    }

    /**
     * Decodes the file scaled down by a power of two, so that it is still at least reqWidth by
     * reqHeight. Returns null when the file cannot be decoded.
     */
    public Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the text as UTF-8 to a file of that name in the app's files and returns its file URL,
     * or null when it cannot be written.
     */
    public String saveTextToFile(Context context, String fileName, String text) {
        File file = new File(context.getFilesDir(), fileName);
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return null;
        }
        return Uri.fromFile(file).toString();
    }
}
