package com.atlassian.crucible.spi.impl;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.atlassian.crucible.spi.services.GlobalPermissionService;
import com.atlassian.fisheye.user.permissions.GlobalPermissionManager;
import com.atlassian.fisheye.user.permissions.GlobalPermissionType;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.user.UserManager;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * A user holds a global permission when the licence counts them and they belong to a group that
 * was given the permission. Anonymous users hold none.
 */
@Component("globalPermissionService")
public class DefaultGlobalPermissionService implements GlobalPermissionService {
    @Resource
    private UserManager userManager;
    @Resource
    private CrowdService crowdService;
    @Resource
    private GlobalPermissionManager globalPermissionManager;

    public boolean hasUserPermissions(String userName, GlobalPermissionType permission) {
        if (userName == null || userManager.getLicensedUser(userName) == null || !userManager.existsEnabledUser(userName)) {
            return false;
        }
        for (String group : globalPermissionManager.getGroupsWithPermission(permission)) {
            if (crowdService.isUserMemberOfGroup(userName, group)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasUserPermissions(Principal user, GlobalPermissionType permission) {
        return user != null && !Principal.Anonymous.isAnon(user) && hasUserPermissions(user.getUserName(), permission);
    }
}
