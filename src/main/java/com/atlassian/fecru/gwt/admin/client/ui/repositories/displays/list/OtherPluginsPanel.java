/*
 * Builds one tab per SCM plugin inside a tab header and a pane container. Each tab is a label plus
 * a ScmPluginPanel wrapped in its own pane, and the presenter gets a ScmPluginTab view through
 * which it drives that panel's links, paging, filter and grid. Tabs are kept in a map keyed by
 * plugin name, so getScmPluginTab returns null for a name never added, and adding a name a second
 * time throws. Adding a tab registers it in the map and appends its label to the header and its
 * pane to the container in one step, so labels and panes stay in the same order.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.AUIStyle;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.TabHeader;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoriesAdminPresenter;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.AdminNav;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.Map;

/**
 * UI for the panel with other plugins repositories
 */
public class OtherPluginsPanel extends Composite implements RepositoriesAdminPresenter.Displays.OtherPluginsTab {

    interface OtherPluginsPanelUiBinder extends UiBinder<HTMLPanel, OtherPluginsPanel> {}

    private static OtherPluginsPanelUiBinder uiBinder = GWT.create(OtherPluginsPanelUiBinder.class);

    @UiField
    TabHeader tabPluginHeader;

    @UiField
    FlowPanel tabsPluginContainer;

    /**
     * Keyed by the name passed to addScmPluginTab, which is also the tab title; entries are only
     * ever added here, never removed.
     */
    private Map<String, ScmPluginTab> scmPluginTabs;

    /**
     * Adapter exposing one plugin tab to the presenter: every view call is forwarded to
     * pluginPanel, except setDisplayCount, which updates the tab label's repository count.
     */
    private static class ScmPluginTab implements RepositoriesAdminPresenter.Displays.ScmPluginTab {

        private String id;
        private final RepositoryTabLabel label;
        private final ScmPluginPanel pluginPanel;

        private ScmPluginTab(String title, boolean activeTab) {
            // The id joins the fixed repositories prefix with the sanitised title; it is passed to
            // the label and later used as the DOM id of the tab's pane, which ties the two
            // together.
            id = AdminNav.concatIdParts("repositories",
                    AdminNav.sanitiseForIdUse(title));

            // The label starts with a count of 0 until the presenter calls setDisplayCount.
            label = new RepositoryTabLabel(title, 0, id);
            pluginPanel = new ScmPluginPanel();
            // The active tab is also marked as the first tab, and an inactive tab gets neither
            // flag.
            label.setActiveTab(activeTab);
            label.setFirstTab(activeTab);
        }

        public String getId() {
            return id;
        }

        @Override
        public HasClickHandlers getConfigureLink() {
            return pluginPanel.getConfigureLink();
        }

        @Override
        public HasClickHandlers getRefreshLink() {
            return pluginPanel.getRefreshLink();
        }

        @Override
        public HasClickHandlers getBackPageLink() {
            return pluginPanel.getBackPageLink();
        }

        @Override
        public HasClickHandlers getNextPageLink() {
            return pluginPanel.getNextPageLink();
        }

        @Override
        public void enableBackPageLink(boolean enable) {
            pluginPanel.enableBackPageLink(enable);
        }

        @Override
        public void enableNextPageLink(boolean enable) {
            pluginPanel.enableNextPageLink(enable);
        }

        @Override
        public HasText getPageNumber() {
            return pluginPanel.getPageNumber();
        }

        @Override
        public HasText getPageCount() {
            return pluginPanel.getPageCount();
        }

        @Override
        public RepositoriesAdminPresenter.Displays.RepositoryFilterTextBox getFilter() {
            return pluginPanel.filterTextBox;
        }

        @Override
        public ScmPluginRepositoriesGrid getRepositoriesGrid() {
            return pluginPanel.getRepositoryGrid();
        }

        @Override
        public void setDisplayCount(int actualCount) {
            this.label.setNumRepositories(actualCount);
        }
    }

    public OtherPluginsPanel() {
        initWidget(uiBinder.createAndBindUi(this));
        scmPluginTabs = new HashMap<String, ScmPluginTab>();
    }

    @Override
    public RepositoriesAdminPresenter.Displays.ScmPluginTab getScmPluginTab(String name) {
        return scmPluginTabs.get(name);
    }

    @Override
    public RepositoriesAdminPresenter.Displays.ScmPluginTab addScmPluginTab(String name, boolean activeTab) {
        // Looking the name up first sends a duplicate to the throw below, so nothing is added
        // twice to the map, header or container.
        ScmPluginTab scmPluginTab = scmPluginTabs.get(name);
        if (scmPluginTab == null) {
            scmPluginTab = new ScmPluginTab(name, activeTab);
            scmPluginTabs.put(name, scmPluginTab);

            tabPluginHeader.add(scmPluginTab.label);

            FlowPanel tabPanel = new FlowPanel();
            // The pane gets the same id as the tab, so the label and its pane share one
            // identifier.
            tabPanel.getElement().setId(scmPluginTab.getId());
            tabPanel.addStyleName(AUIStyle.INSTANCE.tabs().tabsPane());
            tabPanel.add(scmPluginTab.pluginPanel);
            // Only a tab added with activeTab true gets the active pane style; the flag is not
            // cleared on other panes here.
            if (activeTab) {
                tabPanel.addStyleName(AUIStyle.INSTANCE.tabs().activePane());
            }

            tabsPluginContainer.add(tabPanel);
            return scmPluginTab;
        }
        // Reached only when the name is already in the map.
        throw new IllegalArgumentException("Tab " + name + " already exists.");
    }
}
