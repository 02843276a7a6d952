// Stand-in for the application links library (com.atlassian.applinks): makes requests to one linked
// application.
package com.atlassian.applinks.api;

import com.atlassian.sal.api.net.Request;

public interface ApplicationLinkRequestFactory
{
    /**
     * @param url absolute, or relative to the link's RPC URL
     * @throws CredentialsRequiredException when the current user must first authorise this program
     */
    ApplicationLinkRequest createRequest(Request.MethodType methodType, String url) throws CredentialsRequiredException;
}
