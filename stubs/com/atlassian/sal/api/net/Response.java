// Stand-in for the shared application layer (com.atlassian.sal): the answer to an HTTP request.
package com.atlassian.sal.api.net;

public interface Response
{
    int getStatusCode();

    String getStatusText();

    /** Whether the status is 2xx. */
    boolean isSuccessful();

    /** The body, decoded with the charset the response names (UTF-8 when none). */
    String getResponseBodyAsString() throws ResponseException;
}
