package com.elvero.communityfirst.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elvero.communityfirst.base.networking.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A util class used to download multiple images and set them together once all are downloaded.
 */
public class ImageSyncronizer {

    private static final String TAG = "ImageSyncronizer";
    private Context mContext = null;
    private final List<ImageData> mImages;
    private boolean mStarted;
    private boolean mDone = false;

    public ImageSyncronizer(Context context)
    {
        mContext = context;
        mStarted = false;
        mImages = new ArrayList<ImageData>();
    }

    /**
     * Sync-ed wrapper of {@link #mStarted}, returns its current value
     */
    public synchronized boolean isStarted() {
        // Guarded by this object's lock, which is a different lock from the one on mImages used in
        // checkList.
        return mStarted;
    }

    /**
     * Sync-ed wrapper of {@link #mStarted}, sets mStarted to the given value
     * @param mStarted
     * True for manual call(s) to this class' {@link #Start()} method, false otherwise.
     */
    public synchronized void setStarted(boolean mStarted) {
        this.mStarted = mStarted;
    }

    /**
     * Creates the {@link ImageData} object to represent the given image/view association,
        and adds is to {@link #mImages}. Then calls Volley to download
        the image asynchronously.
     * @param imageUrl
     *              URL of the image in the web, to be downloaded and placed in the given view.
     * @param imageView
     *              View to decode and place the bitmap into.
     */
    public void AddImage(String imageUrl, ImageView imageView)
    {
        final ImageData data = new ImageData();
        data.setImageView(imageView);
        // The entry goes into the list before its request is queued, so checkList counts it as
        // pending until a callback stores a bitmap.
        mImages.add(data);

        // A max width and height of 0, 0 make Volley decode the image at full size with no
        // downscaling.
        ImageRequest request = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                data.setBitmap(bitmap);
                checkList();
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "error on getting image - " + error.getMessage());
                Log.e(TAG, "skiped image");
                // A 1x1 placeholder marks a failed download as done. Without it, one failed image
                // would keep every image in the set from ever being shown.
                data.setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                checkList();
            }
        });

        ConnectionHandler.GetInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Manual method to be called to specify to the util that all
        of its {@link ImageData} objects are ready to be set into
        their destined views.
     */
    public void Start()
    {
        // Callbacks that arrive before Start only store bitmaps. Start checks again because every
        // download may already have finished.
        setStarted(true);
        checkList();
    }

    /**
     * Checks if all calles to this class' {@link #AddImage(String, ImageView)} have
        resulted in a downloaded bitmap, and if so, sets the bitmaps into their
        representing {@link ImageData#mImageView} objects, by calling {@link #setImages()}.
     */
    private void checkList()
    {
        if (!isStarted())
            return;

        synchronized(mImages)
        {
            // mDone ensures the views are filled only once, even when Start and a late callback
            // both find the list complete.
            if (mDone)
                return;

            // With an empty list "done" stays true, so Start marks the set finished at once. Once
            // mDone is true, images added later are never set by this instance.
            boolean done = true;
            for (ImageData data : mImages)
            {
                // Stops at the first entry still without a bitmap.
                if (!done)
                    break;

                done = done && data.isDone(); // If the image has a bitmap
            }

            if (done) // All bitmap objects are ready, spin'em into the views.
            {
                setImages();
                mDone = true;
            }
        }
    }

    /**
     * Runs on all of this class's {@link ImageData} objects, and sets
        their bitmap into their representing {@link ImageData#mImageView}
     */
    private void setImages()
    {
        for (ImageData data : mImages)
            data.setImage();
    }

    /**
     * A mock representator of the relation being tracked
        in this class, between an {@link ImageView} and its - image.
     */
    private class ImageData
    {
        ImageView mImageView;
        Bitmap mBitmap;

        public ImageView getImageView() {
            return mImageView;
        }
        public void setImageView(ImageView mImageView) {
            this.mImageView = mImageView;
        }
        public Bitmap getBitmap() {
            return mBitmap;
        }
        public void setBitmap(Bitmap mBitmap) {
            this.mBitmap = mBitmap;
        }

        /**
         * @return True if this object has a bitmap to set into
            {@link #mImageView}, false otherwise.
         */
        public boolean isDone()
        {
            return (mBitmap != null);
        }

        /**
         * Sets this object's {@link #mBitmap} into its representing {@link ImageData#mImageView} view.
         */
        public void setImage()
        {
            // Runs only from setImages, after every entry passed isDone, so mBitmap is non-null
            // here.
            mImageView.setImageBitmap(mBitmap);
        }
    }
}
