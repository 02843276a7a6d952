package com.atlassian.crucible.spi.services;

/**
 * Adding the content would take a review over the number of revisions it may hold.
 */
public class ReviewContentTooLargeException extends RuntimeException {

    private final int limit;

    public ReviewContentTooLargeException(int limit) {
        // For a limit of 200, the message reads "The review would hold more than the limit of 200
        // revisions".
        super("The review would hold more than the limit of " + limit + " revisions");
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}
