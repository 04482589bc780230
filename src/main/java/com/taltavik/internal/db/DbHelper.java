/*
 * Creates and upgrades the SQLite file behind BaseDbManager through SQLiteOpenHelper. A single
 * helper is built on first request; the platform calls onCreate when the file is first made and
 * onUpgrade when DATABASE_VERSION is raised above the stored version.
 */
package com.taltavik.internal.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper
{
    private static final String TAG                   = "DbHelper";

    private static volatile DbHelper mInstance;

    static final String         DATABASE_NAME         = "taltavik_v2.db";
    private static final int    DATABASE_VERSION      = 1;

    /**
     * onUpgrade indexes this array by old version; it is empty, so no patch runs at present.
     */
    private static final Patch PATCHES[] = {
    };



    private Context             context;


    public static DbHelper getInstance(Context context)
            throws SQLException
    {
        if (mInstance == null)
        {
            synchronized (DbHelper.class)
            {
                if (mInstance == null)
                {
                    // Only the first caller's context is kept; later contexts are ignored.
                    mInstance = new DbHelper(context);
                }
            }
        }

        return mInstance;
    }

    private DbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Column names must match the DbContract constants, and every table's id autoincrements
        // from 1.
        db.execSQL("CREATE TABLE sessions (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, startDate DATETIME, endDate DATETIME, sent BOOLEAN, ended BOOLEAN, record BOOLEAN, recordReason TEXT );");
        db.execSQL("CREATE TABLE images (id INTEGER PRIMARY KEY AUTOINCREMENT, hash INTEGER, path TEXT, sent BOOLEAN );");
        db.execSQL("CREATE TABLE touchEvents (id INTEGER PRIMARY KEY AUTOINCREMENT, x FLOAT, y FLOAT, action INTEGER, sessionId INTEGER, time INTEGER );");
        db.execSQL("CREATE TABLE frames (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId INTEGER, time INTEGER, data BLOB );");
        db.execSQL("CREATE TABLE fonts (id INTEGER PRIMARY KEY AUTOINCREMENT, fontName TEXT, path TEXT, sent BOOLEAN );");
        db.execSQL("CREATE TABLE exceptions (id INTEGER PRIMARY KEY AUTOINCREMENT, stackTrace TEXT, sessionId TEXT, time INTEGER, isBackground BOOLEAN, threadName TEXT, isExceptionCaught BOOLEAN );");
        db.execSQL("CREATE TABLE settings (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Steps one version at a time, applying PATCHES[v] for each v from oldVersion to
        // newVersion - 1; e.g. going from 1 to 3 applies PATCHES[1] and PATCHES[2] when present
        // and skips indexes past the array end.
        while(oldVersion < newVersion) {
            if (oldVersion < PATCHES.length) {
                PATCHES[oldVersion].apply(db);
            }
            oldVersion++;
        }
    }

    /**
     * The base patch does nothing either way; a concrete patch supplies schema changes by
     * overriding apply.
     */
    private static class Patch {

        public void apply(SQLiteDatabase db) {
        }
        public void revert(SQLiteDatabase db) {
        }
    }

}
