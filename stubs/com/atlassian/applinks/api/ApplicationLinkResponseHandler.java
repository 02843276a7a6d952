// Stand-in for the application links library (com.atlassian.applinks): handles the response of a linked
// application.
package com.atlassian.applinks.api;

import com.atlassian.sal.api.net.Response;
import com.atlassian.sal.api.net.ResponseException;

public interface ApplicationLinkResponseHandler<R>
{
    /**
     * Called instead of {@link #handle} when the linked application asks for credentials the
     * user has not given.
     */
    R credentialsRequired(Response response) throws ResponseException;

    R handle(Response response) throws ResponseException;
}
