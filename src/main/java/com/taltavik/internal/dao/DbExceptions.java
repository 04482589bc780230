/*
 * Maps one row of the exceptions table to an object and back. getInitializedObject(Cursor) reads
 * columns by position in COLUMNS order, getObjectFieldValues gives the values for insert or update
 * without the id, and the Parcelable methods carry the same fields through a Parcel. A record from
 * the static factory has id 0; there is no id setter, so a real id appears only in objects rebuilt
 * from a cursor, a parcel or a copy.
 */
package com.taltavik.internal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DbExceptions implements DbEntry,  Parcelable {

    private static final transient String TAG = "DbExceptions";

    /**
     * Order matters: getInitializedObject(Cursor) reads index 0 as id through index 6 as
     * isExceptionCaught, so a query using these columns must return them in exactly this order.
     */
    private static final transient String[] COLUMNS = {
            "exceptions.id",
            "exceptions.stackTrace",
            "exceptions.sessionId",
            "exceptions.time",
            "exceptions.isBackground",
            "exceptions.threadName",
            "exceptions.isExceptionCaught"
    };

    private long id;                    // Database Entry ID
    private String stackTrace;          // Stack Trace
    private String sessionId;           // Session String ID
    private long time;                  // Exception Time
    private boolean isBackground;       // Exception on Background state
    private String threadName;          // Exception Thread Name
    private boolean isExceptionCaught;  // Whether Exception is caught or uncaught
    private String orderKey;

    public DbExceptions() {
    }

    private DbExceptions(long id, String stackTrace, String sessionId,
                        long time, boolean isBackground,String threadName,
                        boolean isExceptionCaught){
        this.id = id;
        this.stackTrace = stackTrace;
        this.sessionId = sessionId;
        this.time = time;
        this.isBackground = isBackground;
        this.threadName = threadName;
        this.isExceptionCaught = isExceptionCaught;
    }


    /**
     * Reads fields in the same order writeToParcel writes them, with booleans carried as ints
     * where only 1 means true; changing one method without the other misreads every later field.
     */
    private DbExceptions(Parcel source) {
        this.id = source.readLong();
        this.stackTrace = source.readString();
        this.sessionId = source.readString();
        this.time = source.readLong();
        this.isBackground = source.readInt() == 1 ;
        this.threadName = source.readString();
        this.isExceptionCaught = source.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(stackTrace);
        dest.writeString(sessionId);
        dest.writeLong(time);
        dest.writeInt(isBackground ? 1 : 0);
        dest.writeString(threadName);
        dest.writeInt(isExceptionCaught ? 1 : 0);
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
        String stackTrace, sessionId, threadName;
        long time;
        boolean isBackground, isExceptionCaught;
        // Indexes follow COLUMNS; any int other than 1 in the isBackground or isExceptionCaught
        // column reads as false.
        id = cursor.getLong(0);
        stackTrace = cursor.getString(1);
        sessionId = cursor.getString(2);
        time = cursor.getLong(3);
        isBackground = cursor.getInt(4) == 1;
        threadName = cursor.getString(5);
        isExceptionCaught = cursor.getInt(6) == 1;

        DbEntry dbEntry = new DbExceptions(id, stackTrace, sessionId, time, isBackground, threadName, isExceptionCaught);
        return dbEntry;
    }

    @Override
    public DbEntry getInitializedObject(DbEntry dbEntry) {
        // Another entry type yields null rather than an exception, so the result needs a null
        // check.
        if (!(dbEntry instanceof DbExceptions)) {
            return null;
        }

        DbExceptions dbExceptions = (DbExceptions)dbEntry;
        // Strings are immutable, so sharing their references still gives a copy that is
        // independent of the source.
        DbEntry dbEntryCpy = new DbExceptions(
                dbExceptions.getId(),
                dbExceptions.stackTrace,
                dbExceptions.sessionId,
                dbExceptions.time,
                dbExceptions.isBackground,
                dbExceptions.threadName,
                dbExceptions.isExceptionCaught);
        return dbEntryCpy;
    }

    @Override
    public ContentValues getObjectFieldValues() {
        // id is not included, so these values never change a row's key; the two flags are put as
        // Boolean values and read back through getInt.
        ContentValues contentValues = new ContentValues();
        contentValues.put("stackTrace", stackTrace);
        contentValues.put("sessionId", sessionId);
        contentValues.put("time", time);
        contentValues.put("isBackground", isBackground);
        contentValues.put("threadName", threadName);
        contentValues.put("isExceptionCaught", isExceptionCaught);
        return contentValues;
    }

    /**
     * Builds a new record with id 0; every other field is taken as given.
     */
    public static DbExceptions getInitializedObject(String stackTrace, String sessionId, long time,
                                                    boolean isBackground, String threadName,
                                                    boolean isExceptionCaught) {
        DbExceptions dbExceptions = new DbExceptions(0, stackTrace, sessionId,
                time, isBackground, threadName, isExceptionCaught);
        return dbExceptions;
    }

    public String getStackTrace() {
        return stackTrace;
    }
    public String getSessionId() {
        return sessionId;
    }
    public long getTime() {
        return time;
    }
    public boolean isBackground() {
        return isBackground;
    }
    public String getThreadName() {
        return threadName;
    }
    public boolean isExceptionCaught() {
        return isExceptionCaught;
    }


    /**
     * Required by Parcelable: Android uses it to rebuild DbExceptions objects and arrays from a
     * Parcel.
     */
    public static final Creator<DbExceptions> CREATOR = new Creator<DbExceptions>() {
        @Override
        public DbExceptions createFromParcel(Parcel source) {
            return new DbExceptions(source);
        }

        @Override
        public DbExceptions[] newArray(int size) {
            return new DbExceptions[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public String getIdColumnName() {
        return "id";
    }

    @Override
    public String getTableName() {
        return "exceptions";
    }

}
