/*
 * Dialog for viewing and editing one repository's settings, with ten built-in tabs, one panel per
 * plugin-supplied tab, and Test Connection, Save and Close buttons. The constructor wraps each tab
 * widget and then builds the dialog, recording every panel in tabNames in the order it is added.
 * As a result, a name's list index equals the panel index used by gotoPanel and by the selection
 * checks. A presenter gets each tab's display and the buttons through the getters and drives
 * navigation with the select and isSelected methods; dispose releases the built-in tab wrappers.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.AdminChoicePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJS;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialog;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialogContents;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.MaintenanceTabPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryAllowProcessPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryCommitMessageSyntaxPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryHiddenDirsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryLinkersPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryOtherSettingsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryTarballsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.ScmSettingsTabPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.SummaryTabPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.UpdaterTabPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.ViewEditRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminChoiceDialog;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminDialog;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.AdminNav;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.ViewRepositoryNav;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryAdminTabData;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.UIObject;

import java.util.ArrayList;
import java.util.List;

public class ViewEditRepositoryDialog extends AdminDialog
        implements ViewEditRepositoryPresenter.Displays.Main {

    /**
     * Minimum and maximum width and height passed to getDefaultOptions when the dialog is built.
     */
    private static final int MIN_WIDTH = 800;
    private static final int MIN_HEIGHT = 600;
    private static final int MAX_WIDTH = 1200;
    private static final int MAX_HEIGHT = 1000;

    /**
     * Each tab is held in an AJSDialogContents wrapper; get returns the tab widget and dispose
     * releases it.
     */
    private final AJSDialogContents<SummaryTab> summaryTab;
    private final AJSDialogContents<MaintenanceTab> maintenanceTab;
    private final AJSDialogContents<UpdaterTab> updaterTab;
    private final AJSDialogContents<SCMSettingsTab> scmSettingsTab;
    private final AJSDialogContents<LinkersTab> linkersTab;
    private final AJSDialogContents<AllowProcessTab> allowProcessTab;
    private final AJSDialogContents<HiddenDirsTab> hiddenDirsTab;
    private final AJSDialogContents<TarballsTab> tarballsTab;
    private final AJSDialogContents<CommitMessageSyntaxTab> commitMessageSyntaxTab;
    private final AJSDialogContents<OtherSettingsTab> otherSettingsTab;
    /**
     * Prefix for every panel id, joined as tabIdBase-tabName in addPanel; AJS.uniqueId generates
     * it once per dialog.
     */
    private final String tabIdBase;
    /**
     * Short panel names in insertion order, where a name's index is its panel position. For
     * example, summary is 0, scmdetails 2 and updates 3, and plugin tab ids follow from index 10.
     */
    private final List<String> tabNames;

    // cached values before the dialog has been built
    private String title = "";

    // system-level
    private Button saveButton;
    /**
     * Assigned inside buildAJSDialog, which the constructor calls, so these are set once
     * construction has finished.
     */
    private Button testButton;
    private Button closeButton;


    /**
     * The tab wrappers, tabIdBase and tabNames must all be set before buildAJSDialog runs, since
     * it reads the tab elements and addPanel appends to tabNames and uses the id prefix.
     */
    public ViewEditRepositoryDialog(String repositoryName, List<RepositoryAdminTabData> adminTabs) {
        summaryTab = AJSDialogContents.wrap(new SummaryTab());
        maintenanceTab = AJSDialogContents.wrap(new MaintenanceTab());
        updaterTab = AJSDialogContents.wrap(new UpdaterTab());
        scmSettingsTab = AJSDialogContents.wrap(new SCMSettingsTab());
        linkersTab = AJSDialogContents.wrap(new LinkersTab());
        allowProcessTab = AJSDialogContents.wrap(new AllowProcessTab());
        hiddenDirsTab = AJSDialogContents.wrap(new HiddenDirsTab());
        tarballsTab = AJSDialogContents.wrap(new TarballsTab());
        commitMessageSyntaxTab = AJSDialogContents.wrap(new CommitMessageSyntaxTab());
        otherSettingsTab = AJSDialogContents.wrap(new OtherSettingsTab());
        tabIdBase = AJS.uniqueId();
        tabNames = new ArrayList<String>();

        ajsDialog = buildAJSDialog(repositoryName, adminTabs);
    }

    /**
     * Adds the ten built-in panels, then the plugin panels in list order, then the buttons, so the
     * built-in tabs occupy indices 0 to 9. The dialog opens on Summary, and its outer element and
     * each button receive debug ids built from the repository name.
     */
    protected AJSDialog buildAJSDialog(String repositoryName, List<RepositoryAdminTabData> adminTabs) {
        AJSDialog.Options options = AJS.getDefaultOptions(MIN_WIDTH, MIN_HEIGHT, MAX_WIDTH, MAX_HEIGHT);
        options.id("temp-adg-edit-repository-dialog");

        AJSDialog ajsDialog = AJSDialog.newInstance(options);
        addPanel(ajsDialog, "Summary", summaryTab.get().getElement(), "summary");
        addPanel(ajsDialog, "Maintenance", maintenanceTab.get().getElement(), "maintenance");
        addPanel(ajsDialog, "SCM Details", scmSettingsTab.get().getElement(), "scmdetails");
        addPanel(ajsDialog, "Updates", updaterTab.get().getElement(), "updates");
        addPanel(ajsDialog, "Linkers", linkersTab.get().getElement(), "linkers");
        addPanel(ajsDialog, "Include/Exclude Paths", allowProcessTab.get().getElement(), "allowprocess");
        addPanel(ajsDialog, "Hidden Directories", hiddenDirsTab.get().getElement(), "hiddendirs");
        addPanel(ajsDialog, "Tarballs", tarballsTab.get().getElement(), "tarballs");
        addPanel(ajsDialog, "Commit Messages", commitMessageSyntaxTab.get().getElement(), "commitmessages");
        addPanel(ajsDialog, "Other Settings", otherSettingsTab.get().getElement(), "othersettings");
        addPluginPanels(ajsDialog, adminTabs);
        ajsDialog.gotoPanel(0);

        testButton = ajsDialog.addButton("Test Connection");
        saveButton = ajsDialog.addButton("Save", "edit-repository-dialog--save");
        closeButton = ajsDialog.addButton("Close Without Saving", "edit-repository-dialog--close");

        // Looks up the dialog's outer element by the id set on the options above and tags it with
        // a repository-specific debug id.
        UIObject.ensureDebugId(Utils.getElementById(options.id()),
                        AdminNav.concatIdParts("view-repository", repositoryName));
        testButton.ensureDebugId(
                AdminNav.concatIdParts(ViewRepositoryNav.VIEW_REPO_TEST_CONNECTION_BUTTON_PREFIX, repositoryName));
        saveButton.ensureDebugId(
                AdminNav.concatIdParts(ViewRepositoryNav.VIEW_REPO_SAVE_BUTTON_PREFIX, repositoryName));
        closeButton.ensureDebugId(
                AdminNav.concatIdParts(ViewRepositoryNav.VIEW_REPO_CLOSE_BUTTON_PREFIX, repositoryName));
        return ajsDialog;
    }

    /**
     * An empty list adds no panels. A tab whose id repeats an earlier name is still added, but
     * selectTab finds only the first match.
     */
    private void addPluginPanels(AJSDialog ajsDialog, List<RepositoryAdminTabData> adminTabs) {
        for(RepositoryAdminTabData tab : adminTabs) {
            addAdminTab(ajsDialog, tab);
        }
    }

    private void addAdminTab(AJSDialog ajsDialog, RepositoryAdminTabData tab) {
        // The plugin tab's contents string becomes the panel's HTML as given; only the label,
        // escaped in addPanel, is treated as plain text.
        HTMLPanel newPanel = new HTMLPanel(tab.getContents());
        newPanel.setStyleName(RepositoryResources.INSTANCE.style().repoTabContents());

        AJSDialogContents<HTMLPanel> dialogPanel = AJSDialogContents.wrap(newPanel);
        addPanel(ajsDialog, tab.getLabel(), dialogPanel.get().getElement(), tab.getId());
    }

    /**
     * Records the short name and adds the panel with an HTML-escaped label and the id
     * tabIdBase-tabName. The two steps must stay paired, because selection relies on a name's
     * tabNames index matching its panel index.
     */
    private void addPanel(AJSDialog ajsDialog, String name, Element element, String tabName) {
        tabNames.add(tabName);
        ajsDialog.addPanel(SafeHtmlUtils.htmlEscape(name), element, tabIdBase + "-" + tabName);
    }

    public HasValue<String> getDescription() {
        // Exposes the description text box of the SCM tab's basic details section; a TextBox
        // serves as a HasValue of String.
        return scmSettingsTab.get().basicDetailsSection.getDescription();
    }

    public HasClickHandlers getSaveButton() {
        return saveButton;
    }

    public HasClickHandlers getCloseButton() {
        return closeButton;
    }

    public HasClickHandlers getTestButton() {
        return testButton;
    }

    /**
     * Each call returns a new adapter, but all adapters share the title field, so text set through
     * one is seen through every other.
     */
    public HasText getRepositoryTitle() {
        return new HasText() {
            public String getText() {
                return title;
            }

            public void setText(String text) {
                title = text;
                // When ajsDialog is null, only the cached title changes. Otherwise each setText
                // adds a header with the new title and updates the summary tab.
                if (ajsDialog != null) {
                    ajsDialog.addHeader(title);
                    summaryTab.get().setRepoTitle(title);
                }
            }
        };
    }

    /**
     * Only the SCM settings tab is enabled or disabled here; the other tabs keep their current
     * state.
     */
    public void enableAll(boolean enable) {
        scmSettingsTab.get().enableAll(enable);
    }

    public SummaryTabPresenter.Displays.Main getSummaryTab() {
        return summaryTab.get();
    }

    public MaintenanceTabPresenter.Display getMaintenanceTab() {
        return maintenanceTab.get();
    }

    public ScmSettingsTabPresenter.Display getScmSettingsTab() {
        return scmSettingsTab.get();
    }

    public UpdaterTabPresenter.Display getUpdaterTab() {
        return updaterTab.get();
    }

    public PerRepositoryLinkersPresenter.Display getLinkersTab() {
        return linkersTab.get();
    }

    public PerRepositoryAllowProcessPresenter.Display getAllowProcessTab() {
        return allowProcessTab.get();
    }

    public PerRepositoryHiddenDirsPresenter.Display getHiddenDirsTab() {
        return hiddenDirsTab.get();
    }

    public PerRepositoryCommitMessageSyntaxPresenter.Display getCommitMessageSyntaxTab() {
        return commitMessageSyntaxTab.get();
    }

    public PerRepositoryTarballsPresenter.Display getTarballsTab() {
        return tarballsTab.get();
    }

    public PerRepositoryOtherSettingsPresenter.Display getOtherSettingsTab() {
        return otherSettingsTab.get();
    }

    /**
     * Delegates to the SCM settings tab, which builds the test-connection display from the given
     * size, text and close handler.
     */
    public AdminChoicePresenter.Display newTestConnectionDisplay(int width, int height, String title, String body, CloseHandler<AdminChoicePresenter.Display> closeHandler) {
        return scmSettingsTab.get().newTestConnectionDisplay(width, height, title, body, closeHandler);
    }

    public void showAlert(String title, String message, CloseHandler<? extends AdminChoicePresenter.Display> closeHandler) {
        // Creates and shows a separate 400 by 175 choice dialog on every call, passing the
        // caller's close handler through.
        AdminChoiceDialog dialog = new AdminChoiceDialog(400, 175, title, message, closeHandler, true, false);
        dialog.show();
    }

    /**
     * Maps a short name to its panel index; an unknown name is ignored and the current panel stays
     * selected.
     */
    public void selectTab(String tabName) {
        int index = tabNames.indexOf(tabName);
        if (index != -1) {
            ajsDialog.gotoPanel(index);
        }
    }

    public boolean isSelectedScmSettingsTab() {
        return isPanelSelected("scmdetails");
    }

    public void selectScmSettingsTab() {
        selectTab("scmdetails");
    }

    public boolean isSelectedUpdaterTab() {
        return isPanelSelected("updates");
    }

    public void selectUpdatesTab() {
        selectTab("updates");
    }

    public boolean isSelectedLinkersTab() {
        return isPanelSelected("linkers");
    }

    public void selectLinkersTab() {
        selectTab("linkers");
    }

    public boolean isSelectedAllowProcessTab() {
        return isPanelSelected("allowprocess");
    }

    public void selectAllowProcessTab() {
        selectTab("allowprocess");
    }

    public boolean isSelectedHiddenDirectoriesTab() {
        return isPanelSelected("hiddendirs");
    }

    public void selectHiddenDirsTab() {
        selectTab("hiddendirs");
    }

    public boolean isSelectedTarballsTab() {
        return isPanelSelected("tarballs");
    }

    public void selectTarballsTab() {
        selectTab("tarballs");
    }

    public boolean isSelectedCommitMessagesTab() {
        return isPanelSelected("commitmessages");
    }

    public void selectCommitMessagesTab() {
        selectTab("commitmessages");
    }

    public boolean isSelectedOtherSettingsTab() {
        return isPanelSelected("othersettings");
    }

    public void selectOtherSettingsTab() {
        selectTab("othersettings");
    }

    /**
     * Compares the current panel's id with the decimal string of the name's index. For example,
     * updates gives "3", while a name not in tabNames gives "-1".
     */
    private boolean isPanelSelected(String tabSuffix) {
        return ajsDialog.getCurrentPanel().getId().equals(
                        Integer.toString(tabNames.indexOf(tabSuffix)));
    }

    /**
     * Attempts to dispose of all resources used by this object or its
     * components.
     */
    @SuppressWarnings("Duplicates")
    public void dispose() {
        // Releases the ten built-in tab wrappers in turn.
        summaryTab.dispose();
        maintenanceTab.dispose();
        updaterTab.dispose();
        scmSettingsTab.dispose();
        linkersTab.dispose();
        allowProcessTab.dispose();
        hiddenDirsTab.dispose();
        tarballsTab.dispose();
        commitMessageSyntaxTab.dispose();
        otherSettingsTab.dispose();
    }

}
