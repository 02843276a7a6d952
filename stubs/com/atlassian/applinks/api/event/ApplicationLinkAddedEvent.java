// Stand-in for the application links library (com.atlassian.applinks): an application link was added.
package com.atlassian.applinks.api.event;

import com.atlassian.applinks.api.ApplicationLink;

public class ApplicationLinkAddedEvent extends ApplicationLinkEvent
{
    public ApplicationLinkAddedEvent(ApplicationLink applicationLink)
    {
        super(applicationLink);
    }
}
