/*
 * Builds the history hash for a repository's view page from the repositories menu token, "view"
 * and the name, encoded through ClientHistoryAnchor.
 */
package com.atlassian.fecru.gwt.admin.client;

import com.atlassian.fecru.gwt.admin.shared.pagestructure.MenuTreeNav;

public final class RepositoryUtils
{
    public static String getEditRepositoryHash(String repositoryName)
    {
        ClientHistoryAnchor historyAnchor = new ClientHistoryAnchor(
                MenuTreeNav.REPOSITORIES_MENU_ITEM.getHistoryAnchorToken(), "view", repositoryName);
        return historyAnchor.toHashString();
    }
}
