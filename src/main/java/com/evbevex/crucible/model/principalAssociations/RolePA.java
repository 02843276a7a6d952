package com.evbevex.crucible.model.principalAssociations;

import com.evbevex.crucible.model.PermissionScheme;

/**
 * Grants an action to a review role, by role name.
 */
public class RolePA extends BasePrincipalAssociation {
    private String pid;

    protected RolePA() {
    }

    public RolePA(PermissionScheme permissionScheme, String pid, String actionName) {
        super(permissionScheme, actionName);
        // The role name is kept exactly as given, with no normalization, unlike a user's name in
        // UserPA.
        this.pid = pid;
    }

    @Override
    public String getPid() {
        return pid;
    }
}
