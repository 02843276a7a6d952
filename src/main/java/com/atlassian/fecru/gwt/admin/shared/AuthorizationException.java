package com.atlassian.fecru.gwt.admin.shared;

/**
 * Thrown by the admin services when the caller is not an administrator.
 */
public class AuthorizationException extends Exception
{
    /**
     * Message is returned by getMessage(); the empty constructor leaves it null.
     */
    public AuthorizationException()
    {
    }

    public AuthorizationException(String message)
    {
        super(message);
    }
}
