/*
 * Builds the admin side menu from web sections and leaves page loading to subclasses. The
 * constructor wraps a Tree widget and then calls initialiseTree, which turns every section into an
 * expanded top-level node and every item into a child link. Items whose hyperlink matches one of
 * four page tokens are handed to abstract add methods, and all others become Anchors to the item's
 * URL. Shared helpers build the link HTML and apply the debug id, tooltip and style class from the
 * web item.
 */
package com.atlassian.fecru.gwt.admin.client.ui.displays;

import com.atlassian.fecru.gwt.admin.shared.pagestructure.MenuTreeNav;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.atlassian.fecru.gwt.webitems.client.WebItem;
import com.atlassian.fecru.gwt.webitems.client.WebSection;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

public abstract class MenuTree extends Composite
{
    protected final AdminDisplay adminDisplay;
    private final List<WebSection> webSections;
    private Tree tree;

    public MenuTree(AdminDisplay adminDisplay, final List<WebSection> webSections)
    {
        this.adminDisplay = adminDisplay;
        this.webSections = webSections;
        // The tree must exist before initialiseTree runs, because that overridable call is made
        // from this constructor, before any subclass fields are initialised.
        tree = new Tree();
        tree.ensureDebugId("menu-tree");
        initWidget(tree);
        initialiseTree();
    }

    protected void initialiseTree()
    {
        for (final WebSection section : webSections)
        {
            final TreeItem menuLink = new TreeItem(SafeHtmlUtils.fromString(section.getLabelText()));
            menuLink.ensureDebugId(MenuTreeNav.menuDebugId(section.getKey()));
            addWebItemLinks(menuLink, section.getItems());
            tree.addItem(menuLink);
            // Each section node starts expanded.
            menuLink.setState(true);
        }
    }

    public abstract void assemblePage(String rawAnchor);

    protected abstract void addReposLink(TreeItem repoSettings, WebItem webItem);

    protected abstract void addRepoDefaultsLink(final TreeItem repoSettings, final WebItem webItem);

    protected abstract void addAvatarsLink(final TreeItem userSettings, final WebItem webItem);

    protected abstract void addFrontPageCustomizationLink(TreeItem globalSettings, WebItem webItem);

    private void addWebItemLinks(TreeItem treeItem, final List<WebItem> webItems)
    {
        // A section with null items still gets its header node, just with no children.
        if (webItems != null)
        {
            for (final WebItem webItem : webItems)
            {
                addWebItemLink(treeItem, webItem);
            }
        }
    }

    private void addWebItemLink(final TreeItem treeItem, final WebItem webItem)
    {
        String hyperlink = webItem.getHyperlink();
        // known page tokens get in-place links, everything else a plain anchor
        if ("repositories".equals(hyperlink))
        {
            addReposLink(treeItem, webItem);
        }
        else if ("repositorydefaults".equals(hyperlink))
        {
            addRepoDefaultsLink(treeItem, webItem);
        }
        else if ("avatars".equals(hyperlink))
        {
            addAvatarsLink(treeItem, webItem);
        }
        else if ("frontpagecustomization".equals(hyperlink))
        {
            addFrontPageCustomizationLink(treeItem, webItem);
        }
        else
        {
            addAnchor(treeItem, webItem);
        }
    }

    protected void addAnchor(final TreeItem tree, final WebItem webItem)
    {
        // A plain link to the item's URL, so a click loads that URL instead of changing the
        // history token.
        final Anchor anchor = new Anchor(getItemHtml(webItem), true, webItem.getUrl());
        initWidgetItemFromWebItem(anchor, webItem);
        tree.addItem(anchor);
    }

    /**
     * Returns the link text, prefixed with an icon image when the item has one; for a 16 by 16
     * icon the prefix is an img tag with width='16' and height='16'. Only the icon URL is escaped
     * here, and callers render the result as HTML.
     */
    protected String getItemHtml(WebItem webItem)
    {
        String linkTxt = webItem.getLinkText();
        if (webItem.isHasIcon())
        {
            final String icon = SafeHtmlUtils.htmlEscape(webItem.getIconUrl());
            linkTxt = new HTML("<img alt='' src='" + icon + "' width='" + webItem.getIconWidth() +
                "' height='" + webItem.getIconHeight() + "'/>").getHTML() + linkTxt;
        }
        return linkTxt;
    }

    protected void initWidgetItemFromWebItem(final Widget item, final WebItem webItem)
    {
        // The debug id comes from the item's module key, the same scheme the section nodes use
        // with their section key.
        item.ensureDebugId(MenuTreeNav.menuDebugId(webItem.getModuleKey()));
        // Only applies to widgets with text; the tooltip value is set as the title.
        if (webItem.isHasTooltip() && item instanceof HasText)
        {
            item.setTitle(webItem.getTooltip());
        }

        if (!Utils.isEmptyOrNull(webItem.getStyleClass()))
        {
            item.addStyleName(webItem.getStyleClass());
        }
    }

    public abstract void setHistoryListener(AdminDisplay.PageHistoryListener historyListener);
}
