/*
 * Defines the services table: its column names, its creation SQL and a per-version upgrade hook,
 * with CONTENT_URI as the base URI that the provider notifies after inserts.
 */
package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public final class ServicesTable extends SQLiteTableProvider {
    public static final String AUTHORITY = "taxi.pegas.provider";
    public final static Uri CONTENT_URI = Uri.parse(String.format("content://%s/%s", AUTHORITY, ServicesTable.TABLE_NAME));
    protected final static String TABLE_NAME = "services";
    private static final String TRIGGER = "prevent_duplicate_keys";
    private static final String TAG ="ServicesTable";

    public interface Columns {
        String ROWID = "rowid";
        String ID = "srv_id";
        String PROTOCOL = "web";
        String IP = "srv_ip";
        String FORMAT = "srv_f";
        String DETAIL = "srv_info";
    }

    ServicesTable() {
        // Passing true makes isTable true, which the provider requires before it allows insert,
        // bulkInsert, update or delete.
        super(TABLE_NAME, true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because srv_id is INTEGER PRIMARY KEY, SQLite makes it an alias of rowid, so the
        // provider's "rowid=?" selection finds a row by srv_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                + "[" + Columns.ID + "] INTEGER NOT NULL PRIMARY KEY UNIQUE,"
                + "[" + Columns.PROTOCOL + "] CHAR (8) NOT NULL,"
                + "[" + Columns.IP + "] TEXT NOT NULL,"
                + "[" + Columns.FORMAT + "] CHAR(5) NOT NULL,"
                + "[" + Columns.DETAIL + "] CHAR(6) NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
        // Only target versions 0 to 2 are matched, and they only log; every other target, 3
        // through 23 included, leaves this table as it is.
        switch (newVersion) {
            case 2:
                Log.i(TAG,"Database version 2 or less is not updatable.");
                break;
            case 1:
            case 0:
                Log.i(TAG,"Database version 1 or less is not updatable.");
                break;
        }
    }

    @Override
    public Uri getBaseUri() {
        return CONTENT_URI;
    }
    public static String getTableName(){return TABLE_NAME;}
}
