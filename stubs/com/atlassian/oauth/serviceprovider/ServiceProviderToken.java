// Stand-in for the OAuth library (com.atlassian.oauth): a token this program gave a
// consumer, standing for a user's permission once authorized.
package com.atlassian.oauth.serviceprovider;

import com.atlassian.oauth.Consumer;

import java.security.Principal;

/**
 * Its fields are what the program stores of it (as JSON).
 */
public final class ServiceProviderToken
{
    private final String token;
    private final String tokenSecret;
    private final Consumer consumer;
    private final Principal user;
    private final long creationTime;
    private final long timeToLive;

    public ServiceProviderToken(String token, String tokenSecret, Consumer consumer, Principal user,
                                long creationTime, long timeToLive)
    {
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.consumer = consumer;
        this.user = user;
        this.creationTime = creationTime;
        this.timeToLive = timeToLive;
    }

    public String getToken()
    {
        return token;
    }

    public String getTokenSecret()
    {
        return tokenSecret;
    }

    public Consumer getConsumer()
    {
        return consumer;
    }

    /** The user who authorized the token, or null while it is not authorized. */
    public Principal getUser()
    {
        return user;
    }

    public long getCreationTime()
    {
        return creationTime;
    }

    /** Milliseconds the token stays valid after its creation. */
    public long getTimeToLive()
    {
        return timeToLive;
    }

    public boolean hasExpired(long now)
    {
        return now > creationTime + timeToLive;
    }
}
