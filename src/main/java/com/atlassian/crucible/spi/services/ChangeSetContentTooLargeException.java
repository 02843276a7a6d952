package com.atlassian.crucible.spi.services;

/**
 * A changeset or patch holds more revisions than a review may take.
 */
public class ChangeSetContentTooLargeException extends RuntimeException {

    private final int limit;

    public ChangeSetContentTooLargeException(int limit) {
        // For a limit of 200, the message ends "the limit of 200 revisions a review may hold". The
        // limit is also kept for callers.
        super("The content is larger than the limit of " + limit + " revisions a review may hold");
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}
