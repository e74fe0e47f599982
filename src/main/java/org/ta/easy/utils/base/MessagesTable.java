package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Schema for the messages that a taxi service sent, keyed by that service's srv_id.
 */
public class MessagesTable extends SQLiteTableProvider {
    public static final String AUTHORITY = "taxi.pegas.provider";
    public final static Uri CONTENT_URI = Uri.parse(String.format("content://%s/%s", AUTHORITY, MessagesTable.TABLE_NAME));
    protected final static String TABLE_NAME = "messages";

    public interface Columns {
        String ROWID = "rowid";
        String ID = "srv_id";
        String TITLE = "title";
        String TEXT = "text";
    }

    MessagesTable() {
        // true marks a writable table, not a read-only view.
        super(TABLE_NAME, true);
    }

    /**
     * The indexes in the trailing comments are the cursor column positions callers rely on.
     */
    public static String[] getProjection() {
        return new String[]{
                Columns.TITLE, //0
                Columns.TEXT   //1
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                + "[" + Columns.ID + "] INTEGER NOT NULL,"
                + "[" + Columns.TITLE + "] TEXT,"
                + "[" + Columns.TEXT + "] TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A database from before this table gets it; an existing one keeps its rows.
        onCreate(db);
    }

    @Override
    public Uri getBaseUri() {
        return CONTENT_URI;
    }

    public static String getTableName(){return TABLE_NAME;}
}
