/*
 * Builds the main repositories admin page from UiBinder: three tabs (native, other plugins, and a
 * stash tab whose contents arrive as raw HTML), the native repository grid with its filter and
 * paging controls, and a ClearCase warning section. The presenter reaches the native tab through
 * an inner NativeRepositoriesTab adapter that hands out this panel's own bound widgets, and
 * reaches plugin tabs through the embedded OtherPluginsPanel. Each repository shown in the grid is
 * wrapped in a RepositoryRow, which turns a RepositorySummary into the strings and name widget the
 * grid needs. The constructor binds the UI before anything else, since every later step touches
 * bound fields.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.RepositoryUtils;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.TabHeader;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms.Label;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.BaseRepositoryActionMenuPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoriesAdminPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.ClearCaseWarningSection;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RepositoryActionMenuPopup;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ElementHasText;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.RepositoriesAdminNav;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositorySummary;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.InlineHTML;
import com.google.gwt.user.client.ui.Widget;

/**
 * UI for the Repositories page
 */
public class RepositoriesAdminPanel extends Composite implements RepositoriesAdminPresenter.Displays.Main {

    private static final Binder binder = GWT.create(Binder.class);

    interface Binder extends UiBinder<Widget, RepositoriesAdminPanel> {
    }

    /**
     * selectTab chooses among these labels by name, and setNumOtherPlugins and setDisplayCount
     * update their counts.
     */
    @UiField RepositoryTabLabel nativeTabLabel;
    @UiField RepositoryTabLabel otherPluginsTabLabel;
    @UiField RepositoryTabLabel stashTabLabel;

    @UiField FlowPanel nativeTab;
    @UiField FlowPanel otherPluginsTab;
    @UiField FlowPanel stashTab;

    /**
     * Filled only by setStashTabHtml with caller-supplied HTML.
     */
    @UiField InlineHTML stashTabContents;

    @UiField Hyperlink addRepositoryLink;
    @UiField Anchor refreshRepositoriesLink;

    @UiField RepositoriesGrid repositoryGrid;
    @UiField TabHeader tabHeader;
    @UiField FlowPanel tabsContainer;

    @UiField OtherPluginsPanel otherPluginsPanel;

    @UiField FilteredTextBox filterTextBox;
    @UiField PagePanel pagePanel;
    @UiField ClearCaseWarningSection clearCaseWarning;
    /**
     * One adapter is created in the constructor and returned on every getNativeRepositoriesTab
     * call.
     */
    private NativeRepositoriesTab nativeRepositoriesTab;

    public RepositoriesAdminPanel() {
        initWidget(binder.createAndBindUi(this));
        this.nativeRepositoriesTab = new NativeRepositoriesTab();
        // Hides the other-plugins label and pane until a positive count is set.
        setNumOtherPlugins(0);
        // The container and pane ids are set here rather than in the template; the pane ids use
        // the same constants that NativeRepositoriesTabLabel and OtherRepositoriesTabLabel pass to
        // setTabId.
        tabsContainer.getElement().setId("repositories");
        nativeTab.getElement().setId(RepositoriesAdminNav.REPOS_NATIVE_TAB_ID);
        otherPluginsTab.getElement().setId(RepositoriesAdminNav.REPOS_OTHER_TAB_ID);
        stashTab.getElement().setId(RepositoriesAdminNav.REPOS_STASH_TAB_ID);

        refreshRepositoriesLink.ensureDebugId(RepositoriesAdminNav.REPOS_NATIVE_REFRESH_ID);
        addRepositoryLink.ensureDebugId(RepositoriesAdminNav.REPOS_NATIVE_ADD_ID);
    }

    @Override
    public void setStashTabHtml(String html) {
        // Makes the stash label visible whenever HTML is set; nothing in this class hides it
        // again.
        stashTabLabel.setVisible(true);
        stashTabContents.setHTML(html);
    }

    @Override
    public void selectTab(String tabName) {
        // Only native, other and stash are recognised; null or any other name leaves the current
        // selection unchanged.
        if (tabName != null) {
            if (tabName.equals("native")) {
                nativeTabLabel.select();
            } else if (tabName.equals("other")) {
                otherPluginsTabLabel.select();
            } else if (tabName.equals("stash")) {
                stashTabLabel.select();
            }
        }
    }

    @Override
    public void setNumOtherPlugins(int numOtherPlugins) {
        // The count is written to the label even when it hides the tab, e.g. 0 sets count 0 and
        // hides label and pane, while 3 shows both with count 3.
        boolean hasOtherPlugins = numOtherPlugins > 0;
        otherPluginsTabLabel.setNumRepositories(numOtherPlugins);
        otherPluginsTabLabel.setVisible(hasOtherPlugins);
        otherPluginsTab.setVisible(hasOtherPlugins);
    }

    @Override
    public void setNumClearCaseRepos(int count) {
        clearCaseWarning.setTitleForMultiple(count);
    }

    @Override
    public void showClearCaseWarning(boolean show) {
        clearCaseWarning.setVisible(show);
    }

    @Override
    public void showAddRepositoryButton(boolean show) {
        addRepositoryLink.setVisible(show);
    }

    @Override
    public RepositoriesAdminPresenter.Displays.RepositoriesTab getNativeRepositoriesTab() {
        return nativeRepositoriesTab;
    }

    @Override
    public RepositoriesAdminPresenter.Displays.OtherPluginsTab getOtherPluginsTab() {
        return otherPluginsPanel;
    }

    /**
     * An inner, non-static class so each getter returns this panel's bound widgets; the page
     * number and count are wrapped in a new ElementHasText on every call.
     */
    private class NativeRepositoriesTab implements RepositoriesAdminPresenter.Displays.RepositoriesTab {

        @Override
        public HasClickHandlers getAddRepositoryLink() {
            return addRepositoryLink;
        }

        @Override
        public HasClickHandlers getRefreshLink() {
            return refreshRepositoriesLink;
        }

        @Override
        public HasClickHandlers getBackPageLink() {
            // The PagePanel arrow images are returned directly as the click sources.
            return pagePanel.backPageImage;
        }

        @Override
        public HasClickHandlers getNextPageLink() {
            return pagePanel.nextPageImage;
        }

        @Override
        public void enableBackPageLink(boolean enable) {
            pagePanel.enableBackPage(enable);
        }

        @Override
        public void enableNextPageLink(boolean enable) {
            pagePanel.enableNextPage(enable);
        }

        @Override
        public HasText getPageNumber() {
            return new ElementHasText(pagePanel.pageNumberSpan);
        }

        @Override
        public HasText getPageCount() {
            return new ElementHasText(pagePanel.pageCountSpan);
        }

        @Override
        public RepositoriesAdminPresenter.Displays.RepositoryFilterTextBox getFilter() {
            return filterTextBox;
        }

        @Override
        public RepositoriesGrid getRepositoriesGrid() {
            return repositoryGrid;
        }

        @Override
        public void setDisplayCount(int actualCount) {
            // Updates only the native tab label's count; the grid contents are not touched.
            nativeTabLabel.setNumRepositories(actualCount);
        }
    }


    /**
     * Adapts one RepositorySummary for a grid row. The name widget is built once in the
     * constructor, while the other getters read the summary on each call, so later changes to the
     * summary show in those getters but not in the name.
     */
    static class RepositoryRow implements RepositoriesAdminPresenter.Displays.RepositoryRow {
        private final Widget nameLink;
        private final RepositorySummary repo;
        private final RepositoryActionMenuPopup popup;

        RepositoryRow(RepositorySummary repo, RepositoryActionMenuPopup popup) {
            this.repo = repo;
            this.popup = popup;
            // if it's obsolete we'd like it do not have a link.
            if (repo.getOperationalSummary().isObsolete()) {
                // An obsolete repository gets plain text with its raw name and no link; any other
                // repository gets an anchor showing the display name and pointing to the edit hash
                // for its name.
                Label label = new Label();
                label.setText(repo.getName());
                this.nameLink = label;
            } else {
                this.nameLink = new Anchor(repo.getDisplayName(),
                                RepositoryUtils.getEditRepositoryHash(repo.getName()));
            }
        }

        @Override
        public Widget getNameLink() {
            return nameLink;
        }

        @Override
        public String getDisplayName() {
            return repo.getDisplayName();
        }

        @Override
        public String getType() {
            return repo.getKind().getPrettyName();
        }

        @Override
        public String getDescription() {
            return repo.getDescription();
        }

        @Override
        public String getLocation() {
            return repo.getLocation();
        }

        @Override
        public String getState() {
            return stateOf(repo);
        }

        @Override
        /**
         * Get the error message we could try to display in the ui
         *
         * We will set this if there has been a engine error and it is not cleared
         *
         * @return the error string if one should be displayed, otherwise null
         */
        public String getEngineErrorMessage() {
            // Callers can treat null as no error to show.
            return repo.getEngineErrors().hasUnclearedError() ? repo.getEngineErrorString() : null;
        }

        @Override
        public String getStatusMessage() {
            return repo.getStatusMessage();
        }

        @Override
        public String getLastUpdateDescription() {
            return lastUpdateOf(repo);
        }

        @Override
        public BaseRepositoryActionMenuPresenter.Display getMenu() {
            return popup;
        }

        private String lastUpdateOf(RepositorySummary repository) {
            // A disabled repository always gives an empty string, and an enabled one gives its
            // description or an empty string if that is null, so the grid never receives null
            // here.
            return repository.isEnabled()
                    ? (repository.getLastUpdateDescription() == null ? "" : repository.getLastUpdateDescription())
                    : "";
        }

        private String stateOf(RepositorySummary repository) {
            // Reports the state's pretty name for display.
            return repository.getState().getPrettyName();
        }

        @Override
        public RepositorySummary getUnderlyingModel() {
            return repo;
        }
    }
}
