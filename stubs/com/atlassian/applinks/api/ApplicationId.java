// Stand-in for the application links library (com.atlassian.applinks): the id of a linked application.
package com.atlassian.applinks.api;

public final class ApplicationId
{
    private final String id;

    public ApplicationId(String id)
    {
        if (id == null || id.trim().isEmpty())
        {
            throw new IllegalArgumentException("An application id must not be blank");
        }
        this.id = id;
    }

    public String get()
    {
        return id;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ApplicationId && id.equals(((ApplicationId) o).id);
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
