// Stand-in for the application links library (com.atlassian.applinks): the application and entity types this
// program knows: the issue tracker and its projects, and its own repositories and projects.
package com.atlassian.applinks.impl;

import com.atlassian.applinks.api.ApplicationType;
import com.atlassian.applinks.api.EntityType;
import com.atlassian.applinks.api.application.fecru.FishEyeCrucibleProjectEntityType;
import com.atlassian.applinks.api.application.fecru.FishEyeRepositoryEntityType;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.atlassian.applinks.api.application.jira.JiraProjectEntityType;
import com.atlassian.applinks.spi.application.TypeId;
import com.atlassian.applinks.spi.util.TypeAccessor;

import java.util.Arrays;
import java.util.List;

public class DefaultTypeAccessor implements TypeAccessor
{
    /**
     * Only these fixed types are known, unlike the library, which gathers types from installed
     * plugin modules.
     */
    private final List<ApplicationType> applicationTypes = Arrays.<ApplicationType>asList(new JiraApplicationType());
    private final List<EntityType> entityTypes = Arrays.<EntityType>asList(new JiraProjectEntityType(),
            new FishEyeRepositoryEntityType(), new FishEyeCrucibleProjectEntityType());

    @Override
    public <T extends ApplicationType> T getApplicationType(Class<T> typeClass)
    {
        for (ApplicationType type : applicationTypes)
        {
            if (typeClass.isInstance(type))
            {
                return typeClass.cast(type);
            }
        }
        return null;
    }

    @Override
    public <T extends EntityType> T getEntityType(Class<T> typeClass)
    {
        for (EntityType type : entityTypes)
        {
            if (typeClass.isInstance(type))
            {
                return typeClass.cast(type);
            }
        }
        return null;
    }

    /** The application type with this id, or null. */
    public ApplicationType loadApplicationType(TypeId typeId)
    {
        for (ApplicationType type : applicationTypes)
        {
            if (TypeId.getTypeId(type).equals(typeId))
            {
                return type;
            }
        }
        return null;
    }

    /** The entity type whose class has this name, or null. */
    public EntityType loadEntityType(String className)
    {
        for (EntityType type : entityTypes)
        {
            if (type.getClass().getName().equals(className))
            {
                return type;
            }
        }
        return null;
    }
}
