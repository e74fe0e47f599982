package org.ta.easy.utils.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.ta.easy.bd.EventNotification;
import org.ta.easy.instances.Customer;
import org.ta.easy.instances.Message;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceInfo;
import org.ta.easy.instances.TaxiServiceSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's tables through its ContentResolver, that is through SQLiteContentProvider.
 */
public class BaseHelper {
    private static final String EVENTS = "events";
    private final ContentResolver mResolver;

    public BaseHelper(Context context) {
        mResolver = context.getContentResolver();
    }

    /**
     * Fills Customer from the "user" row of that taxi service; an absent row leaves it empty.
     */
    public Customer getCustomer(int idTaxi) {
        // The object from getInstance is filled in place. Clearing it first means that with no row
        // it carries nulls, not the values of an earlier call.
        Customer customer = Customer.getInstance();
        customer.set(null, null, null, null);
        try (Cursor c = mResolver.query(UserTable.CONTENT_URI, UserTable.getProjection(),
                UserTable.Columns.ID + "=?", new String[]{String.valueOf(idTaxi)}, null)) {
            if (c != null && c.moveToFirst()) {
                // Projection index 2 is skipped. The positions follow UserTable.getProjection.
                customer.set(c.getString(0), c.getString(1), c.getString(3), c.getString(4));
            }
        }
        return customer;
    }

    /**
     * The stored messages of that taxi service, or of all of them for -1, oldest first.
     */
    public List<Message> getMessages(int idTaxi) {
        List<Message> messages = new ArrayList<>();
        // For -1, both selection and args are null, so the query has no filter and every service's
        // messages come back.
        String selection = idTaxi == -1 ? null : MessagesTable.Columns.ID + "=?";
        String[] args = idTaxi == -1 ? null : new String[]{String.valueOf(idTaxi)};
        try (Cursor c = mResolver.query(MessagesTable.CONTENT_URI, MessagesTable.getProjection(),
                selection, args, MessagesTable.Columns.ROWID)) {
            // With a null cursor, or no rows, the list stays empty and is never null.
            while (c != null && c.moveToNext()) {
                messages.add(new Message(c.getString(0), c.getString(1)));
            }
        }
        return messages;
    }

    /**
     * Fills TaxiService from the first row of "services" and the settings stored under its id.
     */
    public TaxiService getTaxiService() {
        TaxiService service = TaxiService.getInstance();
        // Only the first row by rowid is used. An empty table leaves TaxiService exactly as it
        // was.
        try (Cursor c = mResolver.query(ServicesTable.CONTENT_URI, new String[]{ServicesTable.Columns.ID,
                ServicesTable.Columns.PROTOCOL, ServicesTable.Columns.IP}, null, null, ServicesTable.Columns.ROWID)) {
            if (c != null && c.moveToFirst()) {
                // The id is read as text to key the settings row. No row gives null JSON, which
                // Gson turns into null, so the default settings below are used.
                TaxiServiceSettings settings = new Gson().fromJson(getSettings(c.getString(0)), TaxiServiceSettings.class);
                service.set(c.getInt(0), c.getString(1), c.getString(2), settings == null ? new TaxiServiceSettings() : settings);
            }
        }
        return service;
    }

    /**
     * What the app shows of that taxi company; all empty when it has no row in "companies".
     */
    public TaxiServiceInfo getTaxiServiceInfo(int idTaxi) {
        try (Cursor c = mResolver.query(CompanyTable.CONTENT_URI, CompanyTable.getProjection(),
                CompanyTable.Columns.ID + "=?", new String[]{String.valueOf(idTaxi)}, null)) {
            if (c != null && c.moveToFirst()) {
                return new TaxiServiceInfo(c.getString(0), c.getString(1), c.getString(2));
            }
        }
        return new TaxiServiceInfo(null, null, null);
    }

    /**
     * The stored event notifications, of every type.
     */
    public List<EventNotification> getEvents() {
        // No "events" row makes Gson return null, which becomes an empty list, so callers never
        // receive null.
        List<EventNotification> events = new Gson().fromJson(getSettings(EVENTS),
                new TypeToken<List<EventNotification>>() {}.getType());
        return events == null ? new ArrayList<EventNotification>() : events;
    }

    /**
     * The JSON document stored under that key in "settings", or null.
     */
    private String getSettings(String key) {
        try (Cursor c = mResolver.query(SettingsTable.CONTENT_URI, SettingsTable.getProjection(),
                SettingsTable.Columns.TYPE + "=?", new String[]{key}, null)) {
            // A null cursor is allowed here, because try-with-resources does not call close on
            // null.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
