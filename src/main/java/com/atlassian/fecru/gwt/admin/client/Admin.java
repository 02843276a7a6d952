/*
 * GWT entry point for the admin UI, plus static helpers that read page configuration. onModuleLoad
 * injects the CSS of each resource bundle and then creates AdminDisplay, reporting any exception
 * instead of letting it escape. The helpers read from two sources: global JavaScript variables on
 * the host window (page context and static directory) and the AJS_FECRU_ADMIN dictionary (product
 * flags, decoration settings, web sections and help prefixes). The path helpers join these values
 * with addPaths to build site URLs and context-relative paths.
 */
package com.atlassian.fecru.gwt.admin.client;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.displays.AdminDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.AvatarResources;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.FrontPageResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.RepositoryDefaultsResources;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.atlassian.fecru.gwt.webitems.client.WebSection;
import com.atlassian.fecru.gwt.webitems.client.WebSectionsClientDeserializer;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.http.client.UrlBuilder;
import com.google.gwt.i18n.client.Dictionary;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;

import java.util.ArrayList;
import java.util.List;

public class Admin implements EntryPoint {
    public static final String CRUCIBLE = "crucible";
    public static final String FISHEYE = "fisheye";
    /**
     * Looked up once at class load from a JavaScript object the host page defines, and every
     * getSetting call reads from it.
     */
    private static Dictionary dictionary = Dictionary.getDictionary("AJS_FECRU_ADMIN");

    public void onModuleLoad() {
        try {
            // Each bundle's styles are injected before AdminDisplay is built, so the widgets it
            // creates find their CSS classes present.
            AdminResources.INSTANCE.style().ensureInjected();
            RepositoryResources.INSTANCE.style().ensureInjected();
            RepositoryDefaultsResources.INSTANCE.style().ensureInjected();
            AvatarResources.INSTANCE.style().ensureInjected();
            FrontPageResources.INSTANCE.style().ensureInjected();
            RepositoryDefaultsResources.INSTANCE.style().ensureInjected();

            // we don't need to store the reference to admin display
            new AdminDisplay();
        }
        catch (Exception e)
        {
            // Any failure during setup is shown through Utils.reportError rather than propagating
            // out of the entry point.
            Utils.reportError("This page failed to initialise", e);
        }

    }

    public static String getSiteUrl()
    {
        UrlBuilder builder = new UrlBuilder()
            .setProtocol(Window.Location.getProtocol())
            .setHost(Window.Location.getHost());
        // the port is empty when the page is served on the protocol's default port
        String port = Window.Location.getPort();
        if (port != null && !port.isEmpty())
        {
            builder.setPort(Integer.parseInt(port));
        }
        return builder
            .setPath(getSiteContext())
            .buildString();
    }

    public static String getSiteContext()
    {
        // Everything from the first '#' onward is dropped. A missing pageContext yields "" after
        // the error is reported.
        return getGlobalJsVariable("pageContext").split("#")[0];
    }

    public static String getChangelogRepoPath(final String repoName)
    {
        return getContextPathFor("/changelog/" + repoName);
    }

    private static String getStaticDirectoryVariable()
    {
        return getGlobalJsVariable("staticDirectory");
    }

    /**
     * JSNI read of a property on the host page window ($wnd), and getGlobalJsVariable treats a
     * null result as missing.
     */
    private native static String _getGlobalJsVariable(String variable) /*-{
        return $wnd[variable];
    }-*/;

    /**
     * Never returns null: a missing variable is reported and replaced with "", so callers build
     * paths from an empty prefix.
     */
    private static String getGlobalJsVariable(String variable)
    {
        String toReturn = _getGlobalJsVariable(variable);
        if (toReturn == null)
        {
            Utils.reportError("Failed to grab JS page variable '" + variable + "'");
            toReturn = "";
        }
        return toReturn;
    }

    public static String getStaticContextPath()
    {
        return addPaths(getSiteContext(), getStaticDirectoryVariable());
    }

    public static String getContextPathFor(String uriPart)
    {
        return addPaths(getSiteContext(), uriPart);
    }

    public static String getStaticContextPathFor(String uriPart)
    {
        return addPaths(getStaticContextPath(), uriPart);
    }

    public static void handleNoAuthorization()
    {
        // Sends the whole page to the default login page under the absolute site URL.
        Window.Location.assign(addPaths(getSiteUrl(), "admin/login-default.do"));
    }

    private static String addPaths(String path1, String path2)
    {
        // Adds a slash only when path2 lacks a leading one, so ("/fecru", "admin") and ("/fecru",
        // "/admin") both give "/fecru/admin". Only path2's leading slash is checked, not a
        // trailing slash on path1.
        return path1 + (path2.startsWith("/") ? "" : "/") + path2;
    }

    private static String getSetting(String name)
    {
        return dictionary.get(name);
    }

    private static boolean getBooleanSetting(String name)
    {
        final String setting = getSetting(name);
        // Only the exact string "true" counts as true, and null or any other value gives false.
        return setting == null ? false : setting.equals("true");
    }

    public static List<WebSection> getWebSections()
    {
        // Deserializes the webSections setting and keeps only the sections that have at least one
        // item.
        return filterOutEmptySections(WebSectionsClientDeserializer.deserialize(getSetting("webSections")));
    }

    /**
     * Drops the web sections that have no child web items.
     */
    private static List<WebSection> filterOutEmptySections(List<WebSection> webSections)
    {
        // Collects into a new list, keeping the input order.
        List<WebSection> filteredSections = new ArrayList<WebSection>();
        for (WebSection webSection : webSections)
        {
            if (!webSection.getItems().isEmpty())
            {
                filteredSections.add(webSection);
            }
        }
        return filteredSections;
    }

    public static boolean isCrucible()
    {
        return getBooleanSetting(CRUCIBLE);
    }

    public static boolean isCrucibleOnly()
    {
        // True only when the crucible flag is "true" and the fisheye flag is not.
        return isCrucible() && !isFisheye();
    }

    public static boolean isFisheye()
    {
        return getBooleanSetting(FISHEYE);
    }

    public static boolean isFisheyeOnly()
    {
        // Mirror of isCrucibleOnly, true only when Fisheye is enabled without Crucible.
        return isFisheye() && !isCrucible();
    }

    public static boolean isDecorating()
    {
        return getBooleanSetting("decorating");
    }

    public static String getDecoratedContentTitle()
    {
        return getSetting(("decoratedContentTitle"));
    }

    public static String getDecoratedHelpTitle()
    {
        return getSetting("decoratedHelpTitle");
    }

    public static String getDecoratedHelpHref()
    {
        return getSetting("decoratedHelpHref");
    }

    public static Element getDecoratedContentDiv()
    {
        // The element id itself comes from the decoratedContentId setting.
        return DOM.getElementById(getSetting("decoratedContentId"));    
    }

    /**
     * Joins the enabled products: both flags give "Fisheye and Crucible", one flag gives that
     * product's name, and neither gives "".
     */
    public static String getProductName()
    {
        String retVal = "";

        if (isFisheye())
        {
            retVal += "Fisheye";
        }

        if (isCrucible())
        {
            if (retVal.length() > 0)
            {
                retVal += " and ";
            }
            retVal += "Crucible";
        }

        return retVal;

    }

    public static String fisheyeHelpLinkFor(String page)
    {
        final String linkPrefix = getSetting("fisheyeHelpUrlPrefix");
        // The page is appended with addPaths, so "a" and "/a" produce the same help link.
        return addPaths(linkPrefix, page);
    }

    public static String crucibleHelpLinkFor(String page)
    {
        final String linkPrefix = getSetting("crucibleHelpUrlPrefix");
        return addPaths(linkPrefix, page);
    }

    public static boolean shouldHeaderBeRemoved()
    {
        // The constant-first comparison means a missing setting yields false without a null check.
        return "true".equals(getSetting("decoratedRemoveHeader"));
    }
}
