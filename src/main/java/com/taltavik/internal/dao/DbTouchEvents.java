/*
 * Represents one touch sample (coordinates, action code, owning session id and time) as a row of
 * the touch events table, convertible from a cursor, to ContentValues, and to and from a Parcel.
 * An instance from the no-argument constructor is the template BaseDbManager queries with, and
 * each result row becomes a new instance through getInitializedObject(Cursor). Column positions in
 * COLUMNS, the cursor indexes 0 to 5 and the Parcel field order have to stay aligned.
 */
package com.taltavik.internal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltavik.internal.db.DbContract.Tables;
import com.taltavik.internal.db.DbContract.TouchEvents;

public class DbTouchEvents implements DbEntry, Parcelable
{
    private static final String TAG = "DbSession";

    /**
     * Order is id, x, y, action, sessionId, time; getInitializedObject(Cursor) reads by these
     * positions.
     */
    private static final transient String[] COLUMNS  = new String[] { Tables.TOUCH_EVENTS + "." + TouchEvents.ID,
            Tables.TOUCH_EVENTS + "." + TouchEvents.X, Tables.TOUCH_EVENTS + "." + TouchEvents.Y,
            Tables.TOUCH_EVENTS + "." + TouchEvents.ACTION, Tables.TOUCH_EVENTS + "." + TouchEvents.SESSION_ID,
            Tables.TOUCH_EVENTS + "." + TouchEvents.TIME };

    private long id;
    /**
     * Assigned from primitive floats in both filling constructors, so x and y are null only on an
     * instance made with the no-argument constructor.
     */
    private Float x;
    private Float y;
    private int action;
    private long sessionId;
    private long time;


    private String orderKey;

    public DbTouchEvents()
    {
    }

    private DbTouchEvents(long id, float x, float y, int action, long sessionId, long time)
    {

        this.id = id;
        this.x = x;
        this.y = y;
        this.action = action;
        this.sessionId = sessionId;
        this.time = time;
    }

    /**
     * Must read in the same order writeToParcel writes: long, float, float, int, long, long.
     */
    private DbTouchEvents(Parcel in)
    {
        id = in.readLong();
        x = in.readFloat();
        y = in.readFloat();
        action = in.readInt();
        sessionId = in.readLong();
        time = in.readLong();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeLong(getId());
        // x and y are unboxed here, so both must be set before the object is written.
        out.writeFloat(x);
        out.writeFloat(y);
        out.writeInt(action);
        out.writeLong(sessionId);
        out.writeLong(time);
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public String getIdColumnName()
    {
        return TouchEvents.ID;
    }

    @Override
    public String getTableName()
    {
        return Tables.TOUCH_EVENTS;
    }

    @Override
    public String[] getTableColumns()
    {
        return COLUMNS;
    }

    @Override
    public DbEntry getInitializedObject(Cursor cursor)
    {
        long id = cursor.getLong(0);
        float x = cursor.getFloat(1);
        float y = cursor.getFloat(2);
        int action = cursor.getInt(3);
        long sessionId = cursor.getLong(4);
        long time = cursor.getLong(5);

        return new DbTouchEvents(id, x, y, action, sessionId, time);
    }

    @Override
    public DbEntry getInitializedObject(DbEntry dbEntry)
    {

        // Any other entry type, or null, gives null.
        if (!(dbEntry instanceof DbTouchEvents))
        {
            return null;
        }

        DbTouchEvents dbTouchEvents = (DbTouchEvents) dbEntry;

        return new DbTouchEvents(dbTouchEvents.getId(), dbTouchEvents.x, dbTouchEvents.y, dbTouchEvents.action,
                dbTouchEvents.sessionId, dbTouchEvents.time);
    }


    @Override
    public ContentValues getObjectFieldValues()
    {
        // Omits id so SQLite assigns it on insert, and an update finds its row only through the
        // where clause built from the id.
        ContentValues values = new ContentValues();
        values.put(TouchEvents.X, x);
        values.put(TouchEvents.Y, y);
        values.put(TouchEvents.ACTION, action);
        values.put(TouchEvents.SESSION_ID, sessionId);
        values.put(TouchEvents.TIME, time);
        return values;
    }


    public static DbTouchEvents getInitializedObject(float x, float y, int action, long sessionId,
            long time)
    {
        // Creates an unsaved event with id 0; the id SQLite assigns on insert is returned by
        // BaseDbManager.insert and is not written back into this object.
        return new DbTouchEvents(0, x, y, action, sessionId, time);
    }



    public Float getX()
    {
        return x;
    }

    public Float getY()
    {
        return y;
    }

    public int getAction()
    {
        return action;
    }

    public long getSessionId()
    {
        return sessionId;
    }

    public long getTime()
    {
        return time;
    }

    public static final Parcelable.Creator<DbTouchEvents> CREATOR = new Creator<DbTouchEvents>()
    {

        @Override
        public DbTouchEvents createFromParcel(Parcel source)
        {
            return new DbTouchEvents(source);
        }

        @Override
        public DbTouchEvents[] newArray(int size)
        {
            return new DbTouchEvents[size];
        }
    };

}
