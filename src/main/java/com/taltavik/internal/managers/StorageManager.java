/*
 * Keeps a byte count of the library's storage, the private images folder plus the database file,
 * against a capacity saved in shared preferences. After each successful session, image or
 * init-session post it remeasures from disk and tells LibraryStateManager whether usage is within
 * capacity, which switches that flag on or off.
 */
package com.taltavik.internal.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltavik.Taltavik;
import com.taltavik.internal.db.DbHelper;
import com.taltavik.internal.util.Conts;

import java.io.File;

public class StorageManager extends BaseManager {
    private static StorageManager mInstance;
    private SharedPreferences mSharedPrefs;
    private long mStorageCapacity;
    private long mCurrentStorageTaken;


    public static StorageManager getInstance() {
        if(mInstance == null) {
            mInstance = new StorageManager();
        }

        return mInstance;

    }

    private StorageManager() {

        mSharedPrefs = Taltavik.injector().getContext().getSharedPreferences(Conts.PREF_NAME, Context.MODE_PRIVATE);
        // The capacity is compared directly with byte totals from File.length(). The default is
        // 8192 bytes.
        mStorageCapacity = mSharedPrefs.getLong(Conts.PREF_STORAGE_CAPACITY, Conts.DEFUALT_STORAGE_CAPACITY);
        mCurrentStorageTaken = getCurrentSize();
    }

    public void setStorageCapacity(int mb) {
        // Megabytes become bytes: 5 gives 5 × 1024 × 1024 = 5,242,880. The long literal keeps the
        // product from overflowing int. apply() writes the preference asynchronously.
        mStorageCapacity = mb * 1024L * 1024;
        mSharedPrefs.edit().putLong(Conts.PREF_STORAGE_CAPACITY, mStorageCapacity).apply();

    }

    private long getDbStroageSpace() {
        long databaseSize;
        Context context = Taltavik.injector().getContext();
        File f =context.getDatabasePath(DbHelper.getInstance(context).getDatabaseName());


        databaseSize = f.length();

        return databaseSize;
    }

    private long getImagesStroageSpace() {
        long imagesSize = 0;
        Context context = Taltavik.injector().getContext();
        File imagesPath = context.getDir(Conts.IMAGE_PATH, Context.MODE_PRIVATE);

        File[] files = imagesPath.listFiles();

        // Only plain files directly in the folder count; subfolders are not walked.
        for(File file: files) {
            if(file.isFile()) {
                imagesSize += file.length();
            }
        }

        return imagesSize;
    }

    private long getCurrentSize() {

        long currentSize = getImagesStroageSpace() + getDbStroageSpace();

        return currentSize;
    }

    private void checkStorageLimit() {

        // This replaces whatever addFileToStorageCounter and addBytesToStorageCounter added since
        // the last measurement with the real disk total.
        mCurrentStorageTaken = getCurrentSize();

        // Usage exactly equal to the capacity still counts as within the limit.
        if(mCurrentStorageTaken > mStorageCapacity) {
            LibraryStateManager.getInstance().setEnabledReachedStorage(false);
        } else {
            LibraryStateManager.getInstance().setEnabledReachedStorage(true);
        }
    }

    public void addFileToStorageCounter(String path) {
        mCurrentStorageTaken += ((new File(path)).length());

    }

    public void addBytesToStorageCounter(long bytes) {
        mCurrentStorageTaken += bytes;
    }

    @Override
    protected void onSuccessfulSessionPost() {
        checkStorageLimit();
    }

    @Override
    protected void onSuccessfulImagePost() {
        checkStorageLimit();
    }

    @Override
    protected void onSuccessfulInitSessionPost() {
        checkStorageLimit();
    }
}
