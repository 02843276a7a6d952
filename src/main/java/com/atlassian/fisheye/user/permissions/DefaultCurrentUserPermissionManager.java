/*
 * Throws NotPermittedException unless the effective user may administer the named repository. The
 * checks run in order: the system administrator flag, then a direct ADMIN grant to the user's
 * name, then membership, looked up through Crowd, of any group holding ADMIN on the repository.
 * The first check that passes returns at once. Without an effective login, only the administrator
 * check can pass.
 */
package com.atlassian.fisheye.user.permissions;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.fecru.page.Page;
import com.atlassian.fecru.page.PageRequest;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.GroupName;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionSearchCriteria;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionType;
import com.evbevex.crucible.model.managers.RepositoryPermissionManager;
import com.evbevex.fisheye.user.UserLogin;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * A repository is administered by the system administrators and by the users that hold its
 * {@link RepositoryPermissionType#ADMIN} permission, themselves or through a group.
 */
@Component("currentUserPermissionManager")
public class DefaultCurrentUserPermissionManager implements CurrentUserPermissionManager {
    /** The most groups of a repository's administrators that are looked at. */
    static final int MAX_GROUPS = 1000;

    @Resource
    private EffectiveUserProvider effectiveUserProvider;
    @Resource
    private RepositoryPermissionManager repositoryPermissionManager;
    @Resource
    private CrowdService crowdService;

    public void ensureIsAdminForRepository(String repositoryName) {
        if (effectiveUserProvider.isAdmin()) {
            return;
        }
        final UserLogin login = effectiveUserProvider.getEffectiveUserLogin();
        // A null login skips both the user check and the group check, so the method falls through
        // to the exception.
        if (login != null) {
            if (repositoryPermissionManager.hasUserPermission(repositoryName, RepositoryPermissionType.ADMIN, login.getUsername())) {
                return;
            }
            // Fetches page 0, with up to MAX_GROUPS entries, of the groups holding ADMIN on this
            // repository. The groups are tested in turn, and the first one the user belongs to
            // ends the check.
            final Page<GroupName> groups = repositoryPermissionManager.searchGroups(
                    new RepositoryPermissionSearchCriteria(repositoryName, RepositoryPermissionType.ADMIN), PageRequest.create(0, MAX_GROUPS));
            for (GroupName group : groups.getValues()) {
                if (crowdService.isUserMemberOfGroup(login.getUsername(), group.getName())) {
                    return;
                }
            }
        }
        // Reached only when no check passed, including every case with a null login.
        throw new NotPermittedException("You do not administer the repository " + repositoryName);
    }
}
