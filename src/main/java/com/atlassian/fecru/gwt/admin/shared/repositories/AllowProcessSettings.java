/*
 * Pairs the exact paths to include with the globs to exclude, and each entry carries its own
 * case-sensitivity flag.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.List;

/**
 * The paths a repository's indexer processes (includes) and the globs it skips (excludes).
 */
public class AllowProcessSettings implements Serializable
{
    private List<CaseAwarePath> includes;
    private List<CaseAwarePathGlob> excludes;

    public AllowProcessSettings()
    {
    }

    public AllowProcessSettings(List<CaseAwarePath> includes, List<CaseAwarePathGlob> excludes)
    {
        // The lists are stored as passed, not copied, so later changes the caller makes to them
        // show through the getters.
        this.includes = includes;
        this.excludes = excludes;
    }

    public List<CaseAwarePath> getIncludes()
    {
        return includes;
    }

    public List<CaseAwarePathGlob> getExcludes()
    {
        return excludes;
    }
}
