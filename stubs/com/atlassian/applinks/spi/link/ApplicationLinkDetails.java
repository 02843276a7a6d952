// Stand-in for the application links library (com.atlassian.applinks): the details a link is made with.
package com.atlassian.applinks.spi.link;

import java.net.URI;

public final class ApplicationLinkDetails
{
    private final String name;
    private final URI displayUrl;
    private final URI rpcUrl;
    private final boolean primary;

    private ApplicationLinkDetails(Builder builder)
    {
        this.name = builder.name;
        this.displayUrl = builder.displayUrl;
        this.rpcUrl = builder.rpcUrl;
        this.primary = builder.primary;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public String getName()
    {
        return name;
    }

    /** May be null; the RPC URL is shown then. */
    public URI getDisplayUrl()
    {
        return displayUrl;
    }

    /** May be null; the display URL is used then. */
    public URI getRpcUrl()
    {
        return rpcUrl;
    }

    public boolean isPrimary()
    {
        return primary;
    }

    public static final class Builder
    {
        private String name;
        private URI displayUrl;
        private URI rpcUrl;
        private boolean primary;

        private Builder()
        {
        }

        public Builder name(String name)
        {
            this.name = name;
            return this;
        }

        public Builder displayUrl(URI displayUrl)
        {
            this.displayUrl = displayUrl;
            return this;
        }

        public Builder rpcUrl(URI rpcUrl)
        {
            this.rpcUrl = rpcUrl;
            return this;
        }

        public Builder isPrimary(boolean primary)
        {
            this.primary = primary;
            return this;
        }

        public ApplicationLinkDetails build()
        {
            if (name == null || (rpcUrl == null && displayUrl == null))
            {
                throw new IllegalStateException("A link needs a name and a URL");
            }
            return new ApplicationLinkDetails(this);
        }
    }
}
