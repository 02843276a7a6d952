package com.atlassian.fisheye.user.model;

/**
 * Something a user looked at: a project, repository or user page.
 */
public class RecentlyVisitedItem {
    /** The kinds of page that are remembered. */
    public enum Type {
        PROJECT, REPOSITORY, USER
    }

    private final Type type;
    private final String entityId;
    /**
     * Milliseconds since the epoch, from System.currentTimeMillis, so a newer visit has the larger
     * value.
     */
    private final long visitedAt;

    public RecentlyVisitedItem(Type type, String entityId, long visitedAt) {
        this.type = type;
        this.entityId = entityId;
        this.visitedAt = visitedAt;
    }

    public Type getType() {
        return type;
    }

    /** The key of what was visited: project key, repository name or user name. */
    public String getEntityId() {
        return entityId;
    }

    public long getVisitedAt() {
        return visitedAt;
    }
}
