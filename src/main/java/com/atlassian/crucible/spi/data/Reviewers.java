/*
 * Wraps a review's reviewer set in a public field that the getter and setter also use, so the set
 * can be replaced either way.
 */
package com.atlassian.crucible.spi.data;

/**
 * The reviewers of a review.
 */
public class Reviewers {

    public java.util.Set<ReviewerData> reviewer;

    public Reviewers() {
    }

    public Reviewers(java.util.Set<ReviewerData> reviewer) {
        this.reviewer = reviewer;
    }

    public java.util.Set<ReviewerData> getReviewer() {
        return reviewer;
    }

    public void setReviewer(java.util.Set<ReviewerData> reviewer) {
        this.reviewer = reviewer;
    }
}
