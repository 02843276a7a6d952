package com.atlassian.fecru.applinks;

import com.atlassian.applinks.api.EntityType;
import com.atlassian.applinks.api.application.fecru.FishEyeCrucibleProjectEntityType;
import com.atlassian.applinks.host.spi.HostEntityResolver;
import com.evbevex.crucible.model.Project;

/**
 * Names the program's review projects in entity links, by their keys; nothing else is linked.
 */
public class FeCruHostEntityResolver implements HostEntityResolver {

    /**
     * Anything other than a Project gives null here and in getKey, so it is not linked.
     */
    public Class<? extends EntityType> getType(Object domainObject) {
        return domainObject instanceof Project ? FishEyeCrucibleProjectEntityType.class : null;
    }

    public String getKey(Object domainObject) {
        // A project's key is its name in entity links.
        return domainObject instanceof Project ? ((Project) domainObject).getProjKey() : null;
    }
}
