package com.atlassian.fisheye.pipeline;

/**
 * A changeset, or a range of changesets, of one repository waiting in the
 * {@link ChangeSetPipeline}.
 */
public class ChangeSetEntry {

    private final String repository;
    private final long timestamp;
    private final String fromId;
    private final String toId;

    /**
     * @param timestamp the commit time of the latest changeset, which orders the entries
     */
    public ChangeSetEntry(String repository, long timestamp, String fromId, String toId) {
        this.repository = repository;
        this.timestamp = timestamp;
        this.fromId = fromId;
        this.toId = toId;
    }

    public ChangeSetEntry(String repository, long timestamp, String id) {
        this(repository, timestamp, id, id);
    }

    public String getRepository() {
        return repository;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return true if the entry covers several changesets, fromID to toID inclusive
     */
    public boolean isRange() {
        // Equal ids mean a single changeset, so the one-id constructor never makes a range. A null
        // fromId throws NullPointerException.
        return !fromId.equals(toId);
    }

    public String getFromID() {
        return fromId;
    }

    public String getToID() {
        return toId;
    }

    /**
     * @return the changeset id, or "from-to" for a range
     */
    public String getId() {
        // For example, from "a1" to "b2" gives "a1-b2".
        return isRange() ? fromId + "-" + toId : fromId;
    }

    @Override
    public String toString() {
        return repository + ":" + getId();
    }
}
