package com.atlassian.fisheye.user.permissions;

import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionType;
import com.evbevex.crucible.model.managers.RepositoryPermissionManager;
import com.evbevex.fisheye.user.UserLogin;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * A repository is administered by the system administrators and by the users that hold its
 * {@link RepositoryPermissionType#ADMIN} permission.
 */
@Component("currentUserPermissionManager")
public class DefaultCurrentUserPermissionManager implements CurrentUserPermissionManager {
    @Resource
    private EffectiveUserProvider effectiveUserProvider;
    @Resource
    private RepositoryPermissionManager repositoryPermissionManager;

    public void ensureIsAdminForRepository(String repositoryName) {
        if (effectiveUserProvider.isAdmin()) {
            return;
        }
        final UserLogin login = effectiveUserProvider.getEffectiveUserLogin();
        if (login == null || !repositoryPermissionManager.hasUserPermission(repositoryName, RepositoryPermissionType.ADMIN, login.getUsername())) {
            throw new NotPermittedException("You do not administer the repository " + repositoryName);
        }
    }
}
