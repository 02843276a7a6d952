// Stand-in for the application links library (com.atlassian.applinks): authentication for a link could not be
// set up.
package com.atlassian.applinks.spi.auth;

public class AuthenticationConfigurationException extends Exception
{
    public AuthenticationConfigurationException(String message)
    {
        super(message);
    }

    public AuthenticationConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
