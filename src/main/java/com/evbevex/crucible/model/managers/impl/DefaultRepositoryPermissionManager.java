/*
 * Stores and queries repository permissions held either by a user or by a group, as
 * RepositoryPermission rows with the holder's name in one of two columns. The public methods pick
 * the column through the USER or GROUP constant and hand it to four private helpers. The helpers
 * splice that column into the query text and do their work inside
 * HibernateUtil.withRetriableTransaction. Group names pass through lower before any write or read,
 * so a grant to Dev-Team is found when asking for dev-team. Searches fetch one row more than a
 * page.
 */
package com.evbevex.crucible.model.managers.impl;

import com.atlassian.fecru.page.Page;
import com.atlassian.fecru.page.PageRequest;
import com.atlassian.fecru.user.GroupName;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionSearchCriteria;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionType;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.RepositoryPermission;
import com.evbevex.crucible.model.managers.RepositoryPermissionManager;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.hibernate.Query;
import org.springframework.stereotype.Component;

/**
 * Keeps repository permissions in the review database, each call in a transaction of its own.
 * Group names are compared in lower case.
 */
@Component("repositoryPermissionManager")
public class DefaultRepositoryPermissionManager implements RepositoryPermissionManager {
    /**
     * Property names of the two holder columns; they are spliced into query text, and every caller
     * passes one of these two, never outside input.
     */
    private static final String USER = "userName";
    private static final String GROUP = "groupName";

    public boolean addUserPermission(String repositoryName, RepositoryPermissionType permission, String userName) {
        return add(repositoryName, permission, userName, null);
    }

    public boolean deleteUserPermission(String repositoryName, RepositoryPermissionType permission, String userName) {
        return delete(repositoryName, permission, USER, userName);
    }

    public Page<String> searchUsers(RepositoryPermissionSearchCriteria criteria, PageRequest pageRequest) {
        return Page.Builder.buildFromLimitPlusOneCollection(search(USER, criteria, pageRequest), pageRequest);
    }

    public Set<RepositoryPermissionType> getUserPermissions(String repositoryName, String userName) {
        return permissions(repositoryName, USER, userName);
    }

    /**
     * Loads every permission the user has on the repository and then tests membership, so each
     * call runs one query.
     */
    public boolean hasUserPermission(String repositoryName, RepositoryPermissionType permission, String userName) {
        return getUserPermissions(repositoryName, userName).contains(permission);
    }

    public boolean addGroupPermission(String repositoryName, RepositoryPermissionType permission, GroupName group) {
        // The user name is null so that add files the row under the group column.
        return add(repositoryName, permission, null, lower(group));
    }

    public boolean deleteGroupPermission(String repositoryName, RepositoryPermissionType permission, GroupName group) {
        return delete(repositoryName, permission, GROUP, lower(group));
    }

    public Page<GroupName> searchGroups(RepositoryPermissionSearchCriteria criteria, PageRequest pageRequest) {
        final List<GroupName> groups = new ArrayList<GroupName>();
        // Names come back sorted by the query; wrapping keeps that order and keeps the extra row
        // the page builder needs.
        for (String name : search(GROUP, criteria, pageRequest)) {
            groups.add(GroupName.create(name));
        }
        return Page.Builder.buildFromLimitPlusOneCollection(groups, pageRequest);
    }

    public Set<RepositoryPermissionType> getGroupPermissions(String repositoryName, GroupName group) {
        return permissions(repositoryName, GROUP, lower(group));
    }

    public boolean hasGroupPermission(String repositoryName, RepositoryPermissionType permission, GroupName group) {
        return getGroupPermissions(repositoryName, group).contains(permission);
    }

    private static String lower(GroupName group) {
        return group.getName().toLowerCase(Locale.ENGLISH);
    }

    private boolean add(final String repositoryName, final RepositoryPermissionType permission, final String userName,
                        final String groupName) {
        return HibernateUtil.withRetriableTransaction(session -> {
            // Exactly one of the two names is expected to be non-null; a non-null user name
            // selects the user column, otherwise the group column and group name are used.
            final String holder = userName != null ? USER : GROUP;
            final List<RepositoryPermission> present = HibernateUtil.typedList(session.createQuery(
                    "from RepositoryPermission p where p.repositoryName = :rep and p.permission = :perm and p." + holder + " = :name")
                    .setParameter("rep", repositoryName)
                    .setParameter("perm", permission.name())
                    .setParameter("name", userName != null ? userName : groupName));
            // The existence check and the save run inside the same callback, and a match on
            // repository, permission and holder makes the call report false instead of storing a
            // twin.
            if (!present.isEmpty()) {
                return false;
            }
            session.save(new RepositoryPermission(repositoryName, permission.name(), userName, groupName));
            return true;
        });
    }

    private boolean delete(final String repositoryName, final RepositoryPermissionType permission, final String holder,
                           final String name) {
        // Bulk delete; the result is true when at least one row was removed, so deleting a grant
        // that isn't there returns false.
        return HibernateUtil.withRetriableTransaction(session -> session.createQuery(
                "delete from RepositoryPermission p where p.repositoryName = :rep and p.permission = :perm and p." + holder + " = :name")
                .setParameter("rep", repositoryName)
                .setParameter("perm", permission.name())
                .setParameter("name", name)
                .executeUpdate() > 0);
    }

    private Set<RepositoryPermissionType> permissions(final String repositoryName, final String holder, final String name) {
        final List<String> names = HibernateUtil.withRetriableTransaction(session -> HibernateUtil.<String>typedList(session.createQuery(
                "select p.permission from RepositoryPermission p where p.repositoryName = :rep and p." + holder + " = :name")
                .setParameter("rep", repositoryName)
                .setParameter("name", name)));
        // With no rows the set stays empty. valueOf throws IllegalArgumentException for a stored
        // name that is no RepositoryPermissionType constant.
        final Set<RepositoryPermissionType> result = EnumSet.noneOf(RepositoryPermissionType.class);
        for (String perm : names) {
            result.add(RepositoryPermissionType.valueOf(perm));
        }
        return result;
    }

    /** The distinct holder names, sorted, of one page plus one row. */
    private List<String> search(final String holder, final RepositoryPermissionSearchCriteria criteria,
                                final PageRequest pageRequest) {
        return HibernateUtil.withRetriableTransaction(session -> {
            // The permission filter is added only when the criteria name one, and its parameter is
            // bound further down under the same test, since binding a parameter absent from the
            // query text fails.
            final Query query = session.createQuery("select distinct p." + holder + " from RepositoryPermission p"
                    + " where p.repositoryName = :rep and p." + holder + " is not null"
                    + (criteria.permission() != null ? " and p.permission = :perm" : "")
                    + " order by p." + holder)
                    .setParameter("rep", criteria.repository())
                    .setFirstResult(pageRequest.getStart())
                    .setMaxResults(pageRequest.getLimit() + 1);
            if (criteria.permission() != null) {
                query.setParameter("perm", criteria.permission().name());
            }
            return HibernateUtil.<String>typedList(query);
        });
    }
}
