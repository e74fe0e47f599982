package org.ta.easy.instances;

/**
 * A message that a taxi service sent, as stored in the "messages" table.
 */
public class Message {
    private final String title;
    private final String text;

    /**
     * Title and text are fixed once made; there are no setters.
     */
    public Message(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
