package org.ta.easy.bd;

/**
 * A notice that the taxi service asks the app to show, kept in the "settings" table under the
 * key "events"; type 1 is shown when the app starts.
 */
public class EventNotification {
    /**
     * Compared with the type passed to TaxiService.getES; 1 means shown at start.
     */
    private int type;
    private String title;
    private String text;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
