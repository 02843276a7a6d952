// Stand-in for the licence library (com.atlassian.extras): only its failure type. This stand-in
// reads, accepts and makes no key; the program's own checks decide.
package com.atlassian.extras.common;

/**
 * Thrown when a licence cannot be read or is not valid.
 */
public class LicenseException extends RuntimeException
{
    public LicenseException(String message)
    {
        super(message);
    }

    public LicenseException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public LicenseException(Throwable cause)
    {
        super(cause);
    }
}
