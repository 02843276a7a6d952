// Stand-in for the application links library (com.atlassian.applinks): the entity links there are.
package com.atlassian.applinks.api;

public interface EntityLinkService
{
    /**
     * The links from a domain object of this program (such as a repository or a project) to
     * things of the given type in linked applications, in the order they were made.
     */
    Iterable<EntityLink> getEntityLinks(Object domainObject, Class<? extends EntityType> type);
}
