/*
 * Reads and creates projects in the review database through the current Hibernate session, so
 * callers run it inside the session and transaction they have open. It also decides whether a user
 * may view a project under the project's permission scheme.
 */
package com.evbevex.crucible.model.managers.impl;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.crucible.model.managers.ProjectManager;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.fisheye.user.UserLogin;

import java.util.List;
import java.util.Locale;

import javax.annotation.Resource;

/**
 * Projects in the review database.
 */
public class DefaultProjectManager implements ProjectManager {
    @Resource
    private PermissionManager permissionManager;

    /**
     * Keys are matched upper-cased with the US locale, so "cr" finds project CR. A null key gives
     * null without a query.
     */
    public Project getProjectByKey(String key) {
        if (key == null) {
            return null;
        }
        return (Project) HibernateUtil.currentSession()
                .createQuery("from Project p where p.projKey = :key")
                .setString("key", key.toUpperCase(Locale.US))
                .uniqueResult();
    }

    public List<Project> getAllProjects() {
        // Returns the projects ordered by key.
        return HibernateUtil.typedList(HibernateUtil.currentSession().createQuery("from Project p order by p.projKey"));
    }

    public Project createProject(String key, String name, PermissionScheme permissionScheme) {
        Project project = new Project(key, name, permissionScheme);
        // save makes the project persistent in the session. It reaches the database when the
        // caller's transaction commits.
        HibernateUtil.currentSession().save(project);
        return project;
    }

    public boolean isAllowedReviewer(Project project, FecruUser user) {
        // A null user is never allowed. Otherwise the view action is checked with the user as both
        // the login and the user, and with no review.
        return user != null && permissionManager.canPrincipalDoAction(project.getPermissionScheme(),
                new UserLogin(user, null, null), user, UserActionManager.ACTION_VIEW, null);
    }
}
