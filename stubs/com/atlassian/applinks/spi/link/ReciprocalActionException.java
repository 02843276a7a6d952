// Stand-in for the application links library (com.atlassian.applinks): the linked application did not do
// its part of a two-way change.
package com.atlassian.applinks.spi.link;

public class ReciprocalActionException extends Exception
{
    public ReciprocalActionException(String message)
    {
        super(message);
    }

    public ReciprocalActionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
