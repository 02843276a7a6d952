/*
 * Grant of an action to anonymous visitors; with no principal id, grants of equal scheme and
 * action are equal.
 */
package com.evbevex.crucible.model.principalAssociations;

import com.evbevex.crucible.model.PermissionScheme;

/**
 * Grants an action to anonymous visitors.
 */
public class AnonymousPA extends BasePrincipalAssociation {

    protected AnonymousPA() {
    }

    public AnonymousPA(PermissionScheme permissionScheme, String actionName) {
        super(permissionScheme, actionName);
    }
}
