// Stand-in for the shared application layer (com.atlassian.sal): a request that got no usable
// response.
package com.atlassian.sal.api.net;

public class ResponseException extends Exception
{
    public ResponseException(String message)
    {
        super(message);
    }

    public ResponseException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ResponseException(Throwable cause)
    {
        super(cause);
    }
}
