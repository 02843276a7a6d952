/*
 * Pairs an SCM plugin's name with the summaries of the repositories it serves, set once through
 * the constructor and read through getters.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.List;

/**
 * An SCM plugin and its repositories.
 */
public class ScmPlugin implements Serializable
{
    private String name;
    private List<ScmPluginRepositorySummary> repositories;

    public ScmPlugin()
    {
    }

    public ScmPlugin(String name, List<ScmPluginRepositorySummary> repositories)
    {
        this.name = name;
        // Keeps the caller's list as the same object, so later changes to that list show through
        // getRepositories.
        this.repositories = repositories;
    }

    public String getName()
    {
        return name;
    }

    public List<ScmPluginRepositorySummary> getRepositories()
    {
        return repositories;
    }
}
