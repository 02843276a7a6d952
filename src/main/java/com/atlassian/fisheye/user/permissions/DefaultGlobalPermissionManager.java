package com.atlassian.fisheye.user.permissions;

import com.atlassian.fecru.user.GroupName;
import com.evbevex.crucible.hibernate.HibernateUtil;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.stereotype.Component;

/**
 * Keeps the groups' global permissions in the review database, each call in a transaction of
 * its own.
 */
@Component("globalPermissionManager")
public class DefaultGlobalPermissionManager implements GlobalPermissionManager {

    public void addPermissionForGroup(final GroupName group, final GlobalPermissionType permission) {
        final String name = group.getName().toLowerCase(Locale.ENGLISH);
        HibernateUtil.withRetriableTransaction(session -> {
            if (session.createQuery("from GroupGlobalPermission p where p.groupName = :group and p.permission = :perm")
                    .setParameter("group", name)
                    .setParameter("perm", permission.name())
                    .list().isEmpty()) {
                session.save(new GroupGlobalPermission(name, permission.name()));
            }
            return null;
        });
    }

    public Set<String> getGroupsWithPermission(final GlobalPermissionType permission) {
        final List<String> groups = HibernateUtil.withRetriableTransaction(session -> HibernateUtil.<String>typedList(
                session.createQuery("select p.groupName from GroupGlobalPermission p where p.permission = :perm")
                        .setParameter("perm", permission.name())));
        return new TreeSet<String>(groups);
    }
}
