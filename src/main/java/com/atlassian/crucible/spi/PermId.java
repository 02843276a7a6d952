package com.atlassian.crucible.spi;

import java.io.Serializable;

/**
 * The permanent id of an object the services hand out, such as "CR-12" for a review; the type
 * parameter names the kind of object it identifies.
 */
public class PermId<T> implements Serializable {

    private String id;

    public PermId() {
    }

    public PermId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id string is compared; the type parameter is erased, so ids of different kinds
        // with the same string are equal. Two null ids are equal.
        return o instanceof PermId && (id == null ? ((PermId<?>) o).id == null : id.equals(((PermId<?>) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // Returns null when no id is set.
        return id;
    }
}
