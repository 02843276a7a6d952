package com.atlassian.fisheye.user.permissions;

/**
 * A global permission given to every member of a group (group names are kept in lower case).
 */
public class GroupGlobalPermission {
    private Integer id;
    private String groupName;
    private String permission;

    protected GroupGlobalPermission() {
    }

    public GroupGlobalPermission(String groupName, String permission) {
        this.groupName = groupName;
        this.permission = permission;
    }

    public String getGroupName() {
        return groupName;
    }
}
