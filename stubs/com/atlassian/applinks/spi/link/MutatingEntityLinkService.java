// Stand-in for the application links library (com.atlassian.applinks): makes entity links.
package com.atlassian.applinks.spi.link;

import com.atlassian.applinks.api.EntityLink;
import com.atlassian.applinks.api.EntityLinkService;
import com.atlassian.applinks.api.EntityType;

public interface MutatingEntityLinkService extends EntityLinkService
{
    /**
     * Links the local thing with this key and type to the thing the entity link names.
     */
    EntityLink addEntityLink(String localKey, Class<? extends EntityType> localType, EntityLink link);

    EntityLinkBuilderFactory getEntityLinkBuilderFactory();
}
