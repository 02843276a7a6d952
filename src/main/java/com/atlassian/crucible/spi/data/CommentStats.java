package com.atlassian.crucible.spi.data;

/**
 * Counts of one user's comments in a review: published, drafts, defects, and how the current
 * user has read them. The counters are filled in as the comments are gone through.
 */
public class CommentStats {

    /**
     * The counters are public and mutable so they can be incremented in place while comments are
     * gone through; the getters read the same fields.
     */
    public String userName;
    public int published;
    public int drafts;
    public int defects;
    public int unread;
    public int leaveUnread;
    public int read;

    /**
     * Arguments follow the field order, with leaveUnread between unread and read; mixing up these
     * ints still compiles.
     */
    public CommentStats(String userName, int published, int drafts, int defects, int unread, int leaveUnread, int read) {
        this.userName = userName;
        this.published = published;
        this.drafts = drafts;
        this.defects = defects;
        this.unread = unread;
        this.leaveUnread = leaveUnread;
        this.read = read;
    }

    public String getUserName() {
        return userName;
    }

    public int getPublished() {
        return published;
    }

    public int getDrafts() {
        return drafts;
    }

    public int getDefects() {
        return defects;
    }

    public int getUnread() {
        return unread;
    }

    public int getLeaveUnread() {
        return leaveUnread;
    }

    public int getRead() {
        return read;
    }
}
