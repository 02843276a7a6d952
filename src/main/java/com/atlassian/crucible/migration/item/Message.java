package com.atlassian.crucible.migration.item;

/**
 * A progress message of a backup or restore; warnings are kept apart from plain progress.
 */
public class Message {

    private final String text;
    private final boolean warning;

    public Message(String text) {
        this(text, false);
    }

    /**
     * A warning can only be made through newWarning.
     */
    private Message(String text, boolean warning) {
        this.text = text;
        this.warning = warning;
    }

    public static Message newWarning(String text) {
        return new Message(text, true);
    }

    public String getText() {
        return text;
    }

    public boolean isWarning() {
        return warning;
    }

    @Override
    public String toString() {
        // For example, a warning "disk low" prints as "WARNING: disk low"; plain messages print
        // their text alone.
        return warning ? "WARNING: " + text : text;
    }
}
