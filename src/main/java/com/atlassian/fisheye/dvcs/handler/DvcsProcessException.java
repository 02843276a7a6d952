package com.atlassian.fisheye.dvcs.handler;

import com.atlassian.utils.process.ProcessException;

/**
 * A git or hg command failed, or handling its output failed.
 */
public class DvcsProcessException extends ProcessException {
    public DvcsProcessException(String message) {
        super(message);
    }

    public DvcsProcessException(Throwable cause) {
        super(cause);
    }

    public DvcsProcessException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Throws the cause if it is an instance of the given type; returns otherwise.
     */
    public <E extends Throwable> void rethrowCause(Class<E> type) throws E {
        final Throwable cause = getCause();
        if (type.isInstance(cause)) {
            throw type.cast(cause);
        }
    }
}
