// Stand-in for the application links library (com.atlassian.applinks): a kind of thing inside an
// application that can be linked, such as an issue tracker's project.
package com.atlassian.applinks.api;

public interface EntityType
{
}
