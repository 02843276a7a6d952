package com.atlassian.fecru.oauth;

import com.atlassian.oauth.serviceprovider.ServiceProviderToken;

/**
 * Reads back a stored OAuth token that this server issued.
 */
public interface ServiceProviderTokenDeserializer {
    /**
     * Takes text in the form ServiceProviderTokenSerializer writes.
     */
    ServiceProviderToken deserialize(String serialisedToken);
}
