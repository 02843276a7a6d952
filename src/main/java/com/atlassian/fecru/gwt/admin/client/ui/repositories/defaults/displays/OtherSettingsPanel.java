/*
 * Gathers the remaining repository defaults into one view: the changeset discussion checkbox, the
 * watches checkbox and a list box for the maximum indexable size. Both checkboxes belong to nested
 * panels. They are reached through those panels' package-private bound fields rather than getters,
 * so renaming the fields breaks this class.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.OtherSettingsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.Widget;

public class OtherSettingsPanel extends Composite implements OtherSettingsPresenter.Display
{
    interface Binder extends UiBinder<HTMLPanel, OtherSettingsPanel> {}
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    ChangesetDiscussionPanel changesetDiscussionsPanel;
    @UiField
    WatchesPanel watchesPanel;
    @UiField
    ListBox maxIndexableSizeListBox;

    public OtherSettingsPanel()
    {
        initWidget(binder.createAndBindUi(this));
    }
    public HasValue<Boolean> getAllowChangesetDiscussionsCheckBox()
    {
        // Typed as HasValue<Boolean>, so the presenter sees only the checked state through this
        // getter.
        return changesetDiscussionsPanel.allowChangesetDiscussions;
    }
    public HasValue<Boolean> getAllowWatchesCheckBox()
    {
        return watchesPanel.allowWatches;
    }

    public HasSelectedValue<String> getMaxIndexableSizeListBox()
    {
        return maxIndexableSizeListBox;
    }

    public void enableSettingsCheckBoxes(boolean enableAllowChangesetDiscussions,
                                         boolean enableAllowWatches,
                                         boolean enableMaxIndexableSize)
    {
        // Each checkbox takes its own flag, so a caller can enable one setting while locking the
        // other.
        changesetDiscussionsPanel.allowChangesetDiscussions.setEnabled(enableAllowChangesetDiscussions);
        watchesPanel.allowWatches.setEnabled(enableAllowWatches);
    }

    /**
     * Both checkboxes are enabled or disabled according to the enable argument.
     */
    public void enableAll(boolean enable)
    {
        enableSettingsCheckBoxes(enable, enable, enable);
    }
}
