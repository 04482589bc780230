package com.taltavik.internal.dao;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps one table row to an object; each entry names its own table, id column and column order.
 */
public interface DbEntry {
    long getId();                                   // DB entry ID equivalent
    String getIdColumnName();                       // ID column name
    String getTableName();                          // Table name equivalent
    String[] getTableColumns();                     // Entry's column names
    DbEntry getInitializedObject(Cursor cursor);    // Entry stored as Cursor
    DbEntry getInitializedObject(DbEntry dbEntry);  // Copy of another entry
    ContentValues getObjectFieldValues();           // Entry's field values
}
