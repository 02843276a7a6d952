/*
 * Grant of an action to one user. The name is normalized when the grant is made, so grants built
 * from differently written forms of one name compare equal.
 */
package com.evbevex.crucible.model.principalAssociations;

import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.fisheye.user.UserManager;

/**
 * Grants an action to one user, by normalized username.
 */
public class UserPA extends BasePrincipalAssociation {
    private String pid;

    protected UserPA() {
    }

    public UserPA(PermissionScheme permissionScheme, String pid, String actionName) {
        super(permissionScheme, actionName);
        this.pid = UserManager.USERNAME_NORMALIZATION.apply(pid);
    }

    @Override
    public String getPid() {
        return pid;
    }
}
