package com.atlassian.fecru.gwt.admin.shared.pagestructure;

/**
 * The admin menu's in-place pages and the ids of its entries.
 */
public class MenuTreeNav
{
    public static final MenuItem REPOSITORIES_MENU_ITEM = MenuItem.REPOSITORIES;

    /**
     * The pages the admin console builds in place, by their history token.
     */
    public enum MenuItem
    {
        REPOSITORIES("repositories"),
        REPOSITORY_DEFAULTS("repositorydefaults"),
        AVATARS("avatars"),
        FRONT_PAGE_CUSTOMIZATION("frontpagecustomization");

        private final String historyAnchorToken;

        MenuItem(String historyAnchorToken)
        {
            this.historyAnchorToken = historyAnchorToken;
        }

        public String getHistoryAnchorToken()
        {
            return historyAnchorToken;
        }
    }

    /**
     * Example: "Front Page" gives "menu-front-page". Keys that differ only in case or punctuation
     * give the same id.
     */
    public static String menuDebugId(String key)
    {
        return AdminNav.concatIdParts("menu", AdminNav.sanitiseForIdUse(key));
    }
}
