package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Schema for what the app shows of each taxi company, keyed by srv_id; phones holds the
 * operator's numbers separated by commas.
 */
public class CompanyTable extends SQLiteTableProvider {
    public static final String AUTHORITY = "taxi.pegas.provider";
    public final static Uri CONTENT_URI = Uri.parse(String.format("content://%s/%s", AUTHORITY, CompanyTable.TABLE_NAME));
    /**
     * CONTENT_URI above reads this field. It is a compile-time constant, so its value is already
     * in place despite being declared later.
     */
    protected final static String TABLE_NAME = "companies";

    public interface Columns {
        String ROWID = "rowid";
        String ID = "srv_id";
        String NAME = "name";
        String ABOUT = "about";
        String PHONES = "phones";
    }

    CompanyTable() {
        // true marks a writable table, not a read-only view.
        super(TABLE_NAME, true);
    }

    /**
     * The indexes in the trailing comments are the cursor column positions callers rely on.
     */
    public static String[] getProjection() {
        return new String[]{
                Columns.NAME,  //0
                Columns.ABOUT, //1
                Columns.PHONES //2
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                + "[" + Columns.ID + "] INTEGER NOT NULL PRIMARY KEY UNIQUE,"
                + "[" + Columns.NAME + "] TEXT,"
                + "[" + Columns.ABOUT + "] TEXT,"
                + "[" + Columns.PHONES + "] TEXT);");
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
