/*
 * Represents one row of the sessions table: a uuid, start and end times, and flags for sent, ended
 * and record. A session from the static factory has endDate 0 and sent false. SessionPoster only
 * picks unsent sessions with a nonzero endDate, so a nonzero end time must be stored before upload
 * can begin; it marks the session sent and saves it once no frames or touch events remain. Cursor
 * reads, ContentValues writes and the Parcelable pair all follow the field order of COLUMNS.
 */
package com.taltavik.internal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DbSession implements DbEntry,  Parcelable {

    private static final transient String TAG = "DbSession";

    /**
     * Cursor positions 0 to 7 map to id, uuid, startDate, endDate, sent, ended, record and
     * recordReason in getInitializedObject(Cursor).
     */
    private static final transient String[] COLUMNS = {
            "sessions.id",
            "sessions.uuid",
            "sessions.startDate",
            "sessions.endDate",
            "sessions.sent",
            "sessions.ended",
            "sessions.record",
            "sessions.recordReason",
    };

    private String orderKey;
    private long id;                // Entry's ID
    private String uuid;            // Session's UUID
    private long startDate;         // Session Start Date
    private long endDate;           // Session End Date
    private boolean sent;           // Whether Session & Children are sent to Server
    private boolean ended;          // Whether Session has Ended
    private boolean record;         // Whether Session Recorded
    private String recordReason;    // Reason of Recorded or not

    public DbSession() {
    }

    private DbSession(long id, String uuid, long startDate, long endDate, boolean sent,
                      boolean ended, boolean record, String recordReason){
        this.id = id;
        this.uuid = uuid;
        this.startDate = startDate;
        this.endDate = endDate;
        this.sent = sent;
        this.ended = ended;
        this.record = record;
        this.recordReason = recordReason;
    }

    /**
     * Reads in writeToParcel's order; the three flags travel as ints where only 1 means true.
     */
    private DbSession(Parcel source) {
        this.id = source.readLong();
        this.uuid = source.readString();
        this.startDate = source.readLong();
        this.endDate = source.readLong();
        this.sent = source.readInt() == 1;
        this.ended = source.readInt() == 1;
        this.record = source.readInt() ==1;
        this.recordReason = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(uuid);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeInt(sent ? 1 : 0);
        dest.writeInt(ended ? 1 : 0);
        dest.writeInt(record ? 1 : 0);
        dest.writeString(recordReason);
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
        String uuid;
        long startDate, endDate;
        boolean sent, ended, record;
        String recordReason;
        id = cursor.getLong(0);
        uuid = cursor.getString(1);
        startDate = cursor.getLong(2);
        endDate = cursor.getLong(3);
        // Each flag column is true only for the int 1.
        sent = cursor.getInt(4) == 1;
        ended = cursor.getInt(5) == 1;
        record = cursor.getInt(6) == 1;
        recordReason = cursor.getString(7);

        DbEntry dbEntry = new DbSession(id, uuid, startDate, endDate, sent, ended, record, recordReason);
        return dbEntry;
    }

    @Override
    public DbEntry getInitializedObject(DbEntry dbEntry) {
        if (!(dbEntry instanceof DbSession)) {
            return null;
        }
        DbSession dbSession = (DbSession)dbEntry;
        // Strings are immutable and the rest are primitives, so the copy is fully independent of
        // its source.
        DbEntry dbEntryCpy = new DbSession(dbSession.getId(),
                dbSession.uuid,
                dbSession.startDate,
                dbSession.endDate,
                dbSession.sent,
                dbSession.ended,
                dbSession.record,
                dbSession.recordReason);
        return dbEntryCpy;
    }

    @Override
    public ContentValues getObjectFieldValues() {
        // sent and endDate here are the columns SessionPoster's selection filters on; id is
        // omitted, so an update cannot change the key.
        ContentValues contentValues = new ContentValues();
        contentValues.put("uuid", uuid);
        contentValues.put("startDate", startDate);
        contentValues.put("endDate", endDate);
        contentValues.put("sent", sent);
        contentValues.put("ended", ended);
        contentValues.put("record", record);
        contentValues.put("recordReason", recordReason);
        return contentValues;
    }

    /**
     * A new session has id 0, endDate 0, not sent, not ended, record true and an empty
     * recordReason; with endDate 0 it is not selected by SessionPoster until a nonzero end time is
     * stored.
     */
    public static DbSession getInitializedObject(String uuid, long startDate) {
        DbSession dbSession = new DbSession(0, uuid, startDate,0, false,
                false,true,"");
        return dbSession;
    }

    /**
     * The only way to change id after construction, since getObjectFieldValues never carries it.
     */
    public void setId(long id) {
        this.id = id;
    }
    public String getUuid() {
        return uuid;
    }
    public long getStartDate() {
        return startDate;
    }
    public long getEndDate() {
        return endDate;
    }
    public boolean getSent() {
        return sent;
    }
    public boolean getEnded() {
        return ended;
    }
    public void setEnded(boolean ended) { this.ended = ended; }
    public boolean getRecord() {
        return record;
    }
    public String getRecordReason() {
        return recordReason;
    }

    /**
     * Parcelable hook that rebuilds DbSession objects and arrays from a Parcel.
     */
    public static final Creator<DbSession> CREATOR = new Creator<DbSession>() {
        @Override
        public DbSession createFromParcel(Parcel source) {
            return new DbSession(source);
        }

        @Override
        public DbSession[] newArray(int size) {
            return new DbSession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A nonzero value, once saved, makes the session eligible for SessionPoster's query.
     */
    public void setEndDate(long endTime) {
        this.endDate = endTime;
    }
    /**
     * SessionPoster sets this when a follow-up check finds no frames or touch events, or at once
     * when a run finds none to send, and then saves it through update.
     */
    public void setSent(boolean sent) {
        this.sent = sent;
    }
    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setRecordReason(String recordReason) {
        this.recordReason = recordReason;
    }

    @Override
    public String getIdColumnName() {
        return "id";
    }

    @Override
    public String getTableName() {
        return "sessions";
    }

}
