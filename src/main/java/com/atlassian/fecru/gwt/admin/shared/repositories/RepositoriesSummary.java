/*
 * Carries what the repositories list needs: the native repositories, the SCM plugin modules and
 * two permission flags for the current user, all set by the constructor. getNativeRepositories
 * with a kind filters the stored list into a new list and leaves the stored list as it is.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All repositories for the repositories list, and what the current user may do there.
 */
public class RepositoriesSummary implements Serializable
{
    private List<RepositorySummary> nativeRepositories;
    private List<ScmPlugin> scmPluginModules;
    private boolean canAccessAllAdminPages;
    private boolean canAddRepository;

    public RepositoriesSummary()
    {
    }

    public RepositoriesSummary(List<RepositorySummary> nativeRepositories, List<ScmPlugin> scmPluginModules, boolean canAccessAllAdminPages, boolean canAddRepository)
    {
        this.nativeRepositories = nativeRepositories;
        this.scmPluginModules = scmPluginModules;
        this.canAccessAllAdminPages = canAccessAllAdminPages;
        this.canAddRepository = canAddRepository;
    }

    public List<RepositorySummary> getNativeRepositories()
    {
        return nativeRepositories;
    }

    public List<ScmPlugin> getScmPluginModules()
    {
        return scmPluginModules;
    }

    public boolean isCanAccessAllAdminPages()
    {
        return canAccessAllAdminPages;
    }

    public boolean isCanAddRepository()
    {
        return canAddRepository;
    }

    /**
     * The repositories of the given kind.
     */
    public List<RepositorySummary> getNativeRepositories(RepositoryKind kind)
    {
        // Builds a new ArrayList on each call, so a caller may change the result without touching
        // nativeRepositories; if no repository matches, the result is an empty list rather than
        // null.
        List<RepositorySummary> result = new ArrayList<RepositorySummary>();
        // Requires nativeRepositories to be set; after the empty constructor it is null and the
        // loop throws NullPointerException.
        for (RepositorySummary repository : nativeRepositories)
        {
            // Comparing with == is exact for enum constants, and matches keep their stored order:
            // given Git A, Subversion B and Git C, asking for GIT yields [A, C]. A null kind
            // matches only repositories whose getKind returns null.
            if (repository.getKind() == kind)
            {
                result.add(repository);
            }
        }
        return result;
    }
}
