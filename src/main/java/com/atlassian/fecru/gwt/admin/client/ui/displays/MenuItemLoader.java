/*
 * Holds a menu page's name and history token and leaves how the page is loaded to subclasses;
 * InplaceMenuTree stores these by token and calls load with the anchor to show.
 */
package com.atlassian.fecru.gwt.admin.client.ui.displays;

import com.atlassian.fecru.gwt.admin.client.ClientHistoryAnchor;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.HistoryAnchor;
import com.atlassian.fecru.gwt.webitems.client.WebItem;

abstract class MenuItemLoader
{
    private final String pageName;
    private final String historyToken;

    MenuItemLoader(WebItem webItem)
    {
        this(webItem.getPageName(), webItem.getHyperlink());
    }

    MenuItemLoader(final String pageName, final String historyToken)
    {
        this.pageName = pageName;
        this.historyToken = historyToken;
    }

    public String getPageName()
    {
        return pageName;
    }

    protected abstract void load(HistoryAnchor historyAnchor);

    /**
     * Builds a fresh anchor from the stored token on every call.
     */
    public HistoryAnchor getHistoryAnchor()
    {
        return new ClientHistoryAnchor(historyToken);
    }

    public String getHistoryToken()
    {
        return historyToken;
    }
}
