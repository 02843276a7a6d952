package com.evbevex.crucible.model;

/**
 * The perma id of a review taken apart: its project's key and its number there, e.g. "CR" and 12
 * for "CR-12".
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

    /**
     * @return the perma id, e.g. "CR-12"
     */
    public String toString() {
        return projectKey + "-" + number;
    }
}
