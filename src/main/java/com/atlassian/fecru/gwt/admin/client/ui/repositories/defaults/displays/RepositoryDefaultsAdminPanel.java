/*
 * Builds the repository-defaults admin screen from a UiBinder template and hands each settings
 * sub-panel to the presenter through typed getters. The constructor binds the template, records
 * the seven fixed tab labels by their tab names, and then calls addTabs to append the tabs passed
 * in. Each extra tab gets a content pane in auiTabs and a label in tabHeader, and is recorded
 * under its id. selectTab looks a tab up by name in that shared map. The save and revert controls
 * come from the embedded SaveOrRevertPanel.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.displays.DisplayUtils;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.TabHeader;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.TabLabel;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AllowProcessPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.CommitMessageSyntaxPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.HiddenDirsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.LinkersPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.OtherSettingsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.RepositoryDefaultsAdminPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.RepositoryDefaultsResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.SCMDetailsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.TarballsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.UpdaterPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.SaveOrRevertPanel;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryAdminTabData;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepositoryDefaultsAdminPanel extends Composite implements RepositoryDefaultsAdminPresenter.Display
{

	interface ThisUiBinder extends UiBinder<Widget, RepositoryDefaultsAdminPanel>
	{
	}

	private static final ThisUiBinder binder = (ThisUiBinder) GWT.create(ThisUiBinder.class);

	@UiField UpdaterPanel updaterPanel;
	@UiField LinkersPanel linkersPanel;
	@UiField AllowProcessPanel allowProcessPanel;
	@UiField HiddenDirsPanel hiddenDirsPanel;
	@UiField TarballsPanel tarballsPanel;
    @UiField CommitMessageSyntaxPanel commitMessageSyntaxPanel;
	@UiField SaveOrRevertPanel saveOrRevertPanel;
	@UiField OtherSettingsPanel otherSettingsPanel;
	@UiField SCMDetailsPanel scmDetailsPanel;

	@UiField AdminTabLabel scmDetailsTabLabel;
	@UiField AdminTabLabel updaterTabLabel;
	@UiField AdminTabLabel tarballsTabLabel;
	@UiField AdminTabLabel commitMessageSyntaxTabLabel;
	@UiField AdminTabLabel linkersTabLabel;
	@UiField AdminTabLabel allowProcessTabLabel;
    @UiField AdminTabLabel hiddenDirsTabLabel;
	@UiField TabHeader tabHeader;
	@UiField HTMLPanel auiTabs;

	/**
	 * Maps a tab name to the label that selects it. It holds the template labels under their
	 * getTabName() values and the extra tabs under their ids, and selectTab is its only reader.
	 */
	private Map<String,TabLabel> tabLabels;
	
	public RepositoryDefaultsAdminPanel(List<RepositoryAdminTabData> tabs) {
		// This must run before the map is filled, because the @UiField labels stay null until
		// createAndBindUi assigns them.
		initWidget(binder.createAndBindUi(this));

		tabLabels = new HashMap<String,TabLabel>();
		tabLabels.put(scmDetailsTabLabel.getTabName(), scmDetailsTabLabel);
		tabLabels.put(updaterTabLabel.getTabName(), updaterTabLabel);
		tabLabels.put(tarballsTabLabel.getTabName(), tarballsTabLabel);
		tabLabels.put(commitMessageSyntaxTabLabel.getTabName(), commitMessageSyntaxTabLabel);
		tabLabels.put(linkersTabLabel.getTabName(), linkersTabLabel);
		tabLabels.put(allowProcessTabLabel.getTabName(), allowProcessTabLabel);
		tabLabels.put(hiddenDirsTabLabel.getTabName(), hiddenDirsTabLabel);
		
		addTabs(tabs);
	}

	/**
	 * For each tab, in list order, this creates a label and an HTML pane from the tab's contents
	 * and attaches both, so a tab's header position follows its place in the list. An empty list
	 * adds nothing.
	 */
	private void addTabs(List<RepositoryAdminTabData> tabs) {
		for (RepositoryAdminTabData tab : tabs) {
			// add the tab itself
			AdminTabLabel label = new AdminTabLabel(tab.getId(), tab.getLabel());

			// now add the html contents
			HTMLPanel panel = new HTMLPanel(tab.getContents());
			// The pane id is the prefix plus the tab id; for example, id "links" gives
			// "repositorydefaults-links".
			panel.getElement().setId("repositorydefaults-" + tab.getId());
			panel.addStyleName("tabs-pane"); // AUI
			panel.addStyleName(RepositoryDefaultsResources.INSTANCE.style().tabPage());
			auiTabs.add(panel);
			
			// add the label entry to the header
			tabHeader.add(label);

			// HashMap.put replaces any earlier entry with the same key, so a tab id that repeats a
			// fixed tab name or an earlier id makes selectTab reach only the newest label.
			tabLabels.put(tab.getId(), label);
		}
	}

	public void enable(Object field, boolean enable)
	{
		DisplayUtils.enable(field, enable);
	}

	public LinkersPresenter.Displays.Main getLinkersDisplay()
	{
		return linkersPanel;
	}

	public AllowProcessPresenter.Displays.Main getAllowProcessDisplay()
	{
		return allowProcessPanel;
	}

	public HiddenDirsPresenter.Displays.Main getHiddenDirsDisplay()
	{
		return hiddenDirsPanel;
	}

	public CommitMessageSyntaxPresenter.Display getCommitMessageSyntaxDisplay()
	{
		return commitMessageSyntaxPanel;
	}

	public TarballsPresenter.Displays.Main getTarballsDisplay()
	{
		return tarballsPanel;
	}

	public UpdaterPresenter.Display getUpdaterDisplay()
	{
		return updaterPanel;
	}

	public OtherSettingsPresenter.Display getOtherSettingsDisplay()
	{
		return otherSettingsPanel;
	}

	public SCMDetailsPresenter.Display getSCMDetailsDisplay()
	{
		return scmDetailsPanel;
	}

	public HasClickHandlers getSaveButton()
	{
		return saveOrRevertPanel.getSaveButton();
	}

	/**
	 * The save button and the revert anchor are always switched together.
	 */
	public void enableSaveRevert(boolean enable)
	{
		saveOrRevertPanel.getSaveButton().setEnabled(enable);
		saveOrRevertPanel.getRevertAnchor().setEnabled(enable);
	}

	public void selectTab(String tabName)
	{
		// An unknown name returns null from the map, and the call then does nothing.
		TabLabel tabLabel = tabLabels.get(tabName);
		if (tabLabel != null) {
			tabLabel.select();			
		}
	}
	
	public HasClickHandlers getRevertAnchor()
	{
		return saveOrRevertPanel.getRevertAnchor();
	}

	/**
	 * Selects the template label directly, without looking it up in tabLabels.
	 */
	public void selectTarballsTab()
	{
		tarballsTabLabel.select();
	}

	public void selectCommitMessageSyntaxTab()
	{
		commitMessageSyntaxTabLabel.select();
	}
}
