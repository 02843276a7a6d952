// Stand-in for the sign-in directory library (com.atlassian.crowd): the kinds of application that sign
// users in through a directory server.
package com.atlassian.crowd.model.application;

public enum ApplicationType
{
    /**
     * Crowd defines more application types than these three, such as JIRA and CONFLUENCE.
     */
    CRUCIBLE("Crucible"),
    FISHEYE("Fisheye"),
    GENERIC_APPLICATION("Generic Application");

    private final String displayName;

    ApplicationType(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
