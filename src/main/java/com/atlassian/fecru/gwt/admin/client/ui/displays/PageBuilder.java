/*
 * Base for admin page builders that also act as the menu tree's history listener for their own
 * page.
 */
package com.atlassian.fecru.gwt.admin.client.ui.displays;

import com.atlassian.fecru.gwt.admin.shared.pagestructure.HistoryAnchor;

public abstract class PageBuilder implements AdminDisplay.PageHistoryListener
{
    protected final AdminDisplay adminDisplay;

    public PageBuilder(final AdminDisplay adminDisplay)
    {
        this.adminDisplay = adminDisplay;
    }

    /**
     * Ignores in-page anchor changes by default; subclasses may override it.
     */
    public void onHistoryAnchorChanged(HistoryAnchor historyAnchor)
    {
    }

    /**
     * Registers as listener before building, so later anchors for the same page reach this
     * builder.
     */
    public final void buildFor(String pageName, HistoryAnchor historyAnchor)
    {
        adminDisplay.getMenuTree().setHistoryListener(this);
        buildPage(pageName, historyAnchor);
    }

    public abstract void buildPage(String pageName, HistoryAnchor historyAnchor);
}
