/*
 * Adds per-setting use-default toggles to the generic other-settings presenter for a single
 * repository. Changeset discussions, watches and max indexable size each have a button that, when
 * on, disables its field, shows the repository default and makes the matching getEdited method
 * return null. A repository-loaded event records the repository kind and the three defaults, feeds
 * the repository's own options to initWithSettings, then recalculates enablement. populateFields
 * turns each toggle on exactly when the repository's own value is null, before the superclass
 * fills the fields. recalcFieldEnablement also shows form-part children by product and
 * repository-kind category.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.OtherSettingsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.BaseTab;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.shared.repositories.PerRepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOptions;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.HasValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An extension of the generic other settings presenter that manages interaction with use default checkboxes
 * and field enablement.
 */
public class PerRepositoryOtherSettingsPresenter<D extends PerRepositoryOtherSettingsPresenter.Display>
    extends OtherSettingsPresenter<D, RepositoryAdminEventBus>
{
    public PerRepositoryOtherSettingsPresenter(D display, RepositoryAdminEventBus eventBus)
    {
        super(display, eventBus);
    }

    /**
     * Each use-default button holding true means its setting is inherited from the defaults rather
     * than stored for this repository.
     */
    public interface Display extends OtherSettingsPresenter.Display, BaseTab
    {
        HasValue<Boolean> getUseDefaultChangesetDiscussionSettingsButton();
        HasValue<Boolean> getUseDefaultWatchesSettingsButton();
        HasValue<Boolean> getUseDefaultMaxIndexableSizeSettingsButton();

        /**
         * Form parts whose children are shown by category in recalcFieldEnablement.
         */
        List<FormPart> getFormParts();
    }

    /**
     * Defaults copied from the latest repository-loaded event; null until one arrives, in which
     * case the populate methods would hand null to the display.
     */
    private Boolean    defaultAllowChangestDiscussions;
    private Boolean    defaultAllowWatches;
    private Long       defaultMaxIndexableSize;
    /**
     * Kind of the loaded repository; recalcFieldEnablement calls name on it, so a load event must
     * have set it first.
     */
    private RepositoryKind repoKind;

    @Override
    protected boolean shouldEnableAllowChangesetDiscussions()
    {
        // Each field is enabled only while its use-default toggle is off.
        return !display.getUseDefaultChangesetDiscussionSettingsButton().getValue();
    }

    @Override
    protected boolean shouldEnableAllowWatches()
    {
        return !display.getUseDefaultWatchesSettingsButton().getValue();
    }

    @Override
    protected boolean shouldEnableAllowMaxIndexableSize()
    {
        return !display.getUseDefaultMaxIndexableSizeSettingsButton().getValue();
    }

    @Override
    public void populateFields()
    {
        // Toggles are set before super.populateFields so any of the overridden populate methods it
        // reaches read the updated toggle state.
        display.getUseDefaultChangesetDiscussionSettingsButton().setValue(allowChangesetDiscussions == null);
        display.getUseDefaultWatchesSettingsButton().setValue(allowWatches == null);
        display.getUseDefaultMaxIndexableSizeSettingsButton().setValue(maxIndexableSize == null);

        super.populateFields();
    }

    @Override
    protected void populateAllowWatchesCheckBox()
    {
        // With the toggle on, the default is shown whatever the repository's own value is.
        if (display.getUseDefaultWatchesSettingsButton().getValue())
        {
            display.getAllowWatchesCheckBox().setValue(defaultAllowWatches);
        }
        else
        {
            // With the toggle off but no own value, as right after unticking, the default
            // pre-fills the box; e.g. allowWatches null and default true shows true.
            display.getAllowWatchesCheckBox().setValue(allowWatches == null ? defaultAllowWatches : allowWatches);
        }
    }

    @Override
    protected void populateChangesetDiscussionsCheckbox()
    {
        if (display.getUseDefaultChangesetDiscussionSettingsButton().getValue())
        {
            display.getAllowChangesetDiscussionsCheckBox().setValue(defaultAllowChangestDiscussions);
        }
        else
        {
            // Same fallback as for watches: an unset own value shows the default rather than
            // leaving the box empty.
            display.getAllowChangesetDiscussionsCheckBox().setValue(
                allowChangesetDiscussions == null ? defaultAllowChangestDiscussions : allowChangesetDiscussions);
        }
    }

    @Override
    protected void populateMaxIndexableSize()
    {
        // The superclass selects first, then with the toggle on the default size overrides that
        // selection.
        super.populateMaxIndexableSize();
        if (display.getUseDefaultMaxIndexableSizeSettingsButton().getValue())
        {
            selectMaxIndexableSize(defaultMaxIndexableSize);
        }
    }

    @Override
    public void bindEvents()
    {
        super.bindEvents();

        eventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler()
        {
            public void onRepositoryLoaded(RepositoryLoadedEvent event)
            {
                PerRepositoryOptions options = event.getFullRepositoryInfo().getOptions();
                RepositoryOptions defaults = event.getFullRepositoryInfo().getDefaultOptions();
                // The kind must be set before the recalcFieldEnablement call below, which builds
                // category names from it.
                repoKind = event.getFullRepositoryInfo().getKind();
                defaultAllowChangestDiscussions = defaults.isAllowChangesetDiscussion();
                defaultAllowWatches = defaults.isWatchersEnabled();
                defaultMaxIndexableSize = defaults.getMaxIndexableSize();
                // The checkout URL value is passed through as well but has no use-default toggle
                // in this class.
                initWithSettings(
                    options.isAllowChangesetDiscussion(),
                    options.isWatchersEnabled(),
                    options.getMaxIndexableSize(),
                    options.getShowCheckoutURLs()
                );
                recalcFieldEnablement();
            }
        });

        // Each toggle handler repopulates its field before recalculating, so the value shown
        // matches the new mode when the field's enablement changes.
        display.getUseDefaultChangesetDiscussionSettingsButton().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> booleanValueChangeEvent)
            {
                populateChangesetDiscussionsCheckbox();
                recalcFieldEnablement();
            }
        });

        display.getUseDefaultWatchesSettingsButton().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> booleanValueChangeEvent)
            {
                populateAllowWatchesCheckBox();
                recalcFieldEnablement();
            }
        });

        display.getUseDefaultMaxIndexableSizeSettingsButton().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> booleanValueChangeEvent)
            {
                populateMaxIndexableSize();
                recalcFieldEnablement();
            }
        });
    }

    @Override
    public Boolean getEditedAllowChangestDiscussions()
    {
        // Null signals that the default applies; otherwise the superclass reads the edited value.
        return display.getUseDefaultChangesetDiscussionSettingsButton().getValue()
            ? null : super.getEditedAllowChangestDiscussions();
    }

    @Override
    public Boolean getEditedAllowWatches()
    {
        return display.getUseDefaultWatchesSettingsButton().getValue()
            ? null : super.getEditedAllowWatches();
    }

    @Override
    public Long getEditedMaxIndexableSize()
    {
        // Same rule for the size: a toggle that is on yields null, so no edited size is read.
        if (display.getUseDefaultMaxIndexableSizeSettingsButton().getValue())
        {
            return null;
        }
        else
        {
            return super.getEditedMaxIndexableSize();
        }
    }

    @Override
    public void recalcFieldEnablement()
    {
        // The superclass enablement runs first; category visibility is then applied to every form
        // part.
        super.recalcFieldEnablement();

        // product/repository-kind categories whose form children are shown
        final List<String>[] categoryTuples = new List[]{
            Admin.isCrucible() ? Arrays.asList("crucible", repoKind.name().toLowerCase()) : Collections.<String>emptyList(),
            Arrays.asList("fisheye", repoKind.name().toLowerCase()),
        };
        // Each part receives both tuples; outside Crucible the first is an empty list, leaving
        // only fisheye plus the lowercased kind name.
        for (FormPart formPart : display.getFormParts())
        {
            formPart.showChildrenInCategory(categoryTuples);
        }
    }
}
