package com.atlassian.fisheye.spi.admin.services;

import com.atlassian.crucible.spi.services.NotFoundException;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.fecru.page.Page;
import com.atlassian.fecru.page.PageRequest;
import com.google.common.collect.SetMultimap;

import java.util.Set;

/**
 * The permissions that users and groups hold on a repository, for the repository's
 * administrators. Every call throws {@link NotPermittedException} when the acting user does not
 * administer the repository.
 */
public interface RepositoryPermissionService {
    /** @return true when the user did not hold the permission before */
    boolean addUserPermission(String repositoryName, RepositoryPermissionType permission, String userName)
            throws NotPermittedException, NotFoundException;

    /** @return true when the user held the permission */
    boolean deleteUserPermission(String repositoryName, RepositoryPermissionType permission, String userName)
            throws NotPermittedException;

    /** The users that hold a permission on the repository, by name. */
    Page<String> searchUsers(RepositoryPermissionSearchCriteria criteria, PageRequest pageRequest)
            throws NotPermittedException;

    /**
     * The permissions of each named user on the repository, keyed by user name.
     */
    SetMultimap<String, RepositoryPermissionType> getUsersPermissions(String repositoryName, Iterable<String> userNames);

    Set<RepositoryPermissionType> getUserPermissions(String repositoryName, String userName);

    /**
     * Whether the user holds the permission on the repository.
     */
    boolean hasUserPermission(String repositoryName, RepositoryPermissionType permission, String userName)
            throws NotPermittedException;

    /**
     * The group counterpart of addUserPermission.
     */
    boolean addGroupPermission(String repositoryName, RepositoryPermissionType permission, String groupName)
            throws NotPermittedException, NotFoundException;

    /**
     * The group counterpart of deleteUserPermission.
     */
    boolean deleteGroupPermission(String repositoryName, RepositoryPermissionType permission, String groupName)
            throws NotPermittedException;

    /** The groups that hold a permission on the repository, by name. */
    Page<String> searchGroups(RepositoryPermissionSearchCriteria criteria, PageRequest pageRequest)
            throws NotPermittedException;

    /**
     * The permissions of each named group on the repository, keyed by group name.
     */
    SetMultimap<String, RepositoryPermissionType> getGroupsPermissions(String repositoryName, Iterable<String> groupNames);

    Set<RepositoryPermissionType> getGroupPermissions(String repositoryName, String groupName);

    /**
     * Whether the group holds the permission on the repository.
     */
    boolean hasGroupPermission(String repositoryName, RepositoryPermissionType permission, String groupName)
            throws NotPermittedException;
}
