package com.atlassian.crucible.spi.services;

import com.atlassian.fisheye.user.permissions.GlobalPermissionType;
import com.evbevex.crucible.model.Principal;

/**
 * Answers whether a user holds a global permission.
 */
public interface GlobalPermissionService {

    /**
     * Asks the same question, with the user named either by user name or by principal.
     */
    boolean hasUserPermissions(String userName, GlobalPermissionType permission);

    boolean hasUserPermissions(Principal user, GlobalPermissionType permission);
}
