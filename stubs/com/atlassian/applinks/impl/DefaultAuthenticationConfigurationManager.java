// Stand-in for the application links library (com.atlassian.applinks): which kinds of
// authentication each link uses, held in memory.
package com.atlassian.applinks.impl;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.auth.AuthenticationProvider;
import com.atlassian.applinks.spi.auth.AuthenticationConfigurationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultAuthenticationConfigurationManager implements AuthenticationConfigurationManager
{
    /**
     * Held only in memory, so it is lost on restart, unlike the library, which stores it with the
     * link.
     */
    private final Map<ApplicationId, Map<Class<? extends AuthenticationProvider>, Map<String, String>>> configs =
            new ConcurrentHashMap<ApplicationId, Map<Class<? extends AuthenticationProvider>, Map<String, String>>>();

    @Override
    public void registerProvider(ApplicationId id, Class<? extends AuthenticationProvider> provider, Map<String, String> config)
    {
        configs.computeIfAbsent(id, k -> new ConcurrentHashMap<Class<? extends AuthenticationProvider>, Map<String, String>>())
                .put(provider, Collections.unmodifiableMap(new HashMap<String, String>(config)));
    }

    public boolean isConfigured(ApplicationId id, Class<? extends AuthenticationProvider> provider)
    {
        final Map<Class<? extends AuthenticationProvider>, Map<String, String>> providers = configs.get(id);
        return providers != null && providers.containsKey(provider);
    }

    /** Forgets the link's authentication. */
    public void unregisterAll(ApplicationId id)
    {
        configs.remove(id);
    }
}
