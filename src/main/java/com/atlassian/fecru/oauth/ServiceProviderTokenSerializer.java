package com.atlassian.fecru.oauth;

import com.atlassian.oauth.serviceprovider.ServiceProviderToken;

/**
 * Writes an OAuth token that this server issued as text, to be stored.
 */
public interface ServiceProviderTokenSerializer {
    /**
     * The result is the input ServiceProviderTokenDeserializer reads back.
     */
    String serialize(ServiceProviderToken serviceProviderToken);
}
