/*
 * Keeps two sets of default update options, one for CVS repositories and one polled set for every
 * other kind, as a single UpdateOptions value.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

/**
 * The default update options: for CVS repositories and for all the others.
 */
public class DefaultUpdateOptions extends UpdateOptions
{
    private CvsUpdateOptions cvsUpdateOptions;
    private PolledUpdateOptions polledUpdateOptions;

    public DefaultUpdateOptions()
    {
    }

    /**
     * Either argument may be null; nothing here checks them.
     */
    public DefaultUpdateOptions(CvsUpdateOptions cvsUpdateOptions, PolledUpdateOptions polledUpdateOptions)
    {
        this.cvsUpdateOptions = cvsUpdateOptions;
        this.polledUpdateOptions = polledUpdateOptions;
    }

    public CvsUpdateOptions getCvsUpdateOptions()
    {
        return cvsUpdateOptions;
    }

    public PolledUpdateOptions getPolledUpdateOptions()
    {
        return polledUpdateOptions;
    }
}
