/*
 * Exposes the app's SQLite tables through an Android content provider under a single authority. A
 * request URI is matched to a code, the code to a table name, and that name to a table object in
 * SCHEMA. That object runs the actual SQL against a database opened by the shared helper. A URI
 * ending in a numeric segment is narrowed to that one row by replacing the caller's selection.
 * Writes that change rows notify content observers, and the helper creates or upgrades every
 * registered table inside one transaction.
 */
package org.ta.easy.utils.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SQLiteContentProvider extends ContentProvider {
    public static final String AUTHORITY = "taxi.pegas.provider";
    public static final String SERVICES_MIME_TYPE = String.format("vnd.android.cursor.dir/vnd.%s.services", AUTHORITY);
    public static final String USERS_MIME_TYPE = String.format("vnd.android.cursor.dir/vnd.%s.user", AUTHORITY);
    public static final String MESSAGES_MIME_TYPE = String.format("vnd.android.cursor.dir/vnd.%s.msg", AUTHORITY);
    public static final String SETTINGS_MIME_TYPE = String.format("vnd.android.cursor.dir/vnd.%s.prefs", AUTHORITY);
    public static final String COMPANY_MIME_TYPE = String.format("vnd.android.cursor.dir/vnd.%s.company", AUTHORITY);
    private static final int SERVICES = 101;
    private static final int USER = 102;
    private static final int MESSAGES = 103;
    private static final int SETTINGS = 104;
    private static final int COMPANIES = 105;
    private static final int AUTH = 100;
    private static final String TAG = "SQLiteContentProvider";
    private static final String DATABASE_NAME = "taxiadmin.db";
    private static final int DATABASE_VERSION = 23;
    static final String GLOB_TABLES_ID = "_id";
    static final String GLOB_TABLES_ROWID = "rowid";
    /**
     * Keys must equal the names that getTableName returns and that the helper passes to
     * doTableCreate and doTableUpgrade; a mismatched key makes the SCHEMA lookup return null, and
     * the provider-null checks then throw.
     */
    private static final Map<String, SQLiteTableProvider> SCHEMA = new ConcurrentHashMap<>();
    private static final UriMatcher uriMatcher;
    /**
     * Static, so one helper is shared by every instance of this provider, and each onCreate
     * replaces it.
     */
    private static SQLiteOpenHelper mHelper;
    private Context mContext;

    static {
        SCHEMA.put(ServicesTable.getTableName(), new ServicesTable());
        SCHEMA.put(UserTable.getTableName(), new UserTable());
        SCHEMA.put("messages", new MessagesTable());
        SCHEMA.put(SettingsTable.getTableName(), new SettingsTable());
        SCHEMA.put("companies", new CompanyTable());

        // Each table path is registered bare and with a trailing row id, which hasID reads.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, ServicesTable.getTableName(), SERVICES);
        uriMatcher.addURI(AUTHORITY, UserTable.getTableName(), USER);
        uriMatcher.addURI(AUTHORITY, "messages", MESSAGES);
        uriMatcher.addURI(AUTHORITY, SettingsTable.getTableName(), SETTINGS);
        uriMatcher.addURI(AUTHORITY, "companies", COMPANIES);
        uriMatcher.addURI(AUTHORITY, ServicesTable.getTableName() + "/#", SERVICES);
        uriMatcher.addURI(AUTHORITY, UserTable.getTableName() + "/#", USER);
        uriMatcher.addURI(AUTHORITY, "messages/#", MESSAGES);
        uriMatcher.addURI(AUTHORITY, SettingsTable.getTableName() + "/#", SETTINGS);
        uriMatcher.addURI(AUTHORITY, "companies/#", COMPANIES);
    }

    /**
     * The bare path and the path with a row id map to the same code, so both reach the same table.
     * An unknown URI throws here, before any SCHEMA lookup is made.
     */
    private static String getTableName(Uri uri) {
        int match = uriMatcher.match(uri);

        switch (match) {
            case SERVICES:
                return ServicesTable.getTableName();
            case USER:
                return UserTable.getTableName();

            case MESSAGES:
                return "messages";

            case SETTINGS:
                return SettingsTable.getTableName();
            case COMPANIES:
                return "companies";
            default:
                throw new SQLiteException("Unknown URI " + uri + " with match " + match);
        }
    }

    private static boolean hasID(Uri uri) {
        return uri.getPathSegments() != null
                && uri.getPathSegments().size() == 2
                    //checking by the content uri's path
                    && TextUtils.isDigitsOnly(uri.getPathSegments().get(1));
    }

    @Override
    public String getType(Uri uri) {
        // Row URIs get the same directory MIME type as bare ones. An unknown URI throws
        // IllegalStateException here, whereas the data methods throw SQLiteException.
        int match = uriMatcher.match(uri);
        switch (match) {
            case SERVICES:
                return SERVICES_MIME_TYPE;
            case USER:
                return USERS_MIME_TYPE;
            case MESSAGES:
                return MESSAGES_MIME_TYPE;
            case SETTINGS:
                return SETTINGS_MIME_TYPE;
            case COMPANIES:
                return COMPANY_MIME_TYPE;

            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Override
    public boolean onCreate() {
        try {
            mContext = getContext();
            // Building the helper does not open the database; it opens on the first
            // getReadableDatabase or getWritableDatabase call, which is also when onCreate or
            // onUpgrade below runs.
            mHelper = new SQLiteOpenHelperImpl(getContext());
            return true;
        } catch (Exception e) {
            // Any failure while setting up is rethrown as SQLiteException, carrying only the
            // original message.
            throw new SQLiteException(e.getMessage());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTableName(uri);
        final SQLiteTableProvider provider = SCHEMA.get(table);
        if (provider == null) {
            throw new SQLiteException("No such table " + table);
        }
        //modifying the input parameters
        if (SQLiteContentProvider.hasID(uri)) {
            // The caller's own selection and arguments are discarded: .../user/5 becomes "rowid=?"
            // with {"5"}. For tables whose key is INTEGER PRIMARY KEY, rowid is that key.
            selectionArgs = new String[]{uri.getLastPathSegment()};
            selection = GLOB_TABLES_ROWID + "=?";
        }

        // Unlike the write methods, query does not check isTable, so any registered provider can
        // be read.
        Cursor c = provider.query(mHelper.getReadableDatabase(),
                projection, selection, selectionArgs, sortOrder);
        // Observers of the request URI are told when a later write calls notifyChange on it.
        c.setNotificationUri(mContext.getContentResolver(), uri);
        return c;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTableName(uri);
        final SQLiteTableProvider provider = SCHEMA.get(table);
        if (provider == null) {
            throw new SQLiteException("No such table " + table);
        } else if (!provider.isTable()) {
            throw new SQLiteException("The action 'bulkInsert' is unacceptable on " + table);
        }
        // If the provider call throws, retVal is never assigned, so the caller receives 0 and no
        // notification is sent.
        int retVal = 0;
        try {
            retVal = provider.bulkInsert(mHelper.getWritableDatabase(), values);
            // Notifies the table's base URI rather than the request URI, and only when at least
            // one row went in.
            if(retVal>0)
                mContext.getContentResolver().notifyChange(provider.getBaseUri(), null);
        } catch (SQLException sqlE) {
            Log.e(TAG, sqlE.getMessage() + "");
        }
        return retVal;
    }

    @Override
    public Uri insert(Uri uri,
                      ContentValues values) {
        String table = getTableName(uri);

        final SQLiteTableProvider provider = SCHEMA.get(table);
        if (provider == null) {
            throw new SQLiteException("No such table " + table);
        } else if (!provider.isTable()) {
            throw new SQLiteException("The action 'insert' is unacceptable on " + table);
        }
        // On success the caller gets back the request URI unchanged, not a URI carrying the new
        // row's id.
        Uri retVal = uri;
        try {
            provider.insert(mHelper.getWritableDatabase(), values);
            // Observers are notified only once the row is in.
            mContext.getContentResolver().notifyChange(provider.getBaseUri(), null);
        } catch (SQLException sqlE) {
            Log.e(TAG, sqlE.getMessage() + "");
            // A refused row gives null, the platform's sign of a failed insert.
            retVal = null;
        }
        return retVal;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        final SQLiteTableProvider provider = SCHEMA.get(table);
        if (provider == null) {
            throw new SQLiteException("No such table " + table);
        } else if (!provider.isTable()) {
            throw new SQLiteException("The action 'delete' is unacceptable on " + table);
        }

        //modifying the input parameters
        if (SQLiteContentProvider.hasID(uri)) {
            selectionArgs = new String[]{uri.getLastPathSegment()};
            selection = GLOB_TABLES_ROWID + "=?";
        }
        // The id narrowing above applies here too, so a row URI deletes at most the rows whose
        // rowid matches.
        int retVal = provider.delete(mHelper.getWritableDatabase(), selection, selectionArgs);
        if (retVal > 0) {
            // Unlike insert, delete and update notify the request URI, which can be a single-row
            // URI.
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return retVal;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        final SQLiteTableProvider provider = SCHEMA.get(table);
        if (provider == null) {
            throw new SQLiteException("No such table " + table);
        } else if (!provider.isTable()) {
            throw new SQLiteException("The action 'update' is unacceptable on " + table);
        }

        //modifying the input parameters
        if (SQLiteContentProvider.hasID(uri)) {
            selectionArgs = new String[]{uri.getLastPathSegment()};
            selection = GLOB_TABLES_ROWID + "=?";
        }
        int retVal = provider.update(mHelper.getWritableDatabase(), values, selection, selectionArgs);
        if (retVal > 0)
            mContext.getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    /**
     * Its database file name and version number decide when onCreate or onUpgrade runs.
     */
    private static final class SQLiteOpenHelperImpl extends SQLiteOpenHelper {
        SQLiteOpenHelperImpl(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // A throw from any table's create step skips setTransactionSuccessful, so
            // endTransaction rolls back every table created so far.
            db.beginTransaction();
            try {
                doTableCreate(ServicesTable.getTableName(), db);
                doTableCreate(UserTable.getTableName(), db);
                doTableCreate("messages", db);
                doTableCreate(SettingsTable.getTableName(), db);
                doTableCreate("companies", db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("TEST", "onUpgrade: ver:" + oldVersion + " to: " + newVersion);
            // Every table's upgrade steps share this transaction, so one failing SQL statement
            // undoes the whole upgrade.
            db.beginTransaction();
            try {
                doTableUpgrade(ServicesTable.getTableName(), db, oldVersion, newVersion);
                doTableUpgrade(UserTable.getTableName(), db, oldVersion, newVersion);
                doTableUpgrade("messages", db, oldVersion, newVersion);
                doTableUpgrade(SettingsTable.getTableName(), db, oldVersion, newVersion);
                doTableUpgrade("companies", db, oldVersion, newVersion);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        private void doTableCreate(String tableName, SQLiteDatabase db) {
            // Names absent from SCHEMA are skipped without error.
            if (SCHEMA.containsKey(tableName)) {
                final SQLiteTableProvider table = SCHEMA.get(tableName);
                if (table != null) {
                    table.onCreate(db);
                }
            }
        }

        private void doTableUpgrade(String tableName, SQLiteDatabase db, int oldVersion, int newVersion) {
            if (SCHEMA.containsKey(tableName)) {
                final SQLiteTableProvider table = SCHEMA.get(tableName);
                if (table != null) {
                    // Calls onUpgrade once for each target version after oldVersion up to
                    // newVersion, always passing the original oldVersion. From 20 to 23 the calls
                    // use 21, 22 and 23; the old version's own step has already run.
                    for (int i = oldVersion + 1; i <= newVersion; i++) {
                        table.onUpgrade(db, oldVersion, i);
                    }
                }
            }
        }
    }
}
