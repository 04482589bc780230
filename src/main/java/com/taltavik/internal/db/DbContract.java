/*
 * Holds the table and column names shared by the schema in DbHelper and the entry classes, plus a
 * lookup that turns a table name into an empty entry of the matching type. That empty entry can be
 * passed to BaseDbManager as a template for queries and deletes on its table. The string constants
 * must match the CREATE TABLE statements exactly, because queries and ContentValues refer to
 * columns by these names.
 */
package com.taltavik.internal.db;

import android.text.TextUtils;

import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbExceptions;
import com.taltavik.internal.dao.DbFonts;
import com.taltavik.internal.dao.DbFrames;
import com.taltavik.internal.dao.DbImage;
import com.taltavik.internal.dao.DbSession;
import com.taltavik.internal.dao.DbSettings;
import com.taltavik.internal.dao.DbTouchEvents;

import java.util.Arrays;
import java.util.List;

public class DbContract
{

    /**
     * Lists all seven tables; getTableList exposes this array.
     */
    private static final String[] TableList = {
            Tables.FRAMES, Tables.IMAGES, Tables.TOUCH_EVENTS,
            Tables.SESSIONS, Tables.FONTS, Tables.EXCEPTIONS, Tables.SETTINGS
    };

    public static List<String> getTableList()
    {
        // Arrays.asList gives a fixed-size view over the array: add or remove throws, and set
        // would change TableList itself.
        return Arrays.asList(TableList);
    }

    /**
     * Compares with case-sensitive equals, so "TouchEvents" does not match "touchEvents".
     */
    public static DbEntry getEntryByTableName(String tableName)
            throws IllegalArgumentException
    {
        if (TextUtils.isEmpty(tableName))
        {
            // Both null and "" are rejected before any comparison.
            throw new IllegalArgumentException("tableName is empty or null");
        }

        if (tableName.equals(DbContract.Tables.FRAMES))
        {
            return new DbFrames();
        }
        else if (tableName.equals(DbContract.Tables.IMAGES))
        {
            return new DbImage();
        }
        else if (tableName.equals(DbContract.Tables.TOUCH_EVENTS))
        {
            return new DbTouchEvents();
        }
        else if (tableName.equals(DbContract.Tables.SESSIONS))
        {
            return new DbSession();
        }
        else if (tableName.equals(DbContract.Tables.FONTS))
        {
            return new DbFonts();
        }
        else if (tableName.equals(DbContract.Tables.EXCEPTIONS))
        {
            return new DbExceptions();
        } else if (tableName.equals(Tables.SETTINGS)) {
            return new DbSettings();
        }
        else
        {
            // An unknown name gives null rather than an exception, so callers must handle both
            // outcomes.
            return null;
        }
    }

    /**
     * Interface fields are implicitly public, static and final; these values are the literal table
     * names used in SQL.
     */
    public interface Tables
    {
        static final String FRAMES       = "frames";
        static final String IMAGES       = "images";
        static final String TOUCH_EVENTS = "touchEvents";
        static final String SESSIONS     = "sessions";
        static final String FONTS        = "fonts";
        static final String EXCEPTIONS   = "exceptions";
        static final String SETTINGS   = "settings";
    }

    /**
     * Each nested interface below lists the columns of one table, and each includes ID, which
     * DbHelper declares as that table's autoincrement primary key.
     */
    public interface Frames
    {
        static final String ID         = "id";
        static final String SESSION_ID = "sessionId";
        static final String TIME       = "time";
        static final String DATA       = "data";
    }

    public interface Images
    {
        static final String ID     = "id";
        static final String HASH     = "hash";
        static final String PATH        = "path";
        static final String SENT        = "sent";
    }

    public interface Sessions
    {
        static final String ID          = "id";
        static final String UUID        = "uuid";
        static final String START_DATE  = "startDate";
        static final String END_DATE    = "endDate";
        static final String SENT        = "sent";
        static final String ENDED       = "ended";
        static final String RECORD      = "record";
        static final String RECORD_REASON      = "recordReason";
    }

    public interface TouchEvents
    {
        static final String ID         = "id";
        static final String X          = "x";
        static final String Y          = "y";
        static final String ACTION     = "action";
        static final String SESSION_ID = "sessionId";
        static final String TIME       = "time";
    }

    public interface Fonts
    {
        static final String ID       = "id";
        static final String FONT_NAME       = "fontName";
        static final String PATH     = "path";
        static final String SENT     = "sent";
    }

    public interface Exceptions
    {
        static final String ID                 = "id";
        static final String STACKTRACE         = "stackTrace";
        static final String SESSION_ID         = "sessionId";
        static final String TIME               = "time";
        static final String IS_BACKGROUND      = "isBackground";
        static final String THREAD_NAME        = "threadName";
        static final String IS_EXCEPTION_CAUGHT = "isExceptionCaught";
    }

    /**
     * Holds name/value pairs; DbHelper stores both as TEXT.
     */
    public interface Settings
    {
        static final String ID          = "id";
        static final String NAME        = "name";
        static final String VALUE      = "value";

    }





}
