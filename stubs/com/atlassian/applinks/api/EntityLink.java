// Stand-in for the application links library (com.atlassian.applinks): a link from something in this
// program (a repository, a project) to something in a linked application.
package com.atlassian.applinks.api;

public interface EntityLink
{
    ApplicationLink getApplicationLink();

    /** The linked thing's key in the other application. */
    String getKey();

    String getName();

    EntityType getType();
}
