// Stand-in for the application links library (com.atlassian.applinks): an application link was deleted.
package com.atlassian.applinks.api.event;

import com.atlassian.applinks.api.ApplicationLink;

public class ApplicationLinkDeletedEvent extends ApplicationLinkEvent
{
    public ApplicationLinkDeletedEvent(ApplicationLink applicationLink)
    {
        super(applicationLink);
    }
}
