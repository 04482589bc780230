/*
 * Uploads one image file to the server as a multipart POST and reports whether the server accepted
 * it. The constructor only stores the context, file data, image Uri and listener. startUpload
 * checks them, builds the upload URL from the themed server URL, file id, user id and operation,
 * and starts an AsyncTask. The task streams the file in the background and returns the reply body
 * or null. onPostExecute wraps that result in a ServerResponse and passes its success flag to the
 * listener.
 */
package com.elvero.communityfirst.base.networking;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.elvero.communityfirst.base.common.UserRegFilesData.FileData;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.managers.UserDataManager;
import com.elvero.communityfirst.base.networking.Contracts.ServerResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUploadConnectionHandler {

    private String mRequestURL;
    private FileData mFileToUploadData;
    private Uri mImageUri;
    private UploadImageListener mListener;
    private static String LOG_TAG = "ImageUploadConnectionHandler";
    private Context mContext;

    public ImageUploadConnectionHandler(Context context,FileData fileToUploadData, Uri imageUri, UploadImageListener listener ) {
        mFileToUploadData = fileToUploadData;
        mImageUri = imageUri;
        mListener = listener;
        mContext = context;


    }

    /**
     * Call after construction; mRequestURL is filled here before the task starts, and the task
     * reads it on its background thread. With null file data or a null Uri nothing is sent and the
     * listener is not called.
     */
    public void startUpload()
    {
        if (mFileToUploadData  == null || mImageUri == null )
        {
            Log.e(LOG_TAG, "Try to upload file to server, but mFileToUploadData is null");
            return;
        }

        mRequestURL = ThemeDataSourceManager.getInstance(mContext).themeServerUrl(mContext) + ConnectionHandler.API_PARAM_NAME
                + String.format(ConnectionHandler.UPLOAD_FILE_SERVER_PAGE, mFileToUploadData.getId(), UserDataManager.getInstance().getUserId(), mFileToUploadData.getOperation());
        new ImageUploadTask().execute();

    }

    private class ImageUploadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected String doInBackground(Void... values) {
            HttpURLConnection connection = null;
            try {
                // Multipart layout written below: a --boundary line, the part headers, a blank
                // line, the file bytes, CRLF, then the closing --boundary-- line; the boundary
                // must match the one in the Content-Type header.
                String boundary = "*****";
                String crlf = "\r\n";
                String twoHyphens = "--";

                URL url = new URL(mRequestURL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty(
                        "Content-Type", "multipart/form-data; boundary=" + boundary);

                DataOutputStream request = new DataOutputStream(
                        connection.getOutputStream());

                request.writeBytes(twoHyphens + boundary + crlf);
                request.writeBytes("Content-Disposition: form-data; name=\"data\"; filename=\"" +
                        mFileToUploadData.getId() + ".jpeg\"" + crlf);
                request.writeBytes("Content-Type: image/jpeg" + crlf);

                request.writeBytes(crlf);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                //Write the file
                File file = new File(mImageUri.getPath());

                // Copies the file in 8192-byte chunks straight into the request, so the whole
                // image is not held in memory.
                byte[] bFile = new byte[8192];
                FileInputStream fileInputStream = new FileInputStream(file);
                int bytesRead;
                try {
                    while((bytesRead = fileInputStream.read(bFile)) != -1) {
                        request.write(bFile, 0, bytesRead);
                    }
                } finally {
                    fileInputStream.close();
                }

                request.writeBytes(crlf);
                request.writeBytes(twoHyphens + boundary + twoHyphens +crlf);

                request.flush();
                request.close();
                int responseCode = connection.getResponseCode();
                connection.getResponseMessage();

                // Any status other than 200 is thrown and caught below, so the task returns null
                // just as it does for network or file errors.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new Exception(
                            String.format("Received the response code %d from the URL %s", responseCode, url));
                }

                InputStream is = connection.getInputStream();

                final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] byteChunk = new byte[1024];
                int n;

                // Collects the reply body until read reports no more data; it is then decoded with
                // the platform default charset.
                while ((n = is.read(byteChunk)) > 0) {
                    outputStream.write(byteChunk, 0, n);
                }
                byte[] byteArray = outputStream.toByteArray();
                outputStream.close();
                is.close();

                return new String(byteArray);


            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage(), e);
                return null;
            } finally {
                // disconnect runs on both the success and failure paths, releasing the connection
                // either way.
                try {
                    if (connection != null)
                        connection.disconnect();
                } catch (Exception e) {
                    Log.e(e.getClass().getName(), e.getMessage(), e);
                }
            }
        }

        /**
         * Runs on the main thread; a null result from a failed upload is still wrapped in a
         * ServerResponse, and the listener gets the context, file data and Uri back along with the
         * success flag.
         */
        @Override
        protected void onPostExecute(final String result) {
            ServerResponse response = new ServerResponse(result);
            if (mListener != null )
            {
                mListener.OnUploadImageToServerDone(mContext, mFileToUploadData, mImageUri, response.isSucceeded());

            }
        }
    }
}
