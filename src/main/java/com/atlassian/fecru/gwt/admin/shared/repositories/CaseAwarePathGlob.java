/*
 * Pairs a path glob with a case-sensitivity flag and gives the pair value equality over both
 * fields.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * A path glob (such as lib/*.jar) and whether it is matched case-sensitively.
 */
public class CaseAwarePathGlob implements Serializable
{
    private String glob;
    private boolean caseSensitive;

    public CaseAwarePathGlob()
    {
    }

    public CaseAwarePathGlob(String glob, boolean caseSensitive)
    {
        this.glob = glob;
        this.caseSensitive = caseSensitive;
    }

    public String getGlob()
    {
        return glob;
    }

    public boolean isCaseSensitive()
    {
        return caseSensitive;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof CaseAwarePathGlob))
        {
            return false;
        }
        CaseAwarePathGlob other = (CaseAwarePathGlob) o;
        return caseSensitive == other.caseSensitive && (glob == null ? other.glob == null : glob.equals(other.glob));
    }

    @Override
    public int hashCode()
    {
        // Agrees with equals: a null glob hashes as 0, so (null, true) hashes to 1.
        return (glob == null ? 0 : glob.hashCode()) * 31 + (caseSensitive ? 1 : 0);
    }
}
