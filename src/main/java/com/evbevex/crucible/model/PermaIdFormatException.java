package com.evbevex.crucible.model;

/**
 * Thrown for a perma id that is not of the form KEY-number.
 */
public class PermaIdFormatException extends RuntimeException {

    public PermaIdFormatException(String permaId) {
        // The id is quoted, so an empty or blank id still shows in the message.
        super("Not a valid perma id: '" + permaId + "'");
    }
}
