/*
 * Represents one row of the images table: a long hash for the image, the path of its asset and a
 * sent flag. The cursor reader, the ContentValues writer and the Parcelable pair each rely on a
 * fixed field order. New images come from the static factory as unsent with id 0.
 */
package com.taltavik.internal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DbImage implements DbEntry, Parcelable {

    private static final transient String TAG = "DbImage";

    /**
     * Index order for getInitializedObject(Cursor): 0 id, 1 hash, 2 path, 3 sent.
     */
    private static final transient String[] COLUMNS = {
            "images.id",
            "images.hash",
            "images.path",
            "images.sent"
    };

    private long id;                // Database Entry ID
    private long hash;              // Hashed Image
    private String path;            // Path where Image assets lies
    private boolean sent;           // Whether Image is sent to Server
    private String orderKey;

    public DbImage() {
    }

    private DbImage(long id, long hash, String path, boolean sent){
        this.id = id;
        this.hash = hash;
        this.path = path;
        this.sent = sent;
    }

    /**
     * Reads in writeToParcel's order: id, hash, path, then sent carried as 1 or 0.
     */
    private DbImage(Parcel source) {
        this.id = source.readLong();
        this.hash = source.readLong();
        this.path = source.readString();
        this.sent = source.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeLong(hash);
        dest.writeString(path);
        dest.writeInt(sent ? 1 : 0);
    }


    @Override
    public long getId() {
        return id;
    }

    @Override
    public String[] getTableColumns() {
        return COLUMNS;
    }

    @Override
    public DbEntry getInitializedObject(Cursor cursor) {
        long id;
        long hash;
        String path;
        boolean sent;
        id = cursor.getLong(0);
        hash = cursor.getLong(1);
        path = cursor.getString(2);
        // Only 1 counts as sent; 0 or any other int reads as false.
        sent = cursor.getInt(3) == 1;

        DbEntry dbEntry = new DbImage(id, hash, path, sent);
        return dbEntry;
    }

    @Override
    public DbEntry getInitializedObject(DbEntry dbEntry) {
        // Another entry type yields null rather than an exception.
        if (!(dbEntry instanceof DbImage)) {
            return null;
        }
        DbImage dbImage = (DbImage) dbEntry;
        DbEntry dbEntryCpy = new DbImage(
                dbImage.getId(),
                dbImage.hash,
                dbImage.path,
                dbImage.sent);
        return dbEntryCpy;
    }

    @Override
    public ContentValues getObjectFieldValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("hash", hash);
        contentValues.put("path", path);
        // Unlike the other entries, sent is put as the integer 1 or 0, which matches how
        // getInitializedObject(Cursor) reads it back.
        contentValues.put("sent", sent ? 1: 0);
        return contentValues;
    }

    /**
     * New images start unsent with id 0 and the given hash and path.
     */
    public static DbImage getInitializedObject(long hash, String path) {
        DbImage dbImage = new DbImage(0, hash, path, false);
        return dbImage;
    }

    public long getHash() {
        return hash;
    }
    public String getPath() {
        return path;
    }
    public boolean getSent() {
        return sent;
    }

    public static final Creator<DbImage> CREATOR = new Creator<DbImage>() {
        @Override
        public DbImage createFromParcel(Parcel source) {
            return new DbImage(source);
        }

        @Override
        public DbImage[] newArray(int size) {
            return new DbImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Changes only this object; the stored flag changes only when the entry is written back.
     */
    public void setSent(boolean sent) {
        this.sent = sent;
    }

    @Override
    public String getIdColumnName() {
        return "id";
    }

    @Override
    public String getTableName() {
        return "images";
    }
}
