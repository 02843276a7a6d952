package com.atlassian.fisheye.spi.services;

/**
 * A repository was asked for something its state does not allow, such as a stopped repository
 * for its content.
 */
public class IllegalRepositoryStateException extends RuntimeException {
    /**
     * Unchecked, so callers of the services need not declare it.
     */
    public IllegalRepositoryStateException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public IllegalRepositoryStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
