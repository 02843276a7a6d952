package com.evbevex.crucible.model.principalAssociations;

import com.atlassian.fecru.user.GroupName;
import com.evbevex.crucible.model.PermissionScheme;

/**
 * Grants an action to the members of a group; the group is stored by name.
 */
public class GroupPA extends BasePrincipalAssociation {
    private String pid;

    protected GroupPA() {
    }

    public GroupPA(PermissionScheme permissionScheme, GroupName group, String actionName) {
        super(permissionScheme, actionName);
        // Only the group's name is stored; getGroup makes a GroupName from it each time it is
        // asked.
        this.pid = group.getName();
    }

    @Override
    public String getPid() {
        return pid;
    }

    public GroupName getGroup() {
        return GroupName.create(pid);
    }
}
