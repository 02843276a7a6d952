package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * The settings of a repository that all kinds share: its name (the key), display name and
 * description. Each kind has a subclass with its own settings.
 */
public class RepositoryDetails implements Serializable
{
    /**
     * The name is the key. displayName and description are only shown.
     */
    private String name;
    private String displayName;
    private String description;

    public RepositoryDetails()
    {
    }

    /**
     * Protected, so only subclasses and this package can build a filled instance. The public
     * no-argument constructor leaves all three fields null.
     */
    protected RepositoryDetails(String name, String displayName, String description)
    {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * The kind of repository these details describe; null for details of no kind.
     */
    public RepositoryKind getKind()
    {
        return null;
    }
}
