/*
 * Holds the display name and description of one repository served by an SCM plugin; both are fixed
 * by the constructor and may be null.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * A repository served by an SCM plugin.
 */
public class ScmPluginRepositorySummary implements Serializable
{
    private String displayName;
    private String description;

    public ScmPluginRepositorySummary()
    {
    }

    /**
     * Stores both strings as given, with no checks.
     */
    public ScmPluginRepositorySummary(String displayName, String description)
    {
        this.displayName = displayName;
        this.description = description;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getDescription()
    {
        return description;
    }
}
