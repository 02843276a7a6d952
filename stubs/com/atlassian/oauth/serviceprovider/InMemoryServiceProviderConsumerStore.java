// Stand-in for the OAuth library (com.atlassian.oauth): the consumers, held in memory.
package com.atlassian.oauth.serviceprovider;

import com.atlassian.oauth.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryServiceProviderConsumerStore implements ServiceProviderConsumerStore
{
    private final Map<String, Consumer> consumers = new ConcurrentHashMap<String, Consumer>();

    @Override
    public Consumer get(String key)
    {
        return consumers.get(key);
    }

    public void put(Consumer consumer)
    {
        consumers.put(consumer.getKey(), consumer);
    }
}
