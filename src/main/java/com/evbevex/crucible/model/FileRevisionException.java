package com.evbevex.crucible.model;

import com.evbevex.crucible.revision.source.SourceException;

/**
 * Thrown when a revision of a file, or its content, cannot be had.
 */
public class FileRevisionException extends SourceException {

    /**
     * Every constructor passes straight to SourceException, so code catching SourceException
     * catches this too.
     */
    public FileRevisionException(String message) {
        super(message);
    }

    public FileRevisionException(Throwable cause) {
        super(cause);
    }

    public FileRevisionException(String message, Throwable cause) {
        super(message, cause);
    }
}
