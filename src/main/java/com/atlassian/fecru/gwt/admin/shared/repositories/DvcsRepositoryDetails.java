package com.atlassian.fecru.gwt.admin.shared.repositories;

/**
 * A repository of a distributed version control system: where to clone it from and how to log in.
 */
public abstract class DvcsRepositoryDetails extends RepositoryDetails
{
    private String repoLocation;
    private AuthenticationOptions authenticationOptions;

    protected DvcsRepositoryDetails()
    {
    }

    /**
     * Holds the fields shared by the concrete subclasses; name, displayName and description go to
     * RepositoryDetails.
     */
    protected DvcsRepositoryDetails(String name, String displayName, String description, String repoLocation,
                                    AuthenticationOptions authenticationOptions)
    {
        super(name, displayName, description);
        this.repoLocation = repoLocation;
        this.authenticationOptions = authenticationOptions;
    }

    public String getRepoLocation()
    {
        return repoLocation;
    }

    public AuthenticationOptions getAuthenticationOptions()
    {
        return authenticationOptions;
    }
}
