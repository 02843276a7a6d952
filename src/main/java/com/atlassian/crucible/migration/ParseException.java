package com.atlassian.crucible.migration;

import java.io.IOException;

/**
 * A node stream that cannot be written or read as its structure requires.
 */
public class ParseException extends IOException {

    /**
     * Being an IOException, it passes through signatures that declare only IOException, such as
     * close().
     */
    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
