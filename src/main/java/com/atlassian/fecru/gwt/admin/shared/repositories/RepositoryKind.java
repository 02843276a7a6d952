package com.atlassian.fecru.gwt.admin.shared.repositories;

/**
 * The kinds of repository; ClearCase ones are no longer served and count as disabled.
 */
public enum RepositoryKind
{
    CVS("CVS"),
    SUBVERSION("Subversion"),
    PERFORCE("Perforce"),
    GIT("Git"),
    MERCURIAL("Mercurial"),
    CLEARCASE("ClearCase");

    private final String prettyName;

    RepositoryKind(String prettyName)
    {
        this.prettyName = prettyName;
    }

    public String getPrettyName()
    {
        return prettyName;
    }

    /**
     * Calls the mapper's method for this kind.
     */
    public <T> T map(Mapper<T> mapper)
    {
        switch (this)
        {
            case CVS:
                return mapper.forCvs();
            case SUBVERSION:
                return mapper.forSubversion();
            case PERFORCE:
                return mapper.forPerforce();
            case GIT:
                return mapper.forGit();
            case MERCURIAL:
                return mapper.forMercurial();
            // CLEARCASE goes here, and so would any kind added later without its own case. The
            // compiler gives no warning when a new kind lacks a case.
            default:
                return mapper.forDisabled();
        }
    }

    /**
     * Something to do or make for each kind of repository.
     */
    public interface Mapper<T>
    {
        /**
         * The methods are declared in a different order from the enum constants. map calls them by
         * name, so the order does not matter.
         */
        T forCvs();

        T forGit();

        T forSubversion();

        T forPerforce();

        T forDisabled();

        T forMercurial();
    }
}
