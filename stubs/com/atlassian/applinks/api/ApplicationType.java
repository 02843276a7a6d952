// Stand-in for the application links library (com.atlassian.applinks): a kind of application that can be
// linked, such as an issue tracker.
package com.atlassian.applinks.api;

public interface ApplicationType
{
}
