package com.evbevex.crucible.model.managers;

import com.atlassian.fecru.page.Page;
import com.atlassian.fecru.page.PageRequest;
import com.atlassian.fecru.user.GroupName;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionSearchCriteria;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionType;

import java.util.Set;

/**
 * Keeps the permissions that users and groups hold on repositories, with no check of who asks.
 */
public interface RepositoryPermissionManager {
    /** @return true when the user did not hold the permission before */
    boolean addUserPermission(String repositoryName, RepositoryPermissionType permission, String userName);

    /** @return true when the user held the permission */
    boolean deleteUserPermission(String repositoryName, RepositoryPermissionType permission, String userName);

    /** The names of the users that the criteria match, sorted. */
    Page<String> searchUsers(RepositoryPermissionSearchCriteria criteria, PageRequest pageRequest);

    Set<RepositoryPermissionType> getUserPermissions(String repositoryName, String userName);

    boolean hasUserPermission(String repositoryName, RepositoryPermissionType permission, String userName);

    boolean addGroupPermission(String repositoryName, RepositoryPermissionType permission, GroupName group);

    boolean deleteGroupPermission(String repositoryName, RepositoryPermissionType permission, GroupName group);

    /** The groups that the criteria match, sorted by name. */
    Page<GroupName> searchGroups(RepositoryPermissionSearchCriteria criteria, PageRequest pageRequest);

    Set<RepositoryPermissionType> getGroupPermissions(String repositoryName, GroupName group);

    boolean hasGroupPermission(String repositoryName, RepositoryPermissionType permission, GroupName group);
}
