// Stand-in for the application links library (com.atlassian.applinks): something happened to an application link.
package com.atlassian.applinks.api.event;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.ApplicationLink;

public abstract class ApplicationLinkEvent
{
    private final ApplicationLink applicationLink;

    protected ApplicationLinkEvent(ApplicationLink applicationLink)
    {
        this.applicationLink = applicationLink;
    }

    public ApplicationLink getApplicationLink()
    {
        return applicationLink;
    }

    public ApplicationId getApplicationId()
    {
        return applicationLink.getId();
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + applicationLink.getName() + " " + applicationLink.getId() + "]";
    }
}
