/*
 * Holds a committer name and the user it maps to, if any, and gives the name to show, which falls
 * back to the committer name when there is no user. Sorting goes by display name regardless of
 * case, while equality needs both the committer name and the user to match.
 */
package com.evbevex.fisheye.model;

import com.atlassian.fecru.user.FecruUser;

/**
 * A committer as the pages show it: under the mapped user's display name if there is one, else
 * under the committer name.
 */
public class CommitterDisplayDetails implements Comparable<CommitterDisplayDetails> {

    private final String committerName;
    private final FecruUser user;

    private CommitterDisplayDetails(String committerName, FecruUser user) {
        this.committerName = committerName;
        this.user = user;
    }

    public static CommitterDisplayDetails createFrom(String committerName) {
        return new CommitterDisplayDetails(committerName, null);
    }

    public static CommitterDisplayDetails createFrom(String committerName, FecruUser user) {
        return new CommitterDisplayDetails(committerName, user);
    }

    public String getCommitterName() {
        return committerName;
    }

    /**
     * @return the mapped user, or null
     */
    public FecruUser getUser() {
        return user;
    }

    public String getDisplayName() {
        return user != null ? user.getDisplayName() : committerName;
    }

    public int compareTo(CommitterDisplayDetails o) {
        // Case is ignored for display names, so "alice" sorts before "Bob". Two committers shown
        // under one user's display name are then ordered by committer name, with case.
        int c = getDisplayName().compareToIgnoreCase(o.getDisplayName());
        return c != 0 ? c : committerName.compareTo(o.committerName);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CommitterDisplayDetails)) {
            return false;
        }
        CommitterDisplayDetails d = (CommitterDisplayDetails) o;
        return committerName.equals(d.committerName) && (user == null ? d.user == null : user.equals(d.user));
    }

    @Override
    public int hashCode() {
        // Only the committer name is hashed, which keeps hashCode consistent with equals.
        // committerName must not be null here, nor in equals or compareTo.
        return committerName.hashCode();
    }

    @Override
    public String toString() {
        return getDisplayName() + " (" + committerName + ")";
    }
}
