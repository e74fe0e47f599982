/*
 * Tests the app's SQLite content provider through ContentResolver, the way app code reaches it.
 * The tests cover table creation, inserts with change notifications, updates and deletes by
 * selection or row URI, MIME types, NOT NULL handling, upgrades from older schema versions and
 * BaseHelper's reads. Robolectric gives each test a fresh application and database, so tables
 * start empty unless a test first writes an old database file. Small helpers build message rows,
 * list titles and count rows for several tests.
 */
package org.ta.easy.utils.base;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ta.easy.instances.Customer;
import org.ta.easy.instances.Message;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * Every table the provider serves; the first test expects each to exist and be empty.
     */
    private static final Uri[] TABLES = {ServicesTable.CONTENT_URI, UserTable.CONTENT_URI,
            MessagesTable.CONTENT_URI, SettingsTable.CONTENT_URI, CompanyTable.CONTENT_URI};

    /**
     * The ID column holds the server's message id, not the SQLite row id, so several rows may
     * share it. Row URIs built with ContentUris address the row id instead.
     */
    private static ContentValues message(int srvId, String title, String text) {
        ContentValues values = new ContentValues();
        values.put(MessagesTable.Columns.ID, srvId);
        values.put(MessagesTable.Columns.TITLE, title);
        values.put(MessagesTable.Columns.TEXT, text);
        return values;
    }

    /**
     * Returns matching titles sorted descending and joined by single spaces. trim drops the
     * trailing space, so no match gives an empty string.
     */
    private String titles(Uri uri, String selection, String[] args) {
        StringBuilder titles = new StringBuilder();
        try (Cursor c = resolver.query(uri, new String[]{MessagesTable.Columns.TITLE}, selection, args,
                MessagesTable.Columns.TITLE + " DESC")) {
            while (c.moveToNext()) {
                titles.append(c.getString(0)).append(' ');
            }
        }
        return titles.toString().trim();
    }

    @Test
    public void firstUseCreatesEveryTableEmpty() {
        for (Uri table : TABLES) {
            try (Cursor c = resolver.query(table, null, null, null, null)) {
                assertEquals(table.toString(), 0, c.getCount());
            }
        }
    }

    @Test
    public void insertedRowsAreReadBackAndObserversAreTold() {
        final int[] changes = {0};
        // Registered with descendants, so changes reported on row URIs under the table would be
        // counted too.
        resolver.registerContentObserver(MessagesTable.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        resolver.insert(MessagesTable.CONTENT_URI, message(1, "a", "first"));
        assertEquals(2, resolver.bulkInsert(MessagesTable.CONTENT_URI,
                new ContentValues[]{message(2, "b", "second"), message(1, "c", "third")}));

        // The rows with ID 1 are "a" and "c", and descending order gives "c a".
        assertEquals("c a", titles(MessagesTable.CONTENT_URI, MessagesTable.Columns.ID + "=?", new String[]{"1"}));
        // One insert plus one two-row bulkInsert give two notifications, so bulkInsert notifies
        // once per batch, not once per row.
        assertEquals(2, changes[0]);
    }

    @Test
    public void rowsAreUpdatedAndDeletedBySelectionAndByRowUri() {
        resolver.bulkInsert(MessagesTable.CONTENT_URI, new ContentValues[]{
                message(1, "a", "x"), message(1, "b", "x"), message(2, "c", "x"), message(2, "d", "x")});
        // The table was empty, so row ids run 1 to 4 for a, b, c and d. Row 2 is "b" even though
        // its ID column is 1.
        Uri second = ContentUris.withAppendedId(MessagesTable.CONTENT_URI, 2);

        assertEquals("b", titles(second, null, null));
        ContentValues values = new ContentValues();
        values.put(MessagesTable.Columns.TITLE, "B");
        assertEquals(1, resolver.update(second, values, null, null));
        // ID 2 matches c and d, so two rows change; row 2 was already "B" from the row update.
        assertEquals(2, resolver.update(MessagesTable.CONTENT_URI, values, MessagesTable.Columns.ID + "=?", new String[]{"2"}));
        // Lowercase "a" sorts first in descending order because SQLite compares text by byte
        // value, and 'a' is above 'B'.
        assertEquals("a B B B", titles(MessagesTable.CONTENT_URI, null, null));

        // Row 1 is "a". Deleting by ID 2 then removes the former c and d, leaving only row 2.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(MessagesTable.CONTENT_URI, 1), null, null));
        assertEquals(2, resolver.delete(MessagesTable.CONTENT_URI, MessagesTable.Columns.ID + "=?", new String[]{"2"}));
        assertEquals("B", titles(MessagesTable.CONTENT_URI, null, null));
    }

    @Test
    public void eachTableHasItsTypeAndUnknownUrisAreRefused() {
        assertEquals(SQLiteContentProvider.SERVICES_MIME_TYPE, resolver.getType(ServicesTable.CONTENT_URI));
        assertEquals(SQLiteContentProvider.USERS_MIME_TYPE, resolver.getType(UserTable.CONTENT_URI));
        assertEquals(SQLiteContentProvider.MESSAGES_MIME_TYPE, resolver.getType(MessagesTable.CONTENT_URI));
        assertEquals(SQLiteContentProvider.SETTINGS_MIME_TYPE, resolver.getType(SettingsTable.CONTENT_URI));
        assertEquals(SQLiteContentProvider.COMPANY_MIME_TYPE, resolver.getType(CompanyTable.CONTENT_URI));
        // A path that matches none of the provider's tables.
        Uri unknown = Uri.parse("content://" + SQLiteContentProvider.AUTHORITY + "/drivers");
        // getType rejects the URI with IllegalStateException, while query fails with
        // SQLiteException; each exception is caught as the expected outcome.
        try {
            resolver.getType(unknown);
            fail("getType of an unknown table");
        } catch (IllegalStateException expected) {
        }
        try {
            resolver.query(unknown, null, null, null, null);
            fail("query of an unknown table");
        } catch (SQLiteException expected) {
        }
    }

    @Test
    public void aRowThatBreaksNotNullIsNotAdded() {
        ContentValues noPhone = new ContentValues();
        noPhone.put(UserTable.Columns.ID, 1);
        // The user row lacks a phone. insert does not throw; the row is simply not stored.
        resolver.insert(UserTable.CONTENT_URI, noPhone);
        // The second message has a null text, so the whole batch is rejected and bulkInsert
        // reports 0. The first, valid row is not kept either.
        assertEquals(0, resolver.bulkInsert(MessagesTable.CONTENT_URI,
                new ContentValues[]{message(1, "a", "x"), message(1, "b", null)}));

        for (Uri table : new Uri[]{UserTable.CONTENT_URI, MessagesTable.CONTENT_URI}) {
            try (Cursor c = resolver.query(table, null, null, null, null)) {
                assertEquals(0, c.getCount());
            }
        }
    }

    /**
     * A database of the given version with a user row and a settings row, as that version left it.
     */
    private void oldDatabase(int version) {
        // Written straight to the file the provider opens, under its name, before anything has
        // queried the provider.
        File file = context.getDatabasePath("taxiadmin.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only three tables are created, with the current onCreate, so the upgrade must add the
        // rest, such as the company table.
        new ServicesTable().onCreate(db);
        new UserTable().onCreate(db);
        new SettingsTable().onCreate(db);
        db.execSQL("INSERT INTO user (srv_id, phone) VALUES (1, '+15550100')");
        db.execSQL("INSERT INTO settings (val, title) VALUES ('1', '{}')");
        // The older version stamp makes the provider run its upgrade path when it first opens the
        // file.
        db.setVersion(version);
        db.close();
    }

    /**
     * The number of rows a full query of the table returns.
     */
    private int count(Uri table) {
        try (Cursor c = resolver.query(table, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void upgradeFrom21KeepsTheUserAndAddsTheNewTables() {
        // The first query opens and upgrades the database from 21. The user and settings rows
        // survive, and the company table now exists, empty.
        oldDatabase(21);
        assertEquals(1, count(UserTable.CONTENT_URI));
        assertEquals(1, count(SettingsTable.CONTENT_URI));
        assertEquals(0, count(CompanyTable.CONTENT_URI));
    }

    @Test
    public void upgradeFrom11KeepsTheSettings() {
        // From 11 the settings row survives, but the user table comes out empty.
        oldDatabase(11);
        assertEquals(1, count(SettingsTable.CONTENT_URI));
        assertEquals(0, count(UserTable.CONTENT_URI));
    }

    @Test
    public void baseHelperReadsTheCustomerAndTheMessages() {
        ContentValues user = new ContentValues();
        user.put(UserTable.Columns.ID, 2);
        user.put(UserTable.Columns.PHONE, "+15550100");
        user.put(UserTable.Columns.CODE, "4321");
        user.put(UserTable.Columns.FNAME, "Anna");
        user.put(UserTable.Columns.LNAME, "Smith");
        resolver.insert(UserTable.CONTENT_URI, user);
        resolver.bulkInsert(MessagesTable.CONTENT_URI, new ContentValues[]{message(1, "a", "one"), message(2, "b", "two")});
        BaseHelper helper = new BaseHelper(context);

        // getCustomer looks up the row whose ID column is 2 and builds the customer from it.
        Customer customer = helper.getCustomer(2);
        // The name is the first and last names joined by one space.
        assertEquals("Anna Smith", customer.getName());
        assertEquals("+15550100", customer.getPhone());
        assertEquals("4321", customer.getCode());
        // With no row for id 1 the helper still returns a customer, whose phone is null.
        assertEquals(null, helper.getCustomer(1).getPhone());

        List<Message> messages = helper.getMessages(2);
        // getMessages(2) keeps only rows whose ID column is 2, which gives "two"; -1 returns both
        // rows.
        assertEquals(1, messages.size());
        assertEquals("two", messages.get(0).getText());
        assertEquals(2, helper.getMessages(-1).size());
    }
}
