// Stand-in for the shared application layer (com.atlassian.sal): an HTTP request being built.
package com.atlassian.sal.api.net;

public interface Request
{
    enum MethodType
    {
        GET, POST, PUT, DELETE, HEAD, OPTIONS
    }

    /**
     * Sends the user name and password as HTTP Basic credentials to the given host.
     */
    Request addBasicAuthentication(String hostname, String username, String password);

    /**
     * The request body: a String as it is, any other object as JSON.
     */
    Request setEntity(Object entity);
}
