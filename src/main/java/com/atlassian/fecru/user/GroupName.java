/*
 * Wraps a trimmed, non-blank group name; equality, hashing and ordering all go by that string,
 * case-sensitively.
 */
package com.atlassian.fecru.user;

import java.io.Serializable;

/**
 * The name of a user group.
 */
public final class GroupName implements Serializable, Comparable<GroupName> {
    private final String name;

    private GroupName(String name) {
        this.name = name;
    }

    /**
     * Null or whitespace-only names are refused. "  dev " becomes "dev", so it equals
     * GroupName.create("dev") but not GroupName.create("Dev").
     */
    public static GroupName create(String name) {
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("A group needs a name");
        }
        return new GroupName(name.trim());
    }

    public String getName() {
        return name;
    }

    public int compareTo(GroupName o) {
        return name.compareTo(o.name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupName && name.equals(((GroupName) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
