// Stand-in for the application links library (com.atlassian.applinks): builds entity links.
package com.atlassian.applinks.spi.link;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.EntityLink;
import com.atlassian.applinks.api.EntityType;

public interface EntityLinkBuilderFactory
{
    EntityLinkBuilder builder();

    interface EntityLinkBuilder
    {
        EntityLinkBuilder applicationLink(ApplicationLink applicationLink);

        EntityLinkBuilder key(String key);

        EntityLinkBuilder name(String name);

        EntityLinkBuilder type(EntityType type);

        EntityLink build();
    }
}
