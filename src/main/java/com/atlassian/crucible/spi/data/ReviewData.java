package com.atlassian.crucible.spi.data;

/**
 * A review as the service hands it out.
 */
public class ReviewData {

    /**
     * The states a review can be in.
     */
    public enum State {
        Draft, Approval, Review, Summarize, Closed, Dead, Rejected, Unknown, OpenSnippet, ClosedSnippet
    }
}
