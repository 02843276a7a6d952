package com.atlassian.fecru.gwt.admin.shared.repositories;

/**
 * The details of a repository of a kind that is no longer served (ClearCase); it has no settings.
 */
public class ObsoleteRepositoryDetails extends RepositoryDetails
{
    public ObsoleteRepositoryDetails()
    {
    }

    public ObsoleteRepositoryDetails(String name, String displayName, String description)
    {
        super(name, displayName, description);
    }

    @Override
    public RepositoryKind getKind()
    {
        // Always CLEARCASE, which RepositoryKind.map sends to forDisabled.
        return RepositoryKind.CLEARCASE;
    }
}
