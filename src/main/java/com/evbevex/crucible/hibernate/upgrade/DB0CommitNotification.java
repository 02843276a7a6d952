/*
 * Holds, for one repository, a last-checked value and two serials read from the old store. Only
 * the repository name is fixed when the object is built. The three longs start at 0 and change
 * only through their setters.
 */
package com.evbevex.crucible.hibernate.upgrade;

/**
 * How far commit notifications of a repository had got, as the old store kept it.
 */
public class DB0CommitNotification {
    /**
     * Final, so a record stays tied to the name it was built with, even if that name is null.
     */
    private final String repName;
    private long lastChecked;
    private long cacheSerialOfLastRevision;
    private long changesetIndexSerial;

    public DB0CommitNotification(String repName) {
        this.repName = repName;
    }

    public String getRepName() { return repName; }
    public long getLastChecked() { return lastChecked; }
    public void setLastChecked(long lastChecked) { this.lastChecked = lastChecked; }
    public long getCacheSerialOfLastRevision() { return cacheSerialOfLastRevision; }
    public void setCacheSerialOfLastRevision(long serial) { this.cacheSerialOfLastRevision = serial; }
    public long getChangesetIndexSerial() { return changesetIndexSerial; }
    public void setChangesetIndexSerial(long serial) { this.changesetIndexSerial = serial; }
}
