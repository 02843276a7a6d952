/*
 * Presents polling settings for CVS repositories and for other polled repositories. The
 * constructor only stores its collaborators. bindEvents must be called to subscribe to the event
 * bus, and the form is filled only when a RepositoryOptionsLoadedEvent arrives and sets
 * updateOptions. getEditedSettings merges the form values with fields kept from the loaded
 * options, so a load event must come first. Validation calls are passed straight to the display.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.repositories.CvsUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.DefaultUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.PolledUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.UpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;

/**
 * Controls both settings of {@link CvsUpdateOptions} and {@link PolledUpdateOptions}
 */
public class UpdaterPresenter<D extends UpdaterPresenter.Display, B extends RepositoryOptionsAdminEventBus>
        implements Presenter<D>, Validatable
{
    private final D display;
    private final B eventBus;
    /**
     * Holds the options from the last load event. It is null until that event arrives, so
     * populateFields and getEditedSettings fail with a NullPointerException if called earlier.
     */
    private DefaultUpdateOptions updateOptions;

    public UpdaterPresenter(D display, B eventBus)
    {
        this.display = display;
        this.eventBus = eventBus;
    }

    public void populateFields()
    {
        // When polling is disabled, the interval boxes are blanked instead of showing the stored
        // interval. For example, if the CVS options report never-poll, the check box is ticked and
        // both CVS interval boxes become empty.
        boolean cvsPollingDisabled = updateOptions.getCvsUpdateOptions().isNeverPoll();
        display.getCvsDisablePolling().setValue(cvsPollingDisabled);
        display.getCvsPollInterval().setText(
                cvsPollingDisabled ? "" : updateOptions.getCvsUpdateOptions().getPollInterval());
        display.getCvsFullScanInterval().setText(
                cvsPollingDisabled ? "" : updateOptions.getCvsUpdateOptions().getFullScanInterval());

        boolean nonCvsPollingDisabled = updateOptions.getPolledUpdateOptions().isNeverPoll();
        display.getDisablePolling().setValue(nonCvsPollingDisabled);
        display.getPollInterval().setText(
                nonCvsPollingDisabled ? "" : updateOptions.getPolledUpdateOptions().getPollInterval());
    }

    public void bindEvents()
    {
        eventBus.addRepositoryOptionsLoadedHandler(new RepositoryOptionsLoadedHandler()
        {
            public void onRepositoryOptionsLoaded(RepositoryOptionsLoadedEvent event)
            {
                // The cast assumes the loaded update options are DefaultUpdateOptions; any other
                // subtype throws a ClassCastException.
                updateOptions = (DefaultUpdateOptions) event.getOptions().getUpdateOptions();
                populateFields();
                recalcFieldEnablement();
            }
        });

        // Toggling either disable-polling box recalculates which interval fields are editable.
        display.getDisablePolling().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                recalcFieldEnablement();
            }
        });

        display.getCvsDisablePolling().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                recalcFieldEnablement();
            }
        });
    }

    public D present()
    {
        // Returns null, so the display cannot be obtained through this method.
        return null;
    }

    public void recalcFieldEnablement()
    {
        // Passes the CVS flag first and the non-CVS flag second, in the parameter order of
        // enablePollingSettings.
        display.enablePollingSettings(display.getCvsDisablePolling().getValue(), display.getDisablePolling().getValue());
    }

    public int getMessageCountForFields()
    {
        return display.getMessageCountForFields();
    }

    public void clearMessagesForFields()
    {
        display.clearMessagesForFields();
    }

    public void showMessagesForFields(ValidationMessages validationMessages)
    {
        display.showMessagesForFields(validationMessages);
    }

    /**
     * @return {@link DefaultUpdateOptions} with currently edited settings
     */
    public UpdateOptions getEditedSettings()
    {
        // The history file and strip prefix are copied unchanged from the loaded options, and only
        // the intervals come from the form. CvsUpdateOptions receives, in order, the history file,
        // the full-scan interval, the strip prefix and the poll interval. A ticked disable box
        // replaces the typed text with "never". For example, if CVS polling is disabled while the
        // poll box holds 5, both CVS intervals become "never".
        return new DefaultUpdateOptions(new CvsUpdateOptions(
                updateOptions.getCvsUpdateOptions().getHistoryFile(),
                display.getCvsDisablePolling().getValue() ? "never" : display.getCvsFullScanInterval().getText(),
                updateOptions.getCvsUpdateOptions().getStripPrefix(),
                display.getCvsDisablePolling().getValue() ? "never" : display.getCvsPollInterval().getText()),
                new PolledUpdateOptions(display.getDisablePolling().getValue() ? "never" : display.getPollInterval().getText()));
    }

    public interface Display extends Validatable
    {
        HasValue<Boolean> getDisablePolling();

        HasText getPollInterval();

        HasValue<Boolean> getCvsDisablePolling();

        HasText getCvsPollInterval();

        HasText getCvsFullScanInterval();

        void enablePollingSettings(boolean cvsPollDisabled, boolean pollDisabled);
    }
}
