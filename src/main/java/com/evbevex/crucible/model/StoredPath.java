/*
 * Holds a stored file path and its hash under a surrogate persistence id, with equality and
 * hashing based on that id alone.
 */
package com.evbevex.crucible.model;

import com.google.common.base.Strings;

public class StoredPath {
    private Integer id;  // just a surrogate id for persistence.
    protected String path;
    protected String hash;

    public StoredPath() {
    }

    public StoredPath(String path, String hash) {
        this.path = path;
        this.hash = hash;
    }

    public Integer getId() {
        return id;
    }

    private void setId(Integer id) {
        this.id = id;
    }

    /**
     * Never returns null: a missing path comes back as an empty string, which toString relies on
     * as well.
     */
    public String getPath() {
        return Strings.nullToEmpty(path);
    }

    private void setPath(String path) {
        this.path = path;
    }

    public String getHash() {
        return hash;
    }

    private void setHash(String hash) {
        this.hash = hash;
    }

    public String toString() {
        return getPath();
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (id == null) return false; // not persisted yet, never equal
        if (!(o instanceof StoredPath)) return false;

        StoredPath that = (StoredPath) o;
        Integer oid = that.getId();
        return oid != null && id.equals(oid);
    }

    /**
     * Throws until an id is assigned, so an unsaved StoredPath cannot be hashed.
     */
    public int hashCode() {
        if (id == null) {
            throw new IllegalStateException("Called hashCode with null id");
        }
        return id;
    }
}
