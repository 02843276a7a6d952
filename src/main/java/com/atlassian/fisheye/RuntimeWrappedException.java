package com.atlassian.fisheye;

/**
 * Carries a checked exception through code that can only throw unchecked ones; the catcher
 * rethrows the cause by its type.
 */
public class RuntimeWrappedException extends RuntimeException {
    public RuntimeWrappedException(Throwable cause) {
        super(cause);
    }

    /**
     * Throws the cause if it is an instance of the given type; returns otherwise.
     */
    public <E extends Throwable> void rethrowCause(Class<E> type) throws E {
        final Throwable cause = getCause();
        if (type.isInstance(cause)) {
            // Callers rethrow each checked type they declare with this, then end with
            // rethrowAsRuntime. A null cause matches no type.
            throw type.cast(cause);
        }
    }

    /**
     * Throws the cause if it is unchecked, else this exception itself.
     */
    public void rethrowAsRuntime() {
        final Throwable cause = getCause();
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        // A checked cause that no rethrowCause call handled leaves wrapped in this exception.
        throw this;
    }
}
