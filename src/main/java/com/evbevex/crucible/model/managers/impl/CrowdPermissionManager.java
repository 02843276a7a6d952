package com.evbevex.crucible.model.managers.impl;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.GroupName;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The permission manager of the running program: a user's groups are those of the user directory,
 * the principal that of the current request.
 */
@Component("permissionManager")
public class CrowdPermissionManager extends DefaultPermissionManager {
    @Autowired
    public CrowdPermissionManager(CrowdService crowdService, EffectiveUserProvider effectiveUserProvider) {
        // The group lookup and the principal are both resolved on each permission check, so a
        // check sees the directory's groups and the principal of the request running at that
        // moment.
        super(username -> groupsOf(crowdService, username), effectiveUserProvider::getEffectivePrincipal);
    }

    /**
     * A null username gives an empty list without asking the directory, so the group grants simply
     * do not apply.
     */
    private static List<GroupName> groupsOf(CrowdService crowdService, String username) {
        final List<GroupName> groups = new ArrayList<GroupName>();
        if (username != null) {
            for (String name : crowdService.getGroupNamesOfUser(username)) {
                groups.add(GroupName.create(name));
            }
        }
        return groups;
    }
}
