/*
 * Holds one user's totals under a fixed username. The counts are mutable longs that start at zero.
 */
package com.atlassian.fisheye.user.action;

/**
 * The figures of one user on the people pages: commits, lines of code and reviews.
 */
public class UserData {

    private final String username;
    private long numCommits;
    private long loc;
    private long numReviews;

    /**
     * Only the username is given here, so every figure reads zero until its setter is called.
     */
    public UserData(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public long getNumCommits() {
        return numCommits;
    }

    public void setNumCommits(long numCommits) {
        this.numCommits = numCommits;
    }

    public long getLoc() {
        return loc;
    }

    public void setLoc(long loc) {
        this.loc = loc;
    }

    public long getNumReviews() {
        return numReviews;
    }

    public void setNumReviews(long numReviews) {
        this.numReviews = numReviews;
    }
}
