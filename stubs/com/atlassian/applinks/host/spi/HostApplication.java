// Stand-in for the application links library (com.atlassian.applinks): what the host program tells the
// links about itself.
package com.atlassian.applinks.host.spi;

import com.atlassian.applinks.api.ApplicationId;

import java.net.URI;

public interface HostApplication
{
    /** This program's id, the same on every start. */
    ApplicationId getId();

    /** Where this program is reached. */
    URI getBaseUrl();
}
