package com.dorsavo;

/**
 * Thrown when a Cu is read or written outside its encoding rules.
 */
public class CursorDataTypeException extends RuntimeException {

    /**
     * Unchecked, so callers of Cu need not declare it.
     */
    public CursorDataTypeException(String message) {
        super(message);
    }
}
