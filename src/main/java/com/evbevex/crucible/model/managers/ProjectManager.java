package com.evbevex.crucible.model.managers;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Project;

import java.util.List;

/**
 * Stores and finds projects, in the current Hibernate session.
 */
public interface ProjectManager {

    /**
     * @return the project, or null if none has that key (keys are upper case)
     */
    Project getProjectByKey(String key);

    /**
     * @return every project, by key
     */
    List<Project> getAllProjects();

    Project createProject(String key, String name, PermissionScheme permissionScheme);

    /**
     * @return whether the user may be a reviewer in the project's reviews: one its scheme lets see them
     */
    boolean isAllowedReviewer(Project project, FecruUser user);
}
