package com.atlassian.fisheye.user.permissions;

/**
 * Checks on the acting user's rights.
 */
public interface CurrentUserPermissionManager {
    /**
     * @throws com.atlassian.crucible.spi.services.NotPermittedException when the acting user does
     *         not administer the repository
     */
    void ensureIsAdminForRepository(String repositoryName);
}
