package org.ta.easy.utils.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.sql.SQLException;

/**
 * One table (or view) of SQLiteContentProvider: its schema, its upgrade steps and the SQL behind
 * each request that the provider routes to it.
 */
public abstract class SQLiteTableProvider {
    private final String mName;
    private final boolean mIsTable;

    public SQLiteTableProvider(String name, boolean isTable) {
        mName = name;
        mIsTable = isTable;
    }

    /**
     * False for a read-only view: the provider refuses every write on it.
     */
    public boolean isTable() {
        return mIsTable;
    }

    public abstract Uri getBaseUri();

    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Called once for each version step after oldVersion, with newVersion the step to apply.
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public Cursor query(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No groupBy or having. Selection and sort order pass through unchanged.
        return db.query(mName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Returns the rowid of the new row; a row that breaks a constraint is not added.
     */
    public long insert(SQLiteDatabase db, ContentValues values) throws SQLException {
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, hence the check below.
        long rowId = db.insert(mName, null, values);
        if (rowId < 0) {
            throw new SQLException("Failed to insert a row into " + mName);
        }
        return rowId;
    }

    /**
     * Adds all the rows in one transaction, or none of them when one fails.
     */
    public int bulkInsert(SQLiteDatabase db, ContentValues[] values) throws SQLException {
        // endTransaction in finally always pairs with this. Unless setTransactionSuccessful was
        // reached, it rolls back every row inserted so far.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                // The first failing row throws out of the loop, skipping setTransactionSuccessful.
                insert(db, row);
            }
            db.setTransactionSuccessful();
            // This returns the array length. An empty array commits nothing and returns 0.
            return values.length;
        } finally {
            db.endTransaction();
        }
    }

    public int delete(SQLiteDatabase db, String selection, String[] selectionArgs) {
        return db.delete(mName, selection, selectionArgs);
    }

    public int update(SQLiteDatabase db, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(mName, values, selection, selectionArgs);
    }
}
