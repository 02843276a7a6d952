// Stand-in for the application links library (com.atlassian.applinks): requests made as the current user,
// vouched for by the trust between the two applications.
package com.atlassian.applinks.api.auth.types;

import com.atlassian.applinks.api.auth.AuthenticationProvider;

public interface TrustedAppsAuthenticationProvider extends AuthenticationProvider
{
}
