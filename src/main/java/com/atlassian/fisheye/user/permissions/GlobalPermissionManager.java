package com.atlassian.fisheye.user.permissions;

import com.atlassian.fecru.user.GroupName;

/**
 * Who holds the global permissions.
 */
public interface GlobalPermissionManager {
    /** Gives the permission to every member of the group. */
    void addPermissionForGroup(GroupName group, GlobalPermissionType permission);
}
