/*
 * Grant of an action to every signed-in user; with no principal id, grants of equal scheme and
 * action are equal.
 */
package com.evbevex.crucible.model.principalAssociations;

import com.evbevex.crucible.model.PermissionScheme;

/**
 * Grants an action to every signed-in user.
 */
public class AllUserPA extends BasePrincipalAssociation {

    protected AllUserPA() {
    }

    public AllUserPA(PermissionScheme permissionScheme, String actionName) {
        super(permissionScheme, actionName);
    }
}
