// Stand-in for the application links library (com.atlassian.applinks): the issue tracker application type.
package com.atlassian.applinks.api.application.jira;

import com.atlassian.applinks.api.ApplicationType;

public final class JiraApplicationType implements ApplicationType
{
    @Override
    public String toString()
    {
        return "jira";
    }
}
