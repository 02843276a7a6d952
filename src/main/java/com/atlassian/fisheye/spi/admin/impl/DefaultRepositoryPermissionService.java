/*
 * Lets repository administrators add, remove, search and read repository permissions for users and
 * groups, with the permission manager doing the storage and lookup. Each interface method first
 * asks the current-user permission manager to confirm that the caller administers the named
 * repository, then checks its inputs, then forwards the call. Adding a permission requires the
 * repository and the user or group to exist, and throws NotFoundException otherwise. User reads
 * and user deletes return false or an empty set for unknown or disabled users instead of throwing.
 * Group names come in as strings and are wrapped in GroupName before they reach the manager; group
 * search results are turned back into strings.
 */
package com.atlassian.fisheye.spi.admin.impl;

import com.atlassian.crucible.spi.services.NotFoundException;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.fecru.page.Page;
import com.atlassian.fecru.page.PageRequest;
import com.atlassian.fecru.user.GroupName;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionSearchCriteria;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionService;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionType;
import com.atlassian.fisheye.user.permissions.CurrentUserPermissionManager;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.evbevex.crucible.model.managers.RepositoryPermissionManager;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.user.UserManager;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static java.lang.String.format;

@Component ("repositoryPermissionService")
@AvailableToPlugins
public class DefaultRepositoryPermissionService implements RepositoryPermissionService
{
    // Holds the stored permissions; every read, write and search in this class ends with a call on
    // it.
    private final RepositoryPermissionManager repositoryPermissionManager;
    // Used only to check that a repository exists before a permission is added.
    private final RepositoryManager repositoryManager;
    // Decides whether a user counts as existing (enabled) and whether a group exists.
    private final UserManager userManager;
    // Gatekeeper called at the start of every interface method; its failure stops the call before
    // any lookup or change.
    private final CurrentUserPermissionManager currentUserPermissionManager;

    @Autowired
    public DefaultRepositoryPermissionService(final RepositoryPermissionManager repositoryPermissionManager,
                                              final RepositoryManager repositoryManager,
                                              final UserManager userManager,
                                              final CurrentUserPermissionManager currentUserPermissionManager)
    {
        this.repositoryPermissionManager = repositoryPermissionManager;
        this.repositoryManager = repositoryManager;
        this.userManager = userManager;
        this.currentUserPermissionManager = currentUserPermissionManager;
    }

    // The check is left to the user manager, so the exception it throws passes unchanged to
    // addGroupPermission's caller.
    private void ensureGroupExists(final String groupName) throws NotFoundException
    {
        userManager.ensureGroupExists(GroupName.create(groupName));
    }

    // Used only by addUserPermission, where a missing or disabled user is an error; the read and
    // delete methods call userExists directly and treat such users as having no permissions.
    private void ensureUserExists(final String userName) throws NotFoundException
    {
        if (!userExists(userName))
        {
            throw new NotFoundException(format("User %s does not exist.", userName));
        }
    }

    // Only enabled users count, so a disabled account is handled like an absent one and its stored
    // permissions are neither reported nor deleted through this service.
    private boolean userExists(final String userName)
    {
        return userManager.existsEnabledUser(userName);
    }

    private void ensureRepositoryExists(final String repositoryName) throws NotFoundException
    {
        // The literal "~defaults" name skips the repository lookup, so permissions can be added
        // under it whether or not the repository manager returns a repository for that name.
        if (!"~defaults".equals(repositoryName) && repositoryManager.getRepository(repositoryName) == null)
        {
            throw new NotFoundException(format("Repository %s does not exist.", repositoryName));
        }
    }

    @Override
    public boolean addUserPermission(final String repositoryName,
                                     final RepositoryPermissionType repositoryPermission,
                                     final String userName)
            throws NotPermittedException, NotFoundException
    {
        // The admin check runs before the existence checks, so a caller without admin rights gets
        // a permission error rather than a not-found message about the repository or user.
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryName);

        ensureRepositoryExists(repositoryName);
        ensureUserExists(userName);

        // The manager's boolean result is returned unchanged.
        return repositoryPermissionManager.addUserPermission(repositoryName, repositoryPermission, userName);
    }

    @Override
    public boolean deleteUserPermission(final String repositoryName,
                                        final RepositoryPermissionType repositoryPermission,
                                        final String userName)
            throws NotPermittedException
    {
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryName);

        // An unknown or disabled user gives false without calling the manager and without a
        // NotFoundException; the repository's existence is not checked on this path.
        if (!userExists(userName))
        {
            return false;
        }
        else
        {
            return repositoryPermissionManager.deleteUserPermission(repositoryName, repositoryPermission, userName);
        }
    }

    @Override
    public Page<String> searchUsers(final RepositoryPermissionSearchCriteria repositoryPermissionSearchCriteria,
                                    final PageRequest pageRequest)
            throws NotPermittedException
    {
        // Authorisation uses the repository named inside the criteria, and paging is left entirely
        // to the manager.
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryPermissionSearchCriteria.repository());
        return repositoryPermissionManager.searchUsers(repositoryPermissionSearchCriteria, pageRequest);
    }

    @Override
    public SetMultimap<String, RepositoryPermissionType> getUsersPermissions(final String repositoryName,
                                                                             final Iterable<String> userNames)
    {
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryName);
        // LinkedHashMultimap keeps user names in the order they first appear in the input, and as
        // a set multimap it stores a permission only once for a name that is repeated.
        final SetMultimap<String, RepositoryPermissionType> resultMap = LinkedHashMultimap.create();
        for (String userName : userNames)
        {
            if (userExists(userName))
            {
                final Set<RepositoryPermissionType> userPermissions = repositoryPermissionManager
                    .getUserPermissions(repositoryName, userName);
                resultMap.putAll(userName, userPermissions);
            }
            else
            {
                resultMap.putAll(userName, ImmutableSet.<RepositoryPermissionType>of());
            }
        }
        return resultMap;
    }

    @Override
    public Set<RepositoryPermissionType> getUserPermissions(final String repositoryName, final String userName)
    {
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryName);
        // For an unknown or disabled user, an immutable empty set is returned instead of an
        // exception, and the manager is not consulted.
        if (userExists(userName))
        {
            return repositoryPermissionManager.getUserPermissions(repositoryName, userName);
        }
        else
        {
            return ImmutableSet.of();
        }
    }

    @Override
    public boolean hasUserPermission(final String repositoryName,
                                     final RepositoryPermissionType repositoryPermission, final String userName)
            throws NotPermittedException
    {
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryName);
        // Unknown or disabled users always get false, so a permission stored for a disabled
        // account reads as absent.
        if (userExists(userName))
        {
            return repositoryPermissionManager.hasUserPermission(repositoryName, repositoryPermission, userName);
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean addGroupPermission(final String repositoryName,
                                      final RepositoryPermissionType repositoryPermission,
                                      final String groupName)
            throws NotPermittedException, NotFoundException
    {
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryName);

        // Follows the same order as addUserPermission: admin check, repository check, then
        // existence check, with the group checked through the user manager.
        ensureRepositoryExists(repositoryName);
        ensureGroupExists(groupName);

        // The plain string is wrapped as a GroupName only after the existence check has passed.
        return repositoryPermissionManager
            .addGroupPermission(repositoryName, repositoryPermission, GroupName.create
                (groupName));
    }

    @Override
    public boolean deleteGroupPermission(final String repositoryName,
                                         final RepositoryPermissionType repositoryPermission,
                                         final String groupName)
            throws NotPermittedException
    {
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryName);

        // Unlike deleteUserPermission, this does no existence check on the group; the request goes
        // straight to the manager.
        return repositoryPermissionManager
            .deleteGroupPermission(repositoryName, repositoryPermission, GroupName.create
                (groupName));
    }

    @Override
    public Page<String> searchGroups(final RepositoryPermissionSearchCriteria repositoryPermissionSearchCriteria,
                                     final PageRequest pageRequest)
            throws NotPermittedException
    {
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryPermissionSearchCriteria.repository());
        // The manager pages GroupName values; transform maps each one to its plain name and keeps
        // the page structure.
        return repositoryPermissionManager.searchGroups(repositoryPermissionSearchCriteria, pageRequest)
                .transform(groupName -> groupName.getName());
    }

    @Override
    public SetMultimap<String, RepositoryPermissionType> getGroupsPermissions(final String repositoryName,
                                                                              final Iterable<String> groupNames)
    {
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryName);

        // Unlike getUsersPermissions, no existence check is made here; every group name given is
        // looked up in the manager.
        final SetMultimap<String, RepositoryPermissionType> resultMap = LinkedHashMultimap.create();
        for (String groupName : groupNames)
        {
            Set<RepositoryPermissionType> userPermissions =
                    repositoryPermissionManager.getGroupPermissions(repositoryName, GroupName.create(groupName));
            resultMap.putAll(groupName, userPermissions);
        }

        return resultMap;
    }

    @Override
    public Set<RepositoryPermissionType> getGroupPermissions(final String repositoryName, final String groupName)
    {
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryName);

        // No group existence check; whatever set the manager returns for the wrapped name is
        // passed back.
        return repositoryPermissionManager.getGroupPermissions(repositoryName, GroupName.create(groupName));
    }

    @Override
    public boolean hasGroupPermission(final String repositoryName,
                                      final RepositoryPermissionType repositoryPermission,
                                      final String groupName)
            throws NotPermittedException
    {
        currentUserPermissionManager.ensureIsAdminForRepository(repositoryName);

        // Answers straight from the manager, unlike hasUserPermission, which first checks that the
        // user exists.
        return repositoryPermissionManager.hasGroupPermission(repositoryName, repositoryPermission, GroupName.create(groupName));
    }
}
