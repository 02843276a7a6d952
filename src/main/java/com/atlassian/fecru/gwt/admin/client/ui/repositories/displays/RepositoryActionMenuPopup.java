/*
 * Builds the action popup for one repository: a menu of eight fixed links, plus any web items
 * added later, each exposed to the action menu presenter as a click source. The constructor
 * creates the links in a fixed sequence through protected factory methods, which subclasses can
 * override to change a label or an href. Only View and Browse get an href at construction, and
 * setViewHref and setBrowseHrefAndTarget can replace these. Trigger visibility and the default
 * dialog options are delegated to BaseMenuPopup.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.ClientHistoryAnchor;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSInlineDialog;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.BaseRepositoryActionMenuPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.Menu;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.MenuTreeNav;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.RepositoriesAdminNav;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.atlassian.fecru.gwt.webitems.client.WebItem;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Anchor;

import java.util.Arrays;
import java.util.Collection;

public class RepositoryActionMenuPopup extends BaseMenuPopup implements BaseRepositoryActionMenuPresenter.Display {

    private Anchor viewLink;
    private Anchor browseLink;
    private Anchor enableLink;
    private Anchor disableLink;
    private Anchor startLink;
    private Anchor stopLink;
    private Anchor restartLink;
    private Anchor deleteLink;

    public RepositoryActionMenuPopup(String repoName, AJSInlineDialog.Options options) {
        super(options, repoName);
        // The debug id joins the prefix and the repository name with a dash, so for a repository
        // named core it ends in -core. This gives each repository its own id.
        menu.ensureDebugId(RepositoriesAdminNav.REPOS_NATIVE_POPUP_MENU_PREFIX + "-" + repoName);

        // Items are added in this sequence: View, Browse, Start, Stop, Restart, Enable, Disable,
        // Delete. Reordering these calls changes the order in which addMenuItem receives them.
        viewLink = initViewLink(menu, repoName);
        browseLink = initBrowseLink(menu, repoName);

        startLink = initStartLink(menu);
        stopLink = initStopLink(menu);
        restartLink = initRestartLink(menu);

        enableLink = initEnableLink(menu);
        disableLink = initDisableLink(menu);

        deleteLink = initDeleteLink(menu);
    }

    protected Anchor initDeleteLink(Menu menu) {
        final Anchor deleteLink = menu.addMenuItem("Delete...");
        return deleteLink;
    }

    protected Anchor initDisableLink(Menu menu) {
        final Anchor disableLink = menu.addMenuItem("Disable");
        return disableLink;
    }

    protected Anchor initEnableLink(Menu menu) {
        final Anchor enableLink = menu.addMenuItem("Enable");
        return enableLink;
    }

    protected Anchor initRestartLink(Menu menu) {
        final Anchor restartLink = menu.addMenuItem("Restart");
        return restartLink;
    }

    protected Anchor initStopLink(Menu menu) {
        final Anchor stopLink = menu.addMenuItem("Stop");
        return stopLink;
    }

    protected Anchor initStartLink(Menu menu) {
        final Anchor startLink = menu.addMenuItem("Start");
        return startLink;
    }

    protected Anchor initBrowseLink(Menu menu, String repoName) {
        final Anchor browseLink = menu.addMenuItem("Browse");
        // The href is whatever Admin.getContextPathFor returns for /browse/ plus the raw
        // repository name, for example /browse/core for a repository named core.
        browseLink.setHref(Admin.getContextPathFor("/browse/" + repoName));

        return browseLink;
    }

    protected Anchor initViewLink(Menu menu, String repoName) {
        final Anchor viewLink = menu.addMenuItem("View...");
        // Points at the repositories menu item's history token, with a view action and the
        // repository name, rendered as a hash string.
        viewLink.setHref(new ClientHistoryAnchor(MenuTreeNav.REPOSITORIES_MENU_ITEM.getHistoryAnchorToken(), "view", repoName).toHashString());
        return viewLink;
    }

    @Override
    public Collection<? extends HasClickHandlers> getStaticLinks() {
        // Holds only the eight fixed links, not the anchors added by addWebItem.
        return Arrays.asList(viewLink, browseLink, startLink, stopLink, restartLink, enableLink, disableLink, deleteLink);
    }

    @Override
    public HasClickHandlers getViewLink() {
        return viewLink;
    }

    @Override
    public HasClickHandlers getEnableLink() {
        return enableLink;
    }

    @Override
    public HasClickHandlers getDisableLink() {
        return disableLink;
    }

    @Override
    public HasClickHandlers getBrowseLink() {
        return browseLink;
    }

    @Override
    public HasClickHandlers getStartLink() {
        return startLink;
    }

    @Override
    public HasClickHandlers getStopLink() {
        return stopLink;
    }

    @Override
    public HasClickHandlers getRestartLink() {
        return restartLink;
    }

    @Override
    public HasClickHandlers getDeleteLink() {
        return deleteLink;
    }

    @Override
    public void setBrowseHrefAndTarget(String href, String target) {
        // Replaces the href set in initBrowseLink and also sets the anchor's target.
        browseLink.setHref(href);
        browseLink.setTarget(target);
    }

    @Override
    public void setViewHref(String href) {
        viewLink.setHref(href);
    }

    @Override
    public void addWebItem(WebItem webItem) {
        // Web items go to the menu from menuAsDialogContents, not the menu field the constructor
        // used. The style class is skipped when it is null or empty.
        final Anchor link = menuAsDialogContents.get().addMenuItem(webItem.getLinkText());
        link.setHref(webItem.getUrl());
        if (!Utils.isEmptyOrNull(webItem.getStyleClass())) {
            link.addStyleName(webItem.getStyleClass());
        }
    }

    public static AJSInlineDialog.Options defaultDialogOptions() {
        // A static helper, so callers can get the base popup options through this class before
        // they construct it.
        return BaseMenuPopup.defaultDialogOptions();
    }

    @Override
    public void hideMenuTrigger() {
        hideTrigger();
    }

    @Override
    public void showMenuTrigger() {
        showTrigger();
    }
}
