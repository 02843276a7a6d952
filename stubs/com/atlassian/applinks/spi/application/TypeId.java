// Stand-in for the application links library (com.atlassian.applinks): the name an application type goes by
// between applications.
package com.atlassian.applinks.spi.application;

import com.atlassian.applinks.api.ApplicationType;

import java.util.Locale;

public final class TypeId
{
    private final String id;

    public TypeId(String id)
    {
        if (id == null || id.trim().isEmpty())
        {
            throw new IllegalArgumentException("A type id must not be blank");
        }
        this.id = id;
    }

    /**
     * A type's id is its class's short name without the "ApplicationType" ending, in lower case:
     * JiraApplicationType goes by "jira".
     */
    public static TypeId getTypeId(ApplicationType type)
    {
        final String name = type.getClass().getSimpleName();
        final String base = name.endsWith("ApplicationType") ? name.substring(0, name.length() - "ApplicationType".length()) : name;
        return new TypeId(base.toLowerCase(Locale.ENGLISH));
    }

    public String get()
    {
        return id;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof TypeId && id.equals(((TypeId) o).id);
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    @Override
    public String toString()
    {
        return id;
    }
}
