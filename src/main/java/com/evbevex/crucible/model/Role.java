package com.evbevex.crucible.model;

/**
 * A part a user plays in a review, such as author or reviewer; permission schemes grant actions
 * to roles by name.
 */
public class Role {
    private final String name;

    public Role(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        // Roles are equal by name alone, so two separately made roles with the same name match.
        return o instanceof Role && name.equals(((Role) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
