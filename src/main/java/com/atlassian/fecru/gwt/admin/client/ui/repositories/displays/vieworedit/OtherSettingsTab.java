/*
 * A UiBinder-built view for one repository's discussion, watch and maximum indexable size
 * settings, with a "use default" checkbox beside each setting. The getters hand the presenter the
 * underlying widgets as HasValue or HasSelectedValue, so the presenter reads, writes and listens
 * to values without touching the panels. enableSettingsCheckBoxes switches the three setting
 * controls one by one, while enableAll switches those controls and all three "use default"
 * checkboxes together. Every widget field is filled during construction by the binder.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryOtherSettingsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays.ChangesetDiscussionPanel;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays.WatchesPanel;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.List;

public class OtherSettingsTab extends BaseTabImpl implements PerRepositoryOtherSettingsPresenter.Display
{
    /**
     * GWT.create generates the binder implementation from the Binder interface and its matching
     * template, and one instance is shared by every tab.
     */
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    ChangesetDiscussionPanel changesetDiscussionsPanel;

    @UiField
    WatchesPanel watchesPanel;

    @UiField
    ListBox maxIndexableSizeListBox;

    @UiField
    UseDefaultSettingsPanel useDefaultChangesetDiscussionSettings;

    @UiField
    UseDefaultSettingsPanel useDefaultWatchesSettings;

    @UiField
    UseDefaultSettingsPanel useDefaultMaxIndexableSettings;

    /**
     * Exposed together, in this order, by getFormParts.
     */
    @UiField
    FormPart formPart1, formPart2;

    public OtherSettingsTab()
    {
        // createAndBindUi fills every @UiField field, so it must run before any getter can return
        // a widget.
        initWidget(binder.createAndBindUi(this));
    }

    /**
     * Returns the panel's allow button rather than the panel, so callers see only its boolean
     * value.
     */
    public HasValue<Boolean> getAllowChangesetDiscussionsCheckBox()
    {
        return changesetDiscussionsPanel.getAllowButton();
    }

    public HasValue<Boolean> getAllowWatchesCheckBox()
    {
        return watchesPanel.getAllowButton();
    }

    public HasSelectedValue<String> getMaxIndexableSizeListBox()
    {
        return maxIndexableSizeListBox;
    }

    public HasValue<Boolean> getUseDefaultChangesetDiscussionSettingsButton()
    {
        return useDefaultChangesetDiscussionSettings.getUseDefaultCheckBox();
    }

    public HasValue<Boolean> getUseDefaultWatchesSettingsButton()
    {
        return useDefaultWatchesSettings.getUseDefaultCheckBox();
    }

    public HasValue<Boolean> getUseDefaultMaxIndexableSizeSettingsButton()
    {
        return useDefaultMaxIndexableSettings.getUseDefaultCheckBox();
    }

    /**
     * Each flag controls one setting control and leaves the "use default" checkboxes alone; for
     * example, (false, true, true) disables only the changeset discussions allow button.
     */
    public void enableSettingsCheckBoxes(boolean enableAllowChangesetDiscussions, boolean enableAllowWatches, boolean enableMaxIndexableSize)
    {
        changesetDiscussionsPanel.getAllowButton().setEnabled(enableAllowChangesetDiscussions);
        watchesPanel.getAllowButton().setEnabled(enableAllowWatches);
        maxIndexableSizeListBox.setEnabled(enableMaxIndexableSize);
    }

    /**
     * Unlike enableSettingsCheckBoxes, this method also covers the "use default" checkboxes, so
     * enableAll(false) locks every control on the tab.
     */
    public void enableAll(boolean enable)
    {
        changesetDiscussionsPanel.getAllowButton().setEnabled(enable);
        watchesPanel.getAllowButton().setEnabled(enable);
        maxIndexableSizeListBox.setEnabled(enable);

        // enable or disable the "use default" checkboxes as well
        useDefaultChangesetDiscussionSettings.getUseDefaultCheckBox().setEnabled(enable);
        useDefaultWatchesSettings.getUseDefaultCheckBox().setEnabled(enable);
        useDefaultMaxIndexableSettings.getUseDefaultCheckBox().setEnabled(enable);
    }

    public List<FormPart> getFormParts()
    {
        // Arrays.asList gives a fixed-size list, so callers can't add or remove parts.
        return Arrays.asList(formPart1, formPart2);
    }

    // binder declarations

    interface Binder extends UiBinder<Widget, OtherSettingsTab>
    {
    }
}
