package com.evbevex.crucible.revision.source;

/**
 * Thrown when a source of revisions cannot answer.
 */
public class SourceException extends RuntimeException {

    /**
     * Unchecked, so it passes through methods that don't declare it.
     */
    public SourceException(String message) {
        super(message);
    }

    public SourceException(Throwable cause) {
        super(cause);
    }

    public SourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
