package com.evbevex.crucible.model;

/**
 * The key of a review as its perma id shows it: the project's key and the review's number in the
 * project, as "CR-12".
 */
public class PermaIdKey {
    private final String projectKey;
    private final int number;

    public PermaIdKey(String projectKey, int number) {
        this.projectKey = projectKey;
        this.number = number;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public String toString() {
        // Rebuilds the perma id: "CR" and 12 give "CR-12". The key is used as given, not
        // upper-cased.
        return projectKey + "-" + number;
    }
}
