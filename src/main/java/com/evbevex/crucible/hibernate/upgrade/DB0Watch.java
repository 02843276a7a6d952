/*
 * Mutable record of one watch from the old store: who watches which path of which repository, an
 * optional constraint held as a command string, and how far notification had got. Every field has
 * a getter and a setter. Until set, object fields are null and the two longs are 0.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.fisheye.rep.RevInfoKey;

/**
 * A user's watch on a path of a repository, as the old store kept it.
 */
public class DB0Watch {
    /**
     * A Long, unlike the primitive fields, so it can hold null rather than defaulting to 0.
     */
    private Long id;
    private String username;
    private String rep;
    private String path;
    private String constraintAsCommandString;
    private long lastChecked;
    private RevInfoKey lastRevisionSent;
    /**
     * Set apart from lastRevisionSent, so nothing here keeps the two in step; either can be set
     * without the other.
     */
    private long cacheSerialOfLastRevisionSent;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getRep() { return rep; }
    public void setRep(String rep) { this.rep = rep; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getConstraintAsCommandString() { return constraintAsCommandString; }
    public void setConstraintAsCommandString(String constraint) { this.constraintAsCommandString = constraint; }
    public long getLastChecked() { return lastChecked; }
    public void setLastChecked(long lastChecked) { this.lastChecked = lastChecked; }
    /** @return the last revision notified, or null */
    public RevInfoKey getLastRevisionSent() { return lastRevisionSent; }
    public void setLastRevisionSent(RevInfoKey lastRevisionSent) { this.lastRevisionSent = lastRevisionSent; }
    public long getCacheSerialOfLastRevisionSent() { return cacheSerialOfLastRevisionSent; }
    public void setCacheSerialOfLastRevisionSent(long serial) { this.cacheSerialOfLastRevisionSent = serial; }
}
