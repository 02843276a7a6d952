/*
 * Holds one symbolic rule as three strings, a regex, a name and a logical prefix, with value
 * equality over all three. equals and hashCode treat a null field as a value of its own, so two
 * rules that are both missing the same field still compare equal. SvnSymbolicRules relies on this
 * equality to compare its rule lists.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * A rule that maps Subversion paths matching regex to a branch or tag name and a logical path prefix.
 */
public class SymbolicRule implements Serializable
{
    private String regex;
    private String name;
    private String logical;

    public SymbolicRule()
    {
    }

    public SymbolicRule(String regex, String name, String logical)
    {
        this.regex = regex;
        this.name = name;
        this.logical = logical;
    }

    public String getRegex()
    {
        return regex;
    }

    public String getName()
    {
        return name;
    }

    public String getLogical()
    {
        return logical;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof SymbolicRule))
        {
            return false;
        }
        SymbolicRule other = (SymbolicRule) o;
        // Every field must match; rules differing only in their logical prefix are unequal.
        return eq(regex, other.regex) && eq(name, other.name) && eq(logical, other.logical);
    }

    private static boolean eq(String a, String b)
    {
        // Two nulls are equal; a null never equals a string, even an empty one.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode()
    {
        // Null fields count as 0; for hashes r, n and l the result is (r*31+n)*31+l, computed with
        // int overflow.
        return ((regex == null ? 0 : regex.hashCode()) * 31 + (name == null ? 0 : name.hashCode())) * 31
                + (logical == null ? 0 : logical.hashCode());
    }
}
