/*
 * Defines the settings table, a store of text values keyed by a unique val column. It also holds
 * the per-version steps that drop and rebuild or create the table as the database version rises.
 */
package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class SettingsTable extends SQLiteTableProvider {
    public static final String AUTHORITY = "taxi.pegas.provider";
    public final static Uri CONTENT_URI = Uri.parse(String.format("content://%s/%s", AUTHORITY, SettingsTable.TABLE_NAME));
    protected final static String TABLE_NAME = "settings";
    private static final String TRIGGER = "prevent_duplicate_keys";
    private static final String TAG ="SettingsTable";

    public interface Columns {
        String ROWID = "rowid";
        @Deprecated
        String ID = "srv_id";
        String TYPE = "val";
        String JSON = "title";
    }

    SettingsTable() {
        super(TABLE_NAME, true);
    }

    /**
     * Returns just the title column, so a cursor from this projection has that value at index 0.
     */
    public static String[] getProjection() {
        return new String[]{
                Columns.JSON
        };
    }

    /**
     * Fresh installs get val as a unique key and title as text, with no srv_id column, so rowid is
     * SQLite's own hidden one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //field "id" is deprecated
        db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                + "[" + Columns.TYPE + "] CHAR (10) NOT NULL UNIQUE,"
                + "[" + Columns.JSON + "] TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
        switch (newVersion) {
            case 9:
                // Plain DROP TABLE throws if the table is missing, and that aborts the whole
                // upgrade transaction in the provider.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                        + "[" + Columns.ID + "]  INTEGER PRIMARY KEY NOT NULL UNIQUE,"
                        + "[" + Columns.TYPE + "] CHAR (10) NOT NULL ,"
                        + "[" + Columns.JSON + "] TEXT);");
            // Case 9 has no break, so it falls into this case: the table it just built is dropped
            // again and recreated without srv_id. Going from 8 to 23 therefore runs targets 9 and
            // 11, rebuilding the table three times and losing its rows.
            case 11:
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                        + "[" + Columns.TYPE + "] CHAR (10) NOT NULL UNIQUE,"
                        + "[" + Columns.JSON + "] TEXT);");
                break;
            // IF NOT EXISTS makes this a no-op when the table already exists; only a missing table
            // is created, and then with srv_id and title but no val column.
            case 7:
                //field "id" is deprecated
                db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                        + "[" + Columns.ID + "]  INTEGER PRIMARY KEY NOT NULL UNIQUE,"
                        + "[" + Columns.JSON + "] TEXT);");
                break;
            case 1:
            case 0:
                // Logs, then creates the same srv_id/title table as case 7 if none exists.
                Log.i(TAG,"Database version 1 or less is not updatable.");
                //field "id" is deprecated
                db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                        + "[" + Columns.ID + "]  INTEGER PRIMARY KEY NOT NULL UNIQUE,"
                        + "[" + Columns.JSON + "] TEXT);");
                break;

        }
    }

    @Override
    public Uri getBaseUri() {
        return CONTENT_URI;
    }
    public static String getTableName(){return TABLE_NAME;}
}
