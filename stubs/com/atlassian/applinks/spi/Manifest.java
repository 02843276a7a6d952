// Stand-in for the application links library (com.atlassian.applinks): what an application says about itself:
// its id, its type and its name.
package com.atlassian.applinks.spi;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.spi.application.TypeId;

public final class Manifest
{
    private final ApplicationId id;
    private final TypeId typeId;
    private final String name;

    public Manifest(ApplicationId id, TypeId typeId, String name)
    {
        this.id = id;
        this.typeId = typeId;
        this.name = name;
    }

    public ApplicationId getId()
    {
        return id;
    }

    public TypeId getTypeId()
    {
        return typeId;
    }

    public String getName()
    {
        return name;
    }
}
