// Stand-in for the application links library (com.atlassian.applinks): an application's manifest could not
// be had.
package com.atlassian.applinks.spi.manifest;

public class ManifestNotFoundException extends Exception
{
    public ManifestNotFoundException(String message)
    {
        super(message);
    }

    public ManifestNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
