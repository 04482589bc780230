/*
 * Runs generic create, read, update and delete operations on one shared writable SQLite database
 * for any DbEntry. Each call takes an entry whose table name, column list, id column and field
 * values drive the SQL, and query results are turned back into entries by that entry's
 * getInitializedObject(Cursor). The cursor-reading helpers close each cursor before returning. The
 * bulk methods wrap caller work in a transaction that commits only when the work returns without
 * throwing.
 */
package com.taltavik.internal.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.managers.ExceptionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Responsible to handle base I/O sql manipulations Create, Read, Update, Delete
 * on SQLDatabaseManager.
 *
 * This class is singleton.
 *
 */
public class BaseDbManager {

    public static final String TAG = "SQLDatabaseManager";
    /**
     * The instance and the database handle are static, so every caller shares the same connection
     * after the first getInstance.
     */
    private volatile static BaseDbManager mInstance = null;
    private static DbHelper mDatabaseHelper;
    private static SQLiteDatabase mDatabase;


    /**
     * Opening the writable database can throw, and getInstance passes that on to its caller.
     */
    private BaseDbManager(Context context) throws SQLException {
        mDatabaseHelper = DbHelper.getInstance(context);
        mDatabase =  mDatabaseHelper.getWritableDatabase();
    }

    /**
     * Gets the current instance of the object or creates a new one if does not
     * exist
     *
     * @param context
     * @return instance of the manager
     * @throws SQLException
     */
    public static BaseDbManager getInstance(Context context)
            throws SQLException {

        // Double-checked locking on the volatile field builds the manager once; only the first
        // caller's context is used.
        if (mInstance == null) {
            synchronized (BaseDbManager.class) {
                if (mInstance == null) {
                    mInstance = new BaseDbManager(context);
                }
            }
        }else{
            // On later calls the database is reopened if close() was called, so the manager stays
            // usable after a close.
            if (!mDatabase.isOpen()) {
                mDatabase =  mDatabaseHelper.getWritableDatabase();
            }
        }

        return mInstance;
    }

    /**
     * Closes the connection shared by all callers; the next getInstance call reopens it.
     */
    public void close()
    {
        if (mDatabase != null)
        {
            mDatabase.close();
        }

    }

    /* 
     * Generic interface functions
     */

    private String whereClauseCreator(DbEntry object)
    {
        // Builds text such as "id = 42 " from the entry's id column and id, matching the row with
        // that primary key.
        String whereClause = object.getIdColumnName()
                + " = " + object.getId()
                + " ";

        return whereClause;
    }

    /**
     * Gives the row count, or 0 for a null or empty cursor, closing the cursor in both cases.
     */
    private int cursorCounter(Cursor cursor)
    {
        if (cursor != null && cursor.moveToFirst())
        {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }

            return 0;
        }
    }

    /**
     * Returns one new entry per row, or null rather than an empty list when there are no rows, so
     * callers must check for null.
     */
    private ArrayList<DbEntry> cursorExtractor(Cursor cursor, DbEntry object)
    {
        if (cursor != null && cursor.moveToFirst())
        {
            ArrayList<DbEntry> extractedData = new ArrayList<DbEntry>();
            do
            {
                // The row type follows the template's class, since each call builds a fresh
                // instance from the current row.
                object = object.getInitializedObject(cursor);
                extractedData.add(object);
            }
            while (cursor.moveToNext());
            cursor.close();
            return extractedData;
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }

            return null;
        }
    }

    /**
     * Maps only the first row; any further rows are ignored.
     */
    private DbEntry singleExtractor(Cursor cursor, DbEntry object)
    {
        if (cursor != null && cursor.moveToFirst())
        {
            object = object.getInitializedObject(cursor);

            cursor.close();
            return object;
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }

            return null;
        }
    }

    public ArrayList<DbEntry> queryById(DbEntry entryClassDummy, long id)
    {
        String idName = entryClassDummy.getIdColumnName();
        // For example id 7 with column "id" gives the selection "id=7".
        String idSelection = idName + "=" + id;
        ArrayList<DbEntry> result = query(entryClassDummy, idSelection, null);
        return result;
    }

    public ArrayList<DbEntry> queryByIdCSV(DbEntry entryClassDummy, String idsCSV,
                                           String sortOrderForIds)
    {
        String idColumnName = entryClassDummy.getIdColumnName();
        // idsCSV is inserted as written, so "3,5,9" gives "id IN (3,5,9)".
        String selection = idColumnName + " IN (" + idsCSV + ")";
        ArrayList<DbEntry> results = query(entryClassDummy, selection, sortOrderForIds);

        return results;
    }

    @SuppressLint("DefaultLocale")
    private String validateSort(String sortOrder)
    {
        // For example null or "" gives null (no ORDER BY), "time DESC" is kept as is, and "name"
        // becomes "name COLLATE NOCASE ASC" for a case-insensitive ascending sort.
        if (TextUtils.isEmpty(sortOrder))
        {
            return null;
        }
        else if (sortOrder.toLowerCase().endsWith(" desc")
                || sortOrder.toLowerCase().endsWith(" asc"))
        {
            return sortOrder;
        }
        else
        {
            return sortOrder + " COLLATE NOCASE ASC";
        }
    }

    public ArrayList<DbEntry> query(DbEntry entryClassDummy, String selection, String sortOrder)
    {

        sortOrder = validateSort(sortOrder);

        Cursor cursor = mDatabase.query(
                entryClassDummy.getTableName(),
                entryClassDummy.getTableColumns(),
                selection,
                null,
                null,
                null,
                sortOrder);

        return cursorExtractor(cursor, entryClassDummy);
    }

    /**
     * Same as the three-argument query plus a GROUP BY clause.
     */
    public ArrayList<DbEntry> query(DbEntry entryClassDummy, String selection, String groupBy,
                                    String sortOrder)
    {

        sortOrder = validateSort(sortOrder);

        Cursor cursor = mDatabase.query(
                entryClassDummy.getTableName(),
                entryClassDummy.getTableColumns(),
                selection,
                null,
                groupBy,
                null,
                sortOrder);

        return cursorExtractor(cursor, entryClassDummy);
    }

    public ArrayList<DbEntry> query(DbEntry entryClassDummy, String selection, String sortOrder,
                                    String having, String groupBy, String limit, boolean distinct)
    {

        // Passes sortOrder to SQLite unchanged, unlike the overloads that call validateSort.
        Cursor cursor = mDatabase.query(
                distinct,
                entryClassDummy.getTableName(),
                entryClassDummy.getTableColumns(),
                selection,
                null,
                groupBy,
                having,
                sortOrder,
                limit);

        return cursorExtractor(cursor, entryClassDummy);
    }

    /**
     * Runs a DISTINCT query and returns only the first matching entry, or null when nothing
     * matches.
     */
    public DbEntry query(DbEntry entryClassDummy, String selection, String sortOrder,
            String having, String groupBy, String limit)
    {

        sortOrder = validateSort(sortOrder);

        Cursor cursor = mDatabase.query(
                true,
                entryClassDummy.getTableName(),
                entryClassDummy.getTableColumns(),
                selection,
                null,
                groupBy,
                having,
                sortOrder,
                limit);

        return singleExtractor(cursor, entryClassDummy);
    }

    public int queryCount(DbEntry entryClassDummy)
    {

        // A distinct query over the template's columns with no filter; the result is the number of
        // rows the cursor holds.
        Cursor cursor = mDatabase.query(
                true,
                entryClassDummy.getTableName(),
                entryClassDummy.getTableColumns(),
                null,
                null,
                null,
                null,
                null,
                null);

        return cursorCounter(cursor);
    }

    public boolean isExist(DbEntry object)
    {
        String whereClause = whereClauseCreator(object);

        Cursor cursor = mDatabase.query(object.getTableName(), object.getTableColumns(),
                whereClause, null, null, null, null);

        // getCount is read without moving the cursor, and the cursor is closed whichever way the
        // check goes.
        boolean isExist = cursor != null && cursor.getCount() > 0;
        if (cursor != null)
        {
            cursor.close();
        }

        return isExist;
    }

    /**
     * Unlike query, gives an empty list rather than null when no row has the entry's id, so
     * callers can test isEmpty directly.
     */
    public ArrayList<DbEntry> isExistUpdate(DbEntry object)
    {
        String whereClause = whereClauseCreator(object);

        Cursor cursor = mDatabase.query(object.getTableName(), object.getTableColumns(),
                whereClause, null, null, null, null);

        ArrayList<DbEntry> matchObjects = null;
        if (cursor != null && cursor.moveToFirst())
        {
            matchObjects = new ArrayList<DbEntry>();
            do
            {
                object = object.getInitializedObject(cursor);
                matchObjects.add(object);
            }
            while (cursor.moveToNext());
            cursor.close();
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }

            matchObjects = new ArrayList<DbEntry>();
        }

        return matchObjects;
    }

    public long insert(DbEntry object)
    {
        // Returns the new row id, or -1 if SQLite reports an error; the entry's own id field is
        // not updated.
        return mDatabase.insert(
                object.getTableName(),
                null,
                object.getObjectFieldValues());
    }

    public void insert(List<DbEntry> objects)
    {
        if (objects == null || objects.isEmpty())
        {
            return;
        }

        // Runs every insert in one transaction; when called inside bulkUpdate it nests within that
        // outer transaction.
        mDatabase.beginTransaction();

        for (DbEntry object : objects)
        {
            insert(object);
        }

        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
    }

    /**
     * Updates the object
     *
     * @param object
     * @return <code>1</code> if the update succeeded
     *         <code>0</code> otherwise.
     */
    public int update(DbEntry object)
    {
        // Changes the row whose id equals the entry's id and returns the number of rows changed,
        // so 0 when no row has that id.
        String whereClause = whereClauseCreator(object);

        return mDatabase.update(
                object.getTableName(),
                object.getObjectFieldValues(),
                whereClause,
                null);
    }

    /**
     * Sums the per-entry counts, e.g. three entries of which two exist gives 2; each update runs
     * on its own, without a transaction of this method.
     */
    public int update(List<DbEntry> objects)
    {
        if (objects == null || objects.isEmpty())
        {
            return 0;
        }

        int updated = 0;

        for (DbEntry object : objects)
        {
            updated += update(object);
        }

        return updated;
    }

    /**
     * Deletes the object
     *
     * @param object
     * @return rows affected
     */
    public int delete(DbEntry object)
    {
        String whereClause = whereClauseCreator(object);

        return mDatabase.delete(
                object.getTableName(),
                whereClause,
                null);
    }

    /**
     * Sums the rows removed per entry, so entries with no matching id add 0.
     */
    public int delete(List<DbEntry> objects)
    {
        if (objects == null || objects.isEmpty())
        {
            return 0;
        }

        int deleted = 0;

        for (DbEntry object : objects)
        {
            deleted += delete(object);
        }

        return deleted;
    }

    /**
     * For example column "id", ids "4,8" and condition "sent = 1" give "id IN (4,8) AND sent = 1";
     * the condition is appended as given.
     */
    int deleteEntriesByIdCSV(DbEntry entryClassDummy, String idColumnName, String idsCSV,
                             String queryCondition)
    {
        return mDatabase.delete(
                entryClassDummy.getTableName(),
                idColumnName + " IN (" + idsCSV + ") AND " + queryCondition,
                null);
    }

    int deleteEntriesByIdCSV(DbEntry entryClassDummy, String idColumnName, String idsCSV)
    {
        return mDatabase.delete(
                entryClassDummy.getTableName(),
                idColumnName + " IN (" + idsCSV + ")",
                null);
    }

    /**
     * Uses the template's own id column name in the IN clause.
     */
    int deleteEntriesByIdCSV(DbEntry entryClassDummy, String idsCSV)
    {
        return mDatabase.delete(
                entryClassDummy.getTableName(),
                entryClassDummy.getIdColumnName() + " IN (" + idsCSV + ")",
                null);
    }

    /**
     * The callable runs inside a transaction that commits only if it returns normally; any
     * exception is recorded through ExceptionManager, endTransaction then rolls everything back,
     * and null is returned.
     */
    public String bulkUpdate(Callable<String> bulkOperations, boolean notyfyChange)
    {
        if (bulkOperations == null)
        {
            return null;
        }

        String result = null;
        mDatabase.beginTransaction();
        try
        {
            result = bulkOperations.call();
            mDatabase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
            e.printStackTrace();
        }
        finally
        {
            mDatabase.endTransaction();
        }

        return result;
    }

    /**
     * Returns false both when the work fails and when the callable itself returns false.
     */
    public boolean bulkUpdate(Callable<Boolean> bulkOperations)
    {
        if (bulkOperations == null)
        {
            return false;
        }

        boolean result = false;
        mDatabase.beginTransaction();
        try
        {
            result = bulkOperations.call();
            mDatabase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
            e.printStackTrace();
        }
        finally
        {
            mDatabase.endTransaction();
        }

        return result;
    }

    public boolean yieldTransaction()
    {
        boolean hasYielded = false;

        try
        {
            // Lets other threads waiting on the database run while a transaction is open; any
            // throwable is swallowed and reported as false.
            hasYielded = mDatabase.yieldIfContendedSafely();
        }
        catch (Throwable t)
        {
            // do nothing for failure
        }

        return hasYielded;
    }

    public void cleanTable(String tableName) {
        // Deletes every row of the named table, using the name as given.
        mDatabase.delete(tableName, null, null);
    }


}
