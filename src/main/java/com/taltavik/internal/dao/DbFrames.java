/*
 * Holds one captured frame of a session as a row of the frames table: the owning session's numeric
 * row id, the raw frame bytes stored as a blob, and a time value. SessionPoster reads these rows
 * in batches by sessionId and Base64-encodes data into its upload. It deletes the rows once the
 * server answers with status 0.
 */
package com.taltavik.internal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DbFrames implements DbEntry,  Parcelable {

    private static final transient String TAG = "DbSession";

    /**
     * Positions 0 to 3 are read as id, sessionId, blob data and time by
     * getInitializedObject(Cursor).
     */
    private static final transient String[] COLUMNS = {
            "frames.id",
            "frames.sessionId",
            "frames.data",
            "frames.time",
    };

    private long id;
    /**
     * Holds DbSession.getId of the owning session, not its uuid, which is what SessionPoster's
     * "sessionId = " filter compares against.
     */
    private long sessionId;
    private byte[] data;
    private long time;
    private String orderKey;

    public DbFrames() {
    }

    private DbFrames(long id, long sessionId, byte[] data, long time){
        this.id = id;
        this.sessionId = sessionId;
        this.data = data;
        this.time = time;
    }

    /**
     * createByteArray pairs with writeByteArray in writeToParcel, so data must stay between the
     * two long values in both methods.
     */
    private DbFrames(Parcel source) {
        this.id = source.readLong();
        this.sessionId = source.readLong();
        this.data = source.createByteArray();
        this.time = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeLong(sessionId);
        dest.writeByteArray(data);
        dest.writeLong(time);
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
        long id, sessionId, time;
        byte[] data;
        id = cursor.getLong(0);
        sessionId = cursor.getLong(1);
        // The blob comes back as the byte array that SessionPoster later Base64-encodes for
        // upload.
        data = cursor.getBlob(2);
        time = cursor.getLong(3);
        DbEntry dbEntry = new DbFrames(id, sessionId, data, time);
        return dbEntry;
    }

    @Override
    public DbEntry getInitializedObject(DbEntry dbEntry) {
        if (!(dbEntry instanceof DbFrames)) {
            return null;
        }

        DbFrames dbFrames = (DbFrames)dbEntry;
        // The copy and the source share the same data array, so changing its bytes through one
        // shows in the other.
        DbEntry dbEntryCpy = new DbFrames(
                dbFrames.getId(),
                dbFrames.sessionId,
                dbFrames.data,
                dbFrames.time);
        return dbEntryCpy;
    }

    @Override
    public ContentValues getObjectFieldValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sessionId", sessionId);
        // data is put as a blob next to sessionId and time; id is left out.
        contentValues.put("data", data);
        contentValues.put("time", time);
        return contentValues;
    }

    /**
     * Creates a new frame with id 0 for the given session row id.
     */
    public static DbFrames getInitializedObject(long sessionId, byte[] data, long time) {
        DbFrames dbFrames = new DbFrames(0, sessionId, data, time);
        return dbFrames;
    }

    public long getSessionId() {
        return sessionId;
    }
    public long getTime() {
        return time;
    }
    public byte[] getData() { return data; }


    public static final Creator<DbFrames> CREATOR = new Creator<DbFrames>() {
        @Override
        public DbFrames createFromParcel(Parcel source) {
            return new DbFrames(source);
        }

        @Override
        public DbFrames[] newArray(int size) {
            return new DbFrames[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getIdColumnName() {
        return "id";
    }

    @Override
    public String getTableName() {
        return "frames";
    }

}
