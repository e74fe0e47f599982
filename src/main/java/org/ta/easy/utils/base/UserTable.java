/*
 * Defines the user table, which holds one person's profile, contact details, picture and token. It
 * also supplies a fixed column projection and upgrade steps that rebuild the table for certain
 * database versions.
 */
package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class UserTable extends SQLiteTableProvider {
    public static final String AUTHORITY = "taxi.pegas.provider";
    public final static Uri CONTENT_URI = Uri.parse(String.format("content://%s/%s", AUTHORITY, UserTable.TABLE_NAME));
    protected final static String TABLE_NAME = "user";
    private static final String TRIGGER = "prevent_duplicate_keys";
    private static final String TAG = "UserTable";

    public interface Columns {
        String ROWID = "rowid";
        String ID = "srv_id";
        String FNAME = "fname";
        String LNAME = "lname";
        String MNAME = "mname";
        String EMAIL = "email";
        String PHONE = "phone";
        String CODE = "code";
        String PICTURE = "ava";
        String TOKEN = "token";
    }

    UserTable() {
        super(TABLE_NAME, true);
    }

    /**
     * The index comments give each column's position in a cursor queried with this projection: for
     * example, getString(2) reads token and getString(0) reads phone.
     */
    public static String[] getProjection() {
        return new String[]{
                Columns.PHONE, //0
                Columns.CODE,  //1
                Columns.TOKEN, //2
                Columns.FNAME, //3
                Columns.LNAME, //4
                Columns.MNAME, //5
                Columns.EMAIL  //6
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // srv_id, being INTEGER PRIMARY KEY, aliases rowid for the provider's row URIs. Because
        // phone is NOT NULL, an insert without it fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                + "[" + Columns.ID + "] INTEGER NOT NULL PRIMARY KEY UNIQUE,"
                + "[" + Columns.FNAME + "] TEXT,"
                + "[" + Columns.LNAME + "] TEXT,"
                + "[" + Columns.MNAME + "] TEXT,"
                + "[" + Columns.EMAIL + "] TEXT,"
                + "[" + Columns.PHONE + "] TEXT NOT NULL,"
                + "[" + Columns.CODE + "] CHAR(8),"
                + "[" + Columns.PICTURE + "] BLOB,"
                + "[" + Columns.TOKEN + "] TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Targets 20 and 21 both drop the table and recreate it with the same schema as onCreate,
        // discarding every row. Going from 19 to 23 does this twice, while going from 21 to 23
        // runs targets 22 and 23 and leaves the table unchanged.
        switch (newVersion) {
            case 21:
            case 20:
                // Dropping first lets the plain CREATE TABLE below succeed even when the table
                // exists.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                db.execSQL("CREATE TABLE [" + TABLE_NAME + "] ("
                        + "[" + Columns.ID + "] INTEGER NOT NULL PRIMARY KEY UNIQUE,"
                        + "[" + Columns.FNAME + "] TEXT,"
                        + "[" + Columns.LNAME + "] TEXT,"
                        + "[" + Columns.MNAME + "] TEXT,"
                        + "[" + Columns.EMAIL + "] TEXT,"
                        + "[" + Columns.PHONE + "] TEXT NOT NULL,"
                        + "[" + Columns.CODE + "] CHAR(8),"
                        + "[" + Columns.PICTURE + "] BLOB,"
                        + "[" + Columns.TOKEN + "] TEXT);");
                break;
            // Targets 0 to 2 only log, and targets not listed in this switch do nothing.
            case 2:
                Log.i(TAG, "Database version 2 or less is not updatable.");
                break;
            case 1:
            case 0:
                Log.i(TAG, "Database version 1 or less is not updatable.");
                break;

        }
    }

    @Override
    public Uri getBaseUri() {
        return CONTENT_URI;
    }

    public static String getTableName(){return TABLE_NAME;}
}
