// Stand-in for the application links library (com.atlassian.applinks): which kinds of authentication each
// link uses.
package com.atlassian.applinks.spi.auth;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.auth.AuthenticationProvider;

import java.util.Map;

public interface AuthenticationConfigurationManager
{
    /**
     * Lets the link use the kind of authentication, with its settings.
     */
    void registerProvider(ApplicationId id, Class<? extends AuthenticationProvider> provider, Map<String, String> config);
}
