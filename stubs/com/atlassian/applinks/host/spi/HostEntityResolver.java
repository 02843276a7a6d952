// Stand-in for the application links library (com.atlassian.applinks): how the host program names its own
// domain objects (a repository, a project) in entity links.
package com.atlassian.applinks.host.spi;

import com.atlassian.applinks.api.EntityType;

public interface HostEntityResolver
{
    /** The entity type of the domain object, or null when it cannot be linked. */
    Class<? extends EntityType> getType(Object domainObject);

    /** The domain object's key, unique within its type. */
    String getKey(Object domainObject);
}
