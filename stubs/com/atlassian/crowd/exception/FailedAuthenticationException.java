// Stand-in for the sign-in directory library (com.atlassian.crowd): a user name and password that do
// not sign in.
package com.atlassian.crowd.exception;

public class FailedAuthenticationException extends Exception
{
    public FailedAuthenticationException(String message)
    {
        super(message);
    }
}
