package com.atlassian.crucible.spi.services;

import com.atlassian.crucible.spi.PermId;

/**
 * The object a service call names does not exist.
 */
public class NotFoundException extends RuntimeException {

    private final PermId<?> permId;

    public NotFoundException(String message) {
        // With no id given, getPermId returns null.
        this(message, null);
    }

    public NotFoundException(String message, PermId<?> permId) {
        super(message);
        this.permId = permId;
    }

    /**
     * @return the id that was not found, or null
     */
    public PermId<?> getPermId() {
        return permId;
    }
}
