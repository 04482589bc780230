/*
 * Represents one row of the fonts table: a font name, the path of its asset and whether it has
 * reached the server. Rows are read through getInitializedObject(Cursor) by column position and
 * written through getObjectFieldValues. The Parcelable pair must keep the same field order in both
 * directions.
 */
package com.taltavik.internal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DbFonts implements DbEntry, Parcelable {

    private static final transient String TAG = "DbFonts";

    /**
     * Index order that getInitializedObject(Cursor) relies on: 0 id, 1 fontName, 2 path, 3 sent.
     */
    private static final transient String[] COLUMNS = {
            "fonts.id",
            "fonts.fontName",
            "fonts.path",
            "fonts.sent"
    };

    private long id;        // Database Entry Id
    private String fontName;// Font Name
    private String path;    // Path where Font asset lies
    private boolean sent;   // Whether Font is sent to Server
    private String orderKey;

    public DbFonts() {
    }

    private DbFonts(long id, String fontName, String path, boolean sent){
        this.id = id;
        this.fontName = fontName;
        this.path = path;
        this.sent = sent;
    }

    /**
     * Mirror of writeToParcel: id, name, path, then sent as 1 or 0.
     */
    private DbFonts(Parcel source) {
        this.id = source.readLong();
        this.fontName = source.readString();
        this.path = source.readString();
        this.sent = source.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(fontName);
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
        String fontName, path;
        boolean sent;
        id = cursor.getLong(0);
        fontName = cursor.getString(1);
        path = cursor.getString(2);
        // Any int other than 1, including 0, reads as not sent.
        sent = cursor.getInt(3) == 1;

        DbEntry dbEntry = new DbFonts(id, fontName, path, sent);
        return dbEntry;
    }

    @Override
    public DbEntry getInitializedObject(DbEntry dbEntry) {
        // Another entry type yields null rather than an exception.
        if (!(dbEntry instanceof DbFonts)) {
            return null;
        }
        DbFonts dbFonts = (DbFonts) dbEntry;
        DbEntry dbEntryCpy = new DbFonts(
                dbFonts.getId(),
                dbFonts.fontName,
                dbFonts.path,
                dbFonts.sent);
        return dbEntryCpy;
    }

    @Override
    public ContentValues getObjectFieldValues() {
        // id is not part of the values, so an update cannot change the key; sent is put as a
        // Boolean.
        ContentValues contentValues = new ContentValues();
        contentValues.put("fontName", fontName);
        contentValues.put("path", path);
        contentValues.put("sent", sent);
        return contentValues;
    }

    /**
     * New fonts start with id 0 and sent false, so they count as not yet uploaded until
     * setSent(true) is called and the entry is written back.
     */
    public static DbFonts getInitializedObject(String fontName, String path) {
        DbFonts dbFonts = new DbFonts(0, fontName, path, false);
        return dbFonts;
    }

    public String getFontName() {
        return fontName;
    }
    public String getPath() {
        return path;
    }
    public boolean getSent() {
        return sent;
    }

    /**
     * Parcelable hook that rebuilds DbFonts objects and arrays from a Parcel.
     */
    public static final Creator<DbFonts> CREATOR = new Creator<DbFonts>() {
        @Override
        public DbFonts createFromParcel(Parcel source) {
            return new DbFonts(source);
        }

        @Override
        public DbFonts[] newArray(int size) {
            return new DbFonts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Changes only this object; nothing is stored until the entry is written back through the
     * database manager.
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
        return "fonts";
    }

}
