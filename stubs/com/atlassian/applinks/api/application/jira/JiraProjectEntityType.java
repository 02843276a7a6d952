// Stand-in for the application links library (com.atlassian.applinks): a project in the issue tracker.
package com.atlassian.applinks.api.application.jira;

import com.atlassian.applinks.api.EntityType;

public final class JiraProjectEntityType implements EntityType
{
    @Override
    public String toString()
    {
        return "jira.project";
    }
}
