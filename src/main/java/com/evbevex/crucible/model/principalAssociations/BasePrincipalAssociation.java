package com.evbevex.crucible.model.principalAssociations;

import com.evbevex.crucible.model.PermissionScheme;

import java.io.Serializable;
import java.util.Objects;

/**
 * A grant of one action in a permission scheme to some principals. Two grants are equal when they
 * have the same kind, scheme, action and principal id, which together are its persistent id, so a
 * freshly made grant finds its stored twin in a set and in the database.
 */
public abstract class BasePrincipalAssociation implements Serializable {
    private PermissionScheme permissionScheme;
    private String actionName;

    protected BasePrincipalAssociation() {
    }

    protected BasePrincipalAssociation(PermissionScheme permissionScheme, String actionName) {
        this.permissionScheme = permissionScheme;
        this.actionName = actionName;
    }

    public PermissionScheme getPermissionScheme() {
        return permissionScheme;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * @return the id of the principal granted, or null for grants to everyone of a kind
     */
    public String getPid() {
        // Subclasses that grant to one principal return its id, and equals and hashCode use it.
        return null;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must be the same, so an anonymous grant and an all-user grant for the same
        // action are never equal.
        if (o == null || o.getClass() != getClass()) return false;
        BasePrincipalAssociation that = (BasePrincipalAssociation) o;
        return Objects.equals(permissionScheme, that.permissionScheme)
                && Objects.equals(actionName, that.actionName)
                && Objects.equals(getPid(), that.getPid());
    }

    public int hashCode() {
        // The class name is hashed to agree with the class test in equals.
        return Objects.hash(getClass().getName(), permissionScheme, actionName, getPid());
    }

    public String toString() {
        // For example "AllUserPA[view]", or "[view, group1]" for a grant with a principal id.
        return getClass().getSimpleName() + "[" + actionName + (getPid() == null ? "" : ", " + getPid()) + "]";
    }
}
