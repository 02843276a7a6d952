package com.evbevex.fisheye.perforce.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A submitted Perforce change: who made it, when, its description, the files it touched (in the
 * order "describe" listed them) and the jobs it fixed.
 */
public class P4ChangeList {
    private final long id;
    private String user;
    private String client;
    private long date;
    private final StringBuilder comment = new StringBuilder();
    /**
     * Keyed by depot path. Adding a path already present replaces its entry but keeps its first
     * position.
     */
    private final Map<String, P4ChangePath> changePaths = new LinkedHashMap<String, P4ChangePath>();
    private final List<P4Fix> fixes = new ArrayList<P4Fix>();

    public P4ChangeList(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * The user given to setUser.
     */
    public String getAuthor() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    /**
     * @return the submit time in milliseconds since the epoch
     */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Adds text to the description; a null text adds nothing.
     */
    public void addComment(String text) {
        if (text != null) {
            comment.append(text);
        }
    }

    public String getComment() {
        return comment.toString();
    }

    public void addChangePath(P4ChangePath changePath) {
        changePaths.put(changePath.getPath(), changePath);
    }

    /**
     * @return the change path of the depot file, or null if this change did not touch it
     */
    public P4ChangePath getChangePath(String path) {
        return changePaths.get(path);
    }

    /**
     * @return the change paths; clearing the collection removes them from the change
     */
    public Collection<P4ChangePath> getChangePaths() {
        // A live view of the map's values, not a copy.
        return changePaths.values();
    }

    public void addFix(P4Fix fix) {
        fixes.add(fix);
    }

    public List<P4Fix> getFixes() {
        // The list itself, so changes to it change the fixes of this change.
        return fixes;
    }

    /**
     * Drops the paths the file log gave nothing for; they have no file type.
     */
    public void removeBadPaths() {
        // Removes through the iterator, so the map is not changed under the loop.
        for (Iterator<P4ChangePath> it = changePaths.values().iterator(); it.hasNext(); ) {
            if (it.next().getFileType() == null) {
                it.remove();
            }
        }
    }

    @Override
    public String toString() {
        return "change " + id + " " + changePaths.keySet();
    }
}
