// Stand-in for the plugin framework (com.atlassian.plugin): whether and how resource URLs are
// served from a content delivery network.
package com.atlassian.plugin.webresource.cdn;

public interface CDNStrategy
{
    boolean supportsCdn();

    String transformRelativeUrl(String url);
}
