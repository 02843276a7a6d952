package com.atlassian.fecru.gwt.admin.client.ui.displays;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.webitems.client.WebItem;
import com.atlassian.fecru.gwt.webitems.client.WebSection;
import com.google.gwt.user.client.ui.TreeItem;

import java.util.List;

/**
 * Renders the menu such that it works with the decorated version of FeCru admin. In this case what tends
 * to happen is an href on the existing decorated admin menu is triggered. This may load new decorated
 * control and even assemble various pieces of static content.
 * 
 */
public class DecorationMenuTree extends MenuTree {

    /**
     * Simply passes the display and web sections on to MenuTree.
     */
    public DecorationMenuTree(final AdminDisplay adminDisplay, final List<WebSection> webSections)
    {
        super(adminDisplay, webSections);
    }

    /**
     * These overrides add plain anchors, since in decorated mode the page links already load the
     * target content.
     */
    @Override
    protected void addAvatarsLink(final TreeItem userSettings, final WebItem webItem)
    {
        addAnchor(userSettings, webItem);
    }

    @Override
    protected void addFrontPageCustomizationLink(final TreeItem repoAdmin, final WebItem webItem)
    {
        addAnchor(repoAdmin, webItem);
    }

    /**
     * Left empty because decorated pages come from the host page, not from history tokens.
     */
    @Override
    public void setHistoryListener(final AdminDisplay.PageHistoryListener historyTarget)
    {
        // do nothing
    }

    @Override
    protected void addRepoDefaultsLink(TreeItem repoAdmin, WebItem webItem) {
        addAnchor(repoAdmin, webItem);
    }

    @Override
    protected void addReposLink(TreeItem globalAdmin, WebItem webItem) {
        addAnchor(globalAdmin, webItem);
    }

    /**
     * The token is ignored; the content always comes from the decorated page data held by Admin.
     */
    @Override
    public void assemblePage(String token)
    {
        adminDisplay.setContent(Admin.getDecoratedContentTitle(), Admin.getDecoratedContentDiv(),
                Admin.getDecoratedHelpHref(), Admin.getDecoratedHelpTitle());
        // Only done when Admin asks for it. The header cannot be put back once removed.
        if(Admin.shouldHeaderBeRemoved())
        {
            adminDisplay.removeHeader();
        }
        // Hidden here because the content is already present once assemblePage returns; the hide
        // still waits out the spinner's own delay.
        adminDisplay.hideSpinner();
    }
}
