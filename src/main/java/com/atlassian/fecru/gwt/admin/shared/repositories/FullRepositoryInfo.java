/*
 * Bundles everything shown about one repository into one object: its details, kind, operational
 * summary, its own options and the default options. All five are set by the constructor. Only the
 * operational summary can be replaced later, through setOperationSummary, which lets the running
 * state change without rebuilding the details and options.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * All there is to show of one repository: its details, kind, operational summary, options and the defaults.
 */
public class FullRepositoryInfo implements Serializable
{
    private RepositoryDetails details;
    private RepositoryKind kind;
    private RepositoryOperationalSummary operationSummary;
    private PerRepositoryOptions options;
    /**
     * Kept beside options so that, for any setting options leaves null, a caller can find the
     * value that applies.
     */
    private RepositoryOptions defaultOptions;

    public FullRepositoryInfo()
    {
    }

    public FullRepositoryInfo(RepositoryDetails details, RepositoryKind kind, RepositoryOperationalSummary operationSummary, PerRepositoryOptions options, RepositoryOptions defaultOptions)
    {
        this.details = details;
        this.kind = kind;
        this.operationSummary = operationSummary;
        this.options = options;
        this.defaultOptions = defaultOptions;
    }

    public RepositoryDetails getDetails()
    {
        return details;
    }

    public RepositoryKind getKind()
    {
        return kind;
    }

    /**
     * The only setter here; it takes any value, including null, which getOperationSummary then
     * returns.
     */
    public void setOperationSummary(RepositoryOperationalSummary operationSummary)
    {
        this.operationSummary = operationSummary;
    }

    public RepositoryOperationalSummary getOperationSummary()
    {
        return operationSummary;
    }

    public PerRepositoryOptions getOptions()
    {
        return options;
    }

    public RepositoryOptions getDefaultOptions()
    {
        return defaultOptions;
    }
}
