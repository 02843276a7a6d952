// Stand-in for the application links library (com.atlassian.applinks): a way of signing requests in with a
// linked application.
package com.atlassian.applinks.api.auth;

public interface AuthenticationProvider
{
}
