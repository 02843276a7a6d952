/*
 * Supplies the plugin web-resource framework with host data: the plugin accessor and event
 * manager, build and release numbers, a batching-state counter used as both system counter and
 * super-batch version, a temp directory, English-only locales and a strategy with CDN turned off.
 * Base URLs come from per-thread values that the static setContextPath records from the current
 * servlet request, falling back to the configured site URL when the thread has none, so
 * setContextPath has to run on the request thread before URLs are built. A per-thread map serves
 * as the request cache.
 */
package com.atlassian.fisheye.plugin.webresource;

import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.event.PluginEventManager;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.atlassian.plugin.webresource.UrlMode;
import com.atlassian.plugin.webresource.WebResourceBatchingStateCounter;
import com.atlassian.plugin.webresource.WebResourceIntegration;
import com.atlassian.plugin.webresource.cdn.CDNStrategy;
import com.atlassian.sal.api.message.I18nResolver;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.FisheyeVersionInfo;
import com.evbevex.fisheye.web.ServletUtils;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("webResourceIntegration")
@AvailableToPlugins(WebResourceIntegration.class)
public class FisheyeWebResourceIntegration implements WebResourceIntegration
{

    private final PluginAccessor pluginAccessor;
    private final PluginEventManager pluginEventManager;
    private final WebResourceBatchingStateCounter webResourceBatchingStateCounter;
    // Per-thread map handed out as the request cache; created lazily by getRequestCache.
    private ThreadLocal<Map> requestCache = new ThreadLocal<Map>();
    private I18nResolver i18nResolver;

    // Static so the static setContextPath can fill them for whichever instance later reads them on
    // the same thread.
    private static ThreadLocal<String> contextPathThreadLocal = new ThreadLocal<String>();
    private static ThreadLocal<String> absoluteBaseUrlThreadLocal = new ThreadLocal<String>();

    @Autowired
    public FisheyeWebResourceIntegration(PluginAccessor pluginAccessor, PluginEventManager pluginEventManager,
                                         WebResourceBatchingStateCounter webResourceBatchingStateCounter,
                                         I18nResolver i18nResolver)
    {
        this.pluginAccessor = pluginAccessor;
        this.pluginEventManager = pluginEventManager;
        this.webResourceBatchingStateCounter = webResourceBatchingStateCounter;
        this.i18nResolver = i18nResolver;
    }

    public PluginAccessor getPluginAccessor()
    {
        return pluginAccessor;
    }

    public PluginEventManager getPluginEventManager()
    {
        return pluginEventManager;
    }


    public Map getRequestCache()
    {
        // The first call on a thread creates an empty map and stores it, so later calls on that
        // thread share it.
        Map map = requestCache.get();
        if (map == null)
        {
            map = new HashMap();
            requestCache.set(map);
        }
        return map;
    }

    public String getSystemCounter()
    {
        // Changes whenever the batching state counter does, so its string form can tag cached
        // batches.
        return Long.toString(webResourceBatchingStateCounter.getBatchingStateCounter());
    }

    public String getSystemBuildNumber()
    {
        return FisheyeVersionInfo.BUILD_NUMBER;
    }

    public String getHostApplicationVersion()
    {
        return FisheyeVersionInfo.RELEASE_NUM;
    }

    public static void setContextPath(HttpServletRequest request)
    {
        contextPathThreadLocal.set(request.getContextPath());
        // Records both the context path and the full base URL so either URL mode can be answered
        // later on this thread.
        absoluteBaseUrlThreadLocal.set(ServletUtils.getBaseUrl(request));
    }

    public String getBaseUrl()
    {
        return getBaseUrl(UrlMode.AUTO);
    }

    public String getBaseUrl(UrlMode urlMode)
    {
        // RELATIVE and AUTO both give the context path, ABSOLUTE gives the full base URL; any
        // other mode throws AssertionError.
        switch (urlMode)
        {
            case RELATIVE:
            case AUTO:
                return useSiteUrlWhenNull(contextPathThreadLocal.get());
            case ABSOLUTE:
                return useSiteUrlWhenNull(absoluteBaseUrlThreadLocal.get());
            default:
                throw new AssertionError("Unsupported URLMode: " + urlMode);
        }
    }


    public String getSuperBatchVersion()
    {
        // Same value as getSystemCounter, so both change together.
        return Long.toString(webResourceBatchingStateCounter.getBatchingStateCounter());
    }

    public String getStaticResourceLocale()
    {
        // Language code of the JVM default locale, e.g. "en" for Locale.ENGLISH.
        return getLocale().getLanguage();
    }

    public String getI18nStateHash()
    {
        return null;
    }

    public File getTemporaryDirectory()
    {
        // Kept under the application temp directory in a webresources subfolder.
        return new File(AppConfig.getTempDir(), "webresources");
    }

    public CDNStrategy getCDNStrategy()
    {
        // A new strategy on each call; CDN is off and relative URLs pass through unchanged.
        return new CDNStrategy()
        {
            public boolean supportsCdn()
            {
                return false;
            }

            public String transformRelativeUrl(String url)
            {
                return url;
            }
        };
    }

    public Locale getLocale()
    {
        // The JVM default, not a per-request or per-user locale.
        return Locale.getDefault();
    }

    public Iterable<Locale> getSupportedLocales()
    {
        return ImmutableList.of(Locale.ENGLISH);
    }

    public String getI18nRawText(Locale locale, String key)
    {
        // The locale argument is ignored here; only the key is passed to the resolver.
        return i18nResolver.getRawText(key);
    }

    public String getI18nText(Locale locale, String key)
    {
        return i18nResolver.getText(locale, key);
    }

    public Set<String> allowedCondition1Keys()
    {
        // Empty sets, so no legacy condition or transformer keys are whitelisted.
        return Collections.emptySet();
    }

    public Set<String> allowedTransform1Keys()
    {
        return Collections.emptySet();
    }

    public boolean forbidCondition1AndTransformer1()
    {
        return false;
    }

    private static String useSiteUrlWhenNull(String baseUrl)
    {
        if (baseUrl == null)
        {
            // no base url was recorded for this thread, so fall back to the configured site url
            baseUrl = AppConfig.getsConfig().getSiteURL();
        }
        return baseUrl;
    }
}
