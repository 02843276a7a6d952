// Stand-in for the OAuth library (com.atlassian.oauth): the consumers this program serves.
package com.atlassian.oauth.serviceprovider;

import com.atlassian.oauth.Consumer;

public interface ServiceProviderConsumerStore
{
    /** The consumer with this key, or null. */
    Consumer get(String key);
}
