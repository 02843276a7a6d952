/*
 * Routes admin history anchors to in-place page loaders. While the base tree is built, each of the
 * four known menu items is registered as a MenuItemLoader keyed by its hyperlink token and shown
 * as a history Hyperlink, and the first one registered becomes the fallback. assemblePage resolves
 * an anchor to a loader, and each loader downloads its page code through GWT.runAsync before a
 * page builder renders the panel. Once a page is current, later anchors for that same page go to
 * the registered history listener instead of reloading it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.displays;

import com.atlassian.fecru.gwt.admin.client.ClientHistoryAnchor;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.displays.AvatarAdminPageBuilder;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.displays.FrontPageAdminPageBuilder;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays.RepositoryDefaultsAdminPageBuilder;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list.RepositoriesAdminPageBuilder;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.HistoryAnchor;
import com.atlassian.fecru.gwt.webitems.client.WebItem;
import com.atlassian.fecru.gwt.webitems.client.WebSection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.RunAsyncCallback;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.TreeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Links in default menu tree have real urls, this class to work with url
 * encoded stuff in history items
 */
public class InplaceMenuTree extends MenuTree
{
    /**
     * Filled during initialiseTree, which the superclass constructor calls; this field must have
     * no initializer, since initializers run after the super constructor and would replace the
     * filled map.
     */
    private Map<String, MenuItemLoader> loadersByPageToken;
    /**
     * First loader registered; used for an empty anchor and for any page token with no loader.
     */
    private MenuItemLoader defaultMenuLoader;
    /**
     * Loader of the page last requested; each new anchor is compared against it to tell an in-page
     * change from a page switch.
     */
    private MenuItemLoader currentLoader;
    private AdminDisplay.PageHistoryListener historyListener;

    public InplaceMenuTree(AdminDisplay adminDisplay, List<WebSection> webSections)
    {
        super(adminDisplay, webSections);
    }

    /**
     * Creates the map before super.initialiseTree runs, because that call adds the links and so
     * registers loaders into it.
     */
    protected void initialiseTree()
    {
        loadersByPageToken = new HashMap<String, MenuItemLoader>();
        super.initialiseTree();
    }

    public void assemblePage(String rawAnchor)
    {
        final HistoryAnchor historyAnchor;
        // A null or empty anchor resolves to the default loader's anchor, so the first registered
        // page opens.
        if (rawAnchor == null || rawAnchor.length() == 0)
        {
            historyAnchor = defaultMenuLoader.getHistoryAnchor();
        }
        else
        {
            historyAnchor = ClientHistoryAnchor.from(rawAnchor);
        }

        // Same page as the one loaded: only the listener is told, so the page follows the anchor
        // without a rebuild; with no listener set yet, the anchor is dropped.
        if (currentLoader != null && currentLoader.getHistoryAnchor().isOfSamePage(historyAnchor))
        {
            if (historyListener != null)
            {
                historyListener.onHistoryAnchorChanged(historyAnchor);
            }

            return;
        }

        // Unknown page tokens fall back to the default page rather than failing.
        MenuItemLoader menuItemLoader = loadersByPageToken.get(historyAnchor.getPageToken());
        if (menuItemLoader == null)
        {
            menuItemLoader = defaultMenuLoader;
        }

        // Recorded before load starts, so the next anchor is compared against this page even while
        // its code is still downloading.
        currentLoader = menuItemLoader;
        menuItemLoader.load(historyAnchor);
    }

    public void setHistoryListener(AdminDisplay.PageHistoryListener historyListener)
    {
        this.historyListener = historyListener;
    }

    protected void addReposLink(final TreeItem repoSettings, final WebItem webItem)
    {
        addLoaderByPageToken(new MenuItemLoader(webItem)
        {
            @Override
            protected final void load(final HistoryAnchor historyAnchor)
            {
                // The spinner is hidden on both outcomes of the code download; a failed download
                // goes to the display instead of a page build.
                adminDisplay.showSpinner();
                GWT.runAsync(new RunAsyncCallback()
                {
                    public void onFailure(final Throwable reason)
                    {
                        adminDisplay.hideSpinner();
                        adminDisplay.onPanelLoadFailure(reason);
                    }

                    public void onSuccess()
                    {
                        adminDisplay.hideSpinner();
                        // buildFor registers the builder as history listener, then builds the
                        // panel for the loader's page name and the requested anchor.
                        new RepositoriesAdminPageBuilder(adminDisplay).buildFor(getPageName(), historyAnchor);
                    }
                });
            }
        });

        addHyperlink(repoSettings, webItem);
    }

    protected void addRepoDefaultsLink(final TreeItem repoSettings, final WebItem webItem)
    {
        addLoaderByPageToken(new MenuItemLoader(webItem)
        {
            @Override
            protected final void load(final HistoryAnchor historyAnchor)
            {
                // Same flow as the repositories loader, with the repository defaults builder.
                adminDisplay.showSpinner();
                GWT.runAsync(new RunAsyncCallback()
                {
                    public void onFailure(final Throwable reason)
                    {
                        adminDisplay.hideSpinner();
                        adminDisplay.onPanelLoadFailure(reason);
                    }

                    public void onSuccess()
                    {
                        adminDisplay.hideSpinner();
                        new RepositoryDefaultsAdminPageBuilder(adminDisplay).buildFor(getPageName(), historyAnchor);
                    }
                });
            }
        });

        addHyperlink(repoSettings, webItem);
    }

    protected void addAvatarsLink(final TreeItem userSettings, final WebItem webItem)
    {
        addLoaderByPageToken(new MenuItemLoader(webItem)
        {
            @Override
            protected final void load(final HistoryAnchor historyAnchor)
            {
                // Same flow, with the avatar page builder.
                adminDisplay.showSpinner();
                GWT.runAsync(new RunAsyncCallback()
                {
                    public void onFailure(final Throwable reason)
                    {
                        adminDisplay.hideSpinner();
                        adminDisplay.onPanelLoadFailure(reason);
                    }

                    public void onSuccess()
                    {
                        adminDisplay.hideSpinner();
                        new AvatarAdminPageBuilder(adminDisplay).buildFor(getPageName(), historyAnchor);
                    }
                });
            }
        });
        addHyperlink(userSettings, webItem);
    }

    protected void addFrontPageCustomizationLink(final TreeItem globalSettings, final WebItem webItem)
    {
        addLoaderByPageToken(new MenuItemLoader(webItem)
        {
            @Override
            protected final void load(final HistoryAnchor historyAnchor)
            {
                // Same flow, with the front page builder.
                adminDisplay.showSpinner();
                GWT.runAsync(new RunAsyncCallback()
                {
                    public void onFailure(final Throwable reason)
                    {
                        adminDisplay.hideSpinner();
                        adminDisplay.onPanelLoadFailure(reason);
                    }

                    public void onSuccess()
                    {
                        adminDisplay.hideSpinner();
                        new FrontPageAdminPageBuilder(adminDisplay).buildFor(getPageName(), historyAnchor);
                    }
                });
            }
        });

        addHyperlink(globalSettings, webItem);
    }

    private TreeItem addHyperlink(TreeItem parent, WebItem webItem)
    {
        // The item's hyperlink becomes the history token, so a click changes the anchor in place
        // rather than navigating to a URL.
        final Hyperlink child = new Hyperlink(getItemHtml(webItem), true, webItem.getHyperlink());
        initWidgetItemFromWebItem(child, webItem);
        return parent.addItem(child);
    }

    private void addLoaderByPageToken(final MenuItemLoader item)
    {
        // Only the first registration sets the default, so which page that is follows the order of
        // sections and items.
        if (defaultMenuLoader == null)
        {
            defaultMenuLoader = item;
        }

        // A later item with the same token replaces the earlier one in the map, while the default
        // keeps the first.
        loadersByPageToken.put(item.getHistoryToken(), item);
    }
}
