// Stand-in for the application links library (com.atlassian.applinks): the application and entity types known here.
package com.atlassian.applinks.spi.util;

import com.atlassian.applinks.api.ApplicationType;
import com.atlassian.applinks.api.EntityType;

public interface TypeAccessor
{
    /** The type, or null when it is not known here. */
    <T extends ApplicationType> T getApplicationType(Class<T> typeClass);

    /** The type, or null when it is not known here. */
    <T extends EntityType> T getEntityType(Class<T> typeClass);
}
