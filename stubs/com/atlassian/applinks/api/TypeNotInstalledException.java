// Stand-in for the application links library (com.atlassian.applinks): a link names an application type
// that is not known here.
package com.atlassian.applinks.api;

public class TypeNotInstalledException extends Exception
{
    public TypeNotInstalledException(String message)
    {
        super(message);
    }
}
