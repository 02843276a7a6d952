// Stand-in for the sign-in directory library (com.atlassian.crowd): a user of a directory.
package com.atlassian.crowd.embedded.api;

public interface User
{
    String getName();

    String getDisplayName();

    String getEmailAddress();

    boolean isActive();
}
