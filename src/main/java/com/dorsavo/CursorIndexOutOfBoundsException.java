package com.dorsavo;

/**
 * Thrown when a Cu is read or written outside its encoding rules.
 */
public class CursorIndexOutOfBoundsException extends RuntimeException {

    /**
     * Unchecked, so callers of Cu need not declare it.
     */
    public CursorIndexOutOfBoundsException(String message) {
        super(message);
    }
}
