package com.atlassian.crucible.spi.services;

/**
 * The effective user may not do what a service call asks.
 */
public class NotPermittedException extends RuntimeException {

    public NotPermittedException(String message) {
        super(message);
    }

    /**
     * Unchecked, so methods may throw it without declaring it. The cause keeps the underlying
     * failure.
     */
    public NotPermittedException(String message, Throwable cause) {
        super(message, cause);
    }
}
