package com.evbevex.crucible.revision.diff;

/**
 * Thrown for a patch that cannot be read or applied.
 */
public class PatchException extends RuntimeException {

    /**
     * Unchecked, so methods declare it only to make it visible to callers.
     */
    public PatchException(String message) {
        super(message);
    }

    public PatchException(Throwable cause) {
        super(cause);
    }

    public PatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
