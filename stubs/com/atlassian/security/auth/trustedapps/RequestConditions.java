// Stand-in for the trusted-applications security library (com.atlassian.security): what a trusted application's
// requests must meet: how old its certificate may be, and the URLs and client addresses allowed.
package com.atlassian.security.auth.trustedapps;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class RequestConditions
{
    private final long certificateTimeout;
    private final Set<String> urlPatterns;
    private final Set<String> ipPatterns;

    private RequestConditions(Builder builder)
    {
        this.certificateTimeout = builder.certificateTimeout;
        this.urlPatterns = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.urlPatterns));
        this.ipPatterns = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.ipPatterns));
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /** Milliseconds a request's certificate stays valid. */
    public long getCertificateTimeout()
    {
        return certificateTimeout;
    }

    public Set<String> getURLPatterns()
    {
        return urlPatterns;
    }

    public Set<String> getIPPatterns()
    {
        return ipPatterns;
    }

    public static final class Builder
    {
        private long certificateTimeout;
        private final Set<String> urlPatterns = new LinkedHashSet<String>();
        private final Set<String> ipPatterns = new LinkedHashSet<String>();

        private Builder()
        {
        }

        public Builder setCertificateTimeout(long certificateTimeout)
        {
            if (certificateTimeout < 0)
            {
                throw new IllegalArgumentException("Certificate timeout must not be negative: " + certificateTimeout);
            }
            this.certificateTimeout = certificateTimeout;
            return this;
        }

        public Builder addURLPattern(String... patterns)
        {
            Collections.addAll(urlPatterns, patterns);
            return this;
        }

        public Builder addIPPattern(String... patterns)
        {
            Collections.addAll(ipPatterns, patterns);
            return this;
        }

        public RequestConditions build()
        {
            return new RequestConditions(this);
        }
    }
}
