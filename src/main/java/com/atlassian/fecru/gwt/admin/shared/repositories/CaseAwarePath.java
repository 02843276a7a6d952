/*
 * Pairs a path with a case-sensitivity flag and gives the pair value equality over both fields, so
 * instances can be compared and used in hashed collections.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * A path and whether it is matched case-sensitively.
 */
public class CaseAwarePath implements Serializable
{
    private String path;
    private boolean caseSensitive;

    public CaseAwarePath()
    {
    }

    public CaseAwarePath(String path, boolean caseSensitive)
    {
        this.path = path;
        this.caseSensitive = caseSensitive;
    }

    public String getPath()
    {
        return path;
    }

    public boolean isCaseSensitive()
    {
        return caseSensitive;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof CaseAwarePath))
        {
            return false;
        }
        CaseAwarePath other = (CaseAwarePath) o;
        // Two instances are equal only when both flags match and the paths are equal or both null;
        // "src" case-sensitive differs from "src" case-insensitive, and "src" and "SRC" always
        // differ here, whatever the flag.
        return caseSensitive == other.caseSensitive && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode()
    {
        return (path == null ? 0 : path.hashCode()) * 31 + (caseSensitive ? 1 : 0);
    }
}
