package com.evbevex.crucible.hibernate;

/**
 * Thrown when the review database cannot be opened, checked or upgraded.
 */
public class CruDBException extends Exception {

    public CruDBException(String message) {
        super(message);
    }

    public CruDBException(String message, Throwable cause) {
        // Keeps the cause, such as the exception behind a failed upgrade step.
        super(message, cause);
    }
}
