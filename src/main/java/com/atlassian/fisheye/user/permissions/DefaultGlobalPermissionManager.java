/*
 * Keeps, for each GlobalPermissionType, a comma-joined list of group names in the global plugin
 * settings, and answers whether a user belongs to any of those groups. getGroups parses the stored
 * value into an insertion-ordered set. addPermissionForGroup rewrites the whole list, and
 * hasUserPermissions asks Crowd about each group in turn. Adding is synchronized because it reads,
 * changes and writes back the same setting: two unsynchronized adds could both read the old list
 * and lose one group.
 */
package com.atlassian.fisheye.user.permissions;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.atlassian.crucible.spi.services.GlobalPermissionService;
import com.atlassian.fecru.user.GroupName;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.evbevex.crucible.model.Principal;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * The groups that hold each global permission, kept in the program's global settings under
 * "fecru.globalPermission.&lt;type&gt;" as a comma-separated list. A user holds a permission when a
 * member of one of its groups.
 */
@Component("globalPermissionManager")
public class DefaultGlobalPermissionManager implements GlobalPermissionManager, GlobalPermissionService {
    /**
     * The full key is this prefix plus the enum constant's name, e.g.
     * "fecru.globalPermission.CRUCIBLE_USER".
     */
    private static final String KEY_PREFIX = "fecru.globalPermission.";

    @Resource
    private PluginSettingsFactory pluginSettingsFactory;
    @Resource
    private CrowdService crowdService;

    public synchronized void addPermissionForGroup(GroupName group, GlobalPermissionType permission) {
        final Set<String> groups = getGroups(permission);
        // Set.add returns false for a group already listed, so adding a duplicate writes nothing.
        if (groups.add(group.getName())) {
            // The LinkedHashSet keeps the stored order with the new group last: stored "a,b" plus
            // c is written as "a,b,c".
            pluginSettingsFactory.createGlobalSettings().put(KEY_PREFIX + permission.name(), String.join(",", groups));
        }
    }

    public boolean hasUserPermissions(String userName, GlobalPermissionType permission) {
        // A null name holds no permission, and Crowd is never asked.
        if (userName == null) {
            return false;
        }
        for (String group : getGroups(permission)) {
            if (crowdService.isUserMemberOfGroup(userName, group)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasUserPermissions(Principal user, GlobalPermissionType permission) {
        // A null or anonymous principal holds nothing; any other principal is checked by its user
        // name.
        return user != null && !Principal.Anonymous.isAnon(user) && hasUserPermissions(user.getUserName(), permission);
    }

    private Set<String> getGroups(GlobalPermissionType permission) {
        final Set<String> groups = new LinkedHashSet<String>();
        final Object stored = pluginSettingsFactory.createGlobalSettings().get(KEY_PREFIX + permission.name());
        if (stored != null) {
            // Splitting "a,,b" gives "a", "" and "b"; the empty piece is skipped, and repeated
            // names collapse in the set.
            for (String g : stored.toString().split(",")) {
                if (!g.isEmpty()) {
                    groups.add(g);
                }
            }
        }
        return groups;
    }
}
