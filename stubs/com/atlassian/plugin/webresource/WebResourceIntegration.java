// Stand-in for the plugin framework (com.atlassian.plugin): what the host program tells the
// web resource manager about itself.
package com.atlassian.plugin.webresource;

import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.event.PluginEventManager;
import com.atlassian.plugin.webresource.cdn.CDNStrategy;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public interface WebResourceIntegration
{
    PluginAccessor getPluginAccessor();

    PluginEventManager getPluginEventManager();

    /** A map that lives for the current request. */
    Map getRequestCache();

    String getSystemCounter();

    String getSystemBuildNumber();

    String getHostApplicationVersion();

    String getBaseUrl();

    String getBaseUrl(UrlMode urlMode);

    String getSuperBatchVersion();

    String getStaticResourceLocale();

    String getI18nStateHash();

    File getTemporaryDirectory();

    CDNStrategy getCDNStrategy();

    Locale getLocale();

    Iterable<Locale> getSupportedLocales();

    String getI18nRawText(Locale locale, String key);

    String getI18nText(Locale locale, String key);

    Set<String> allowedCondition1Keys();

    Set<String> allowedTransform1Keys();

    boolean forbidCondition1AndTransformer1();
}
