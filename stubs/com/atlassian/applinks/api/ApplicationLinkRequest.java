// Stand-in for the application links library (com.atlassian.applinks): a request to a linked application.
package com.atlassian.applinks.api;

import com.atlassian.sal.api.net.Request;
import com.atlassian.sal.api.net.ResponseException;

public interface ApplicationLinkRequest extends Request
{
    /**
     * Sends the request and hands the response to the handler.
     *
     * @throws ResponseException when no response comes, or the handler throws it
     */
    <R> R execute(ApplicationLinkResponseHandler<R> handler) throws ResponseException;
}
