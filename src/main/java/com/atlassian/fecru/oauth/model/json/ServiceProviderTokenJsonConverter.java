/*
 * Serializes OAuth service provider tokens to JSON and back with one Gson instance built at
 * construction. Consumers are written as just their key by an exclusion strategy, and are read
 * back by looking that key up through a resolver function. Principals go through a
 * PrincipalJsonConverter built from a second resolver. The Spring constructor plugs in
 * UserManager.resolve and ServiceProviderConsumerStore.get as those resolvers.
 */
package com.atlassian.fecru.oauth.model.json;

import com.atlassian.fecru.oauth.ServiceProviderTokenDeserializer;
import com.atlassian.fecru.oauth.ServiceProviderTokenSerializer;
import com.atlassian.oauth.Consumer;
import com.atlassian.oauth.serviceprovider.ServiceProviderConsumerStore;
import com.atlassian.oauth.serviceprovider.ServiceProviderToken;
import com.evbevex.fisheye.user.UserManager;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.security.Principal;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Converts {@link com.atlassian.oauth.serviceprovider.ServiceProviderToken} to JSON and back again.
 */
@Service
public class ServiceProviderTokenJsonConverter implements ServiceProviderTokenSerializer, ServiceProviderTokenDeserializer
{
    /**
     * JSON member that both the exclusion strategy keeps and the consumer deserializer reads, so
     * the two must agree.
     */
    private static final String CONSUMER_KEY = "key";

    private final Gson gson;

    private final ExclusionStrategy stripConsumer = new ExclusionStrategy()
    {
        @Override
        public boolean shouldSkipField(final FieldAttributes f)
        {
            // Skips every field declared by Consumer except key, so a consumer serializes as
            // {"key": ...}; fields declared in other classes are untouched.
            return f.getDeclaringClass().equals(Consumer.class) && !f.getName().equals(CONSUMER_KEY);
        }

        @Override
        public boolean shouldSkipClass(final Class<?> clazz)
        {
            // No whole class is skipped; only Consumer's fields are trimmed above.
            return false;
        }
    };

    @Autowired
    public ServiceProviderTokenJsonConverter(final UserManager userManager, final ServiceProviderConsumerStore serviceProviderConsumerStore)
    {
        // Method references adapt the injected services to the resolver functions of the other
        // constructor.
        this(userManager::resolve, serviceProviderConsumerStore::get);
    }

    /**
     * Creates a converter that resolves principals and consumers with the given functions.
     */
    public ServiceProviderTokenJsonConverter(final Function<String, Principal> principalResolver,
                                             final Function<String, Consumer> consumerResolver)
    {
        // Built once here and reused by both deserialize and serialize.
        gson = newGson(principalResolver, consumerResolver);
    }

    @Override
    public ServiceProviderToken deserialize(final String serialisedToken)
    {
        return gson.fromJson(serialisedToken, ServiceProviderToken.class);
    }

    @Override
    public String serialize(final ServiceProviderToken serviceProviderToken)
    {
        return gson.toJson(serviceProviderToken);
    }

    private Gson newGson(final Function<String, Principal> principalResolver, final Function<String, Consumer> consumerResolver)
    {
        // The exclusion strategy applies to serialization only; deserialization of consumers
        // relies on the adapter registered above it.
        return new GsonBuilder()
                .registerTypeAdapter(Consumer.class, getConsumerDeserializer(consumerResolver))
                .registerTypeAdapter(Principal.class, new PrincipalJsonConverter(principalResolver))
                .addSerializationExclusionStrategy(stripConsumer)
                .create();
    }

    private static JsonDeserializer<Consumer> getConsumerDeserializer(final Function<String, Consumer> consumerResolver)
    {
        return (json, typeOfT, context) -> {
            JsonElement consumerKeyJson = json.getAsJsonObject().get(CONSUMER_KEY);
            String consumerKey = consumerKeyJson.getAsString();
            return consumerResolver.apply(consumerKey);
        };
    }
}
