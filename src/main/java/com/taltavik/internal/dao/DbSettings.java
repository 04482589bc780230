/*
 * Represents one name/value row of the settings table and converts it between a database cursor,
 * ContentValues for writes, and a Parcel. An instance made with the no-argument constructor serves
 * as a template: BaseDbManager reads its table name and columns, then calls
 * getInitializedObject(Cursor) once per row to build filled copies. The column order, the cursor
 * indexes and the Parcel order must agree.
 */
package com.taltavik.internal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltavik.internal.db.DbContract.Settings;
import com.taltavik.internal.db.DbContract.Tables;

public class DbSettings implements DbEntry, Parcelable
{
    private static final String TAG = "DbSettings";

    /**
     * Listed as id, name, value; getInitializedObject(Cursor) reads positions 0, 1 and 2, so
     * reordering here breaks row mapping.
     */
    private static final transient String[] COLUMNS  = new String[] { Tables.SETTINGS + "." + Settings.ID,
            Tables.SETTINGS + "." + Settings.NAME, Tables.SETTINGS + "." + Settings.VALUE };

    private long    id;
    private String name;
    private String value;


    private String orderKey;

    public DbSettings()
    {
    }

    private DbSettings(long id, String name, String value)
    {

        this.id = id;
        this.name = name;
        this.value = value;
    }

    /**
     * Reads in the exact order writeToParcel writes: long id, then name, then value.
     */
    private DbSettings(Parcel in)
    {
        id = in.readLong();
        name = in.readString();
        value = in.readString();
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
        out.writeString(name);
        out.writeString(value);
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public String getIdColumnName()
    {
        return Settings.ID;
    }

    @Override
    public String getTableName()
    {
        return Tables.SETTINGS;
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
        String name = cursor.getString(1);
        String value = cursor.getString(2);

        return new DbSettings(id, name, value);
    }

    @Override
    public DbEntry getInitializedObject(DbEntry dbEntry)
    {

        // Any other entry type, or null, gives null instead of an exception.
        if (!(dbEntry instanceof DbSettings))
        {
            return null;
        }

        DbSettings dbSettings = (DbSettings) dbEntry;

        return new DbSettings(dbSettings.getId(), dbSettings.name, dbSettings.value);
    }


    @Override
    public ContentValues getObjectFieldValues()
    {
        // The id is left out, so SQLite assigns it on insert and an update never changes it.
        ContentValues values = new ContentValues();
        values.put(Settings.NAME, name);
        values.put(Settings.VALUE, value);
        return values;
    }


    public static DbSettings getInitializedObject(String key, String value)
    {
        // Id 0 marks an unsaved row; because autoincrement ids start at 1, an id lookup finds
        // nothing and insertOrUpdateDbEntries inserts it.
        return new DbSettings(0, key, value);
    }



    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public static final Parcelable.Creator<DbSettings> CREATOR = new Creator<DbSettings>()
    {

        @Override
        public DbSettings createFromParcel(Parcel source)
        {
            return new DbSettings(source);
        }

        @Override
        public DbSettings[] newArray(int size)
        {
            return new DbSettings[size];
        }
    };

}
