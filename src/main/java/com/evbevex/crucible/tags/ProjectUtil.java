package com.evbevex.crucible.tags;

import com.atlassian.fisheye.activity.RepositoryConstraints;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;

/**
 * What pages ask about review projects.
 */
public class ProjectUtil {

    private ProjectUtil() {
    }

    /**
     * @return the repositories of the project: its default repository, whole; none when it has none
     */
    public static RepositoryConstraints generateRepositoryConstraint(Project project) {
        RepositoryConstraints constraints = new RepositoryConstraints();
        // A null project, or one with no default repository, gives empty constraints.
        if (project != null && project.getDefaultRepositoryName() != null) {
            constraints.addRepository(project.getDefaultRepositoryName());
        }
        return constraints;
    }

    /**
     * @return the repositories of the project with that key; none for an unknown key. Looks the
     * project up in the thread's transaction, or in one of its own.
     */
    public static RepositoryConstraints generateRepositoryConstraint(String projectKey) {
        // A transaction is begun and committed here only when none is active. A caller's
        // transaction is left for the caller to end.
        boolean ownTransaction = !HibernateUtil.currentSession().getTransaction().isActive();
        if (ownTransaction) {
            HibernateUtil.beginTransaction();
        }
        try {
            return generateRepositoryConstraint(new DefaultProjectManager().getProjectByKey(projectKey));
        } finally {
            if (ownTransaction) {
                // This commit runs even when the lookup throws.
                HibernateUtil.commitTransaction();
            }
        }
    }
}
