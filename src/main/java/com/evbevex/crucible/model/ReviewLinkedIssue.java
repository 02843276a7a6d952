/*
 * Links a review to an issue by its key. Equality and the hash depend only on the key, so a set of
 * links keeps one entry per key and can remove a link using a new instance with that key.
 */
package com.evbevex.crucible.model;

/**
 * A Jira issue a review is linked to, by its key.
 */
public class ReviewLinkedIssue {
    private String issueKey;

    protected ReviewLinkedIssue() {
    }

    public ReviewLinkedIssue(String issueKey) {
        this.issueKey = issueKey;
    }

    public String getIssueKey() {
        return issueKey;
    }

    @Override
    public boolean equals(Object o) {
        // Keys are compared case-sensitively. The key must be non-null, since equals and hashCode
        // call it directly.
        return o instanceof ReviewLinkedIssue && issueKey.equals(((ReviewLinkedIssue) o).issueKey);
    }

    @Override
    public int hashCode() {
        return issueKey.hashCode();
    }

    @Override
    public String toString() {
        return issueKey;
    }
}
