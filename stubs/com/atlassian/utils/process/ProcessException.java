// Stand-in for the platform process utilities (com.atlassian.utils.process): a failure while running
// or talking to an external process.
package com.atlassian.utils.process;

public class ProcessException extends Exception
{
    public ProcessException(String message)
    {
        super(message);
    }

    public ProcessException(Throwable cause)
    {
        super(cause);
    }

    public ProcessException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
