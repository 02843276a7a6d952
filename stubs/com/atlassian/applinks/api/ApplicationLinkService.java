// Stand-in for the application links library (com.atlassian.applinks): the application links there are.
package com.atlassian.applinks.api;

/**
 * Unlike the library's getApplicationLink, which declares TypeNotInstalledException, this stub's
 * version declares no checked exception.
 */
public interface ApplicationLinkService
{
    /**
     * The links of that type, the primary one first.
     */
    Iterable<ApplicationLink> getApplicationLinks(Class<? extends ApplicationType> type);

    /** The link with this id, or null. */
    ApplicationLink getApplicationLink(ApplicationId id);
}
