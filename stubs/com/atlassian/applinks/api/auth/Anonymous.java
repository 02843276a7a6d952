// Stand-in for the application links library (com.atlassian.applinks): requests that carry no credentials of
// their own.
package com.atlassian.applinks.api.auth;

public interface Anonymous extends AuthenticationProvider
{
}
