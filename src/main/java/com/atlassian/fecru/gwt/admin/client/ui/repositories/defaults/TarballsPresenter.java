/*
 * Edits the tarball settings: the enabled flag, a file limit, and a list of exclude entries. A
 * loaded event stores the settings, fills the widgets and recalculates which controls are enabled.
 * Exclude rows added or edited through dialogs this presenter opens come back as bus events. Every
 * row the grid creates gets edit and delete handlers. getEditedSettings reads the widgets back
 * into a new TarballSettings and turns an unparsable limit into a ValidationException.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.TarballExcludeAddedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.TarballExcludeAddedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.TarballExcludeUpdatedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.TarballExcludeUpdatedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.GridDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.repositories.TarballSettings;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.HasValue;

import java.util.LinkedList;
import java.util.List;

public class TarballsPresenter<D extends TarballsPresenter.Displays.Main,B extends RepositoryOptionsAdminEventBus> implements Presenter<D>, Validatable {
    protected final D display;
    protected final RepositoryAdminRpcServiceAsync service;
    protected final B eventBus;
    /**
     * This is null until the loaded event arrives. populateFields dereferences it through
     * getDisplayableSettings, so it must be set first.
     */
    protected TarballSettings settings;

    public TarballsPresenter(D display, RepositoryAdminRpcServiceAsync service, B eventBus) {
        this.display = display;
        this.service = service;
        this.eventBus = eventBus;
    }

    /**
     * populateFields reads through this protected hook, so a subclass can override it to show
     * different settings.
     */
    protected TarballSettings getDisplayableSettings() {
        return settings;
    }

    public void populateFields() {
        display.getEnableTarballsCheckBox().setValue(getDisplayableSettings().isEnabled());
        // A maxFiles of 0 means no limit. For example, 0 selects the no-limit radio, while 500
        // selects the has-limit radio and puts "500" in the box.
        display.getNoTarballFileLimitRadioButton().setValue(getDisplayableSettings().getMaxFiles() == 0);
        display.getHasTarballFileLimitRadioButton().setValue(getDisplayableSettings().getMaxFiles() != 0);
        display.getTarballFileLimitTextBox().setValue(Long.toString(getDisplayableSettings().getMaxFiles()));
        // The grid is cleared before refilling, so a reload such as Revert does not duplicate
        // rows.
        display.getExcludeGrid().clear();
        for (TarballSettings.Exclude exclude: getDisplayableSettings().getExcludes()) {
            bindRowEvents(display.getExcludeGrid().add(exclude));
        }
    }

    /**
     * Enablement is a chain. The checkbox is always enabled here. The radios and the grid need the
     * checkbox ticked. The text box also needs the has-limit radio. For example, ticked with
     * no-limit selected enables the radios and grid but not the text box.
     */
    public void recalcFieldEnablement() {
        display.enableFields(
                shouldEnableTarballsCheckbox(),
                shouldEnableFileLimitRadioButtons(),
                shouldEnableFileLimitTextBox(),
                shouldEnableExcludeGrid());
    }

    protected boolean shouldEnableTarballsCheckbox() {
        return true;
    }

    protected boolean shouldEnableFileLimitRadioButtons() {
        return display.getEnableTarballsCheckBox().getValue() && shouldEnableTarballsCheckbox();
    }

    protected boolean shouldEnableFileLimitTextBox() {
        return display.getHasTarballFileLimitRadioButton().getValue() && shouldEnableFileLimitRadioButtons();
    }

    protected boolean shouldEnableExcludeGrid() {
        return display.getEnableTarballsCheckBox().getValue() && shouldEnableTarballsCheckbox();
    }

    public void bindEvents() {
        eventBus.addRepositoryOptionsLoadedHandler(new RepositoryOptionsLoadedHandler() {
            public void onRepositoryOptionsLoaded(RepositoryOptionsLoadedEvent event) {
                initWithSettings(event.getOptions().getTarballsSettings());
            }
        });
        // The row the grid returns is bound, so rows created through the add and update dialogs
        // get working edit and delete controls.
        eventBus.addTarballExcludeAddedHandler(new TarballExcludeAddedHandler() {
            public void onTarballExcludeAdded(TarballExcludeAddedEvent event) {
                bindRowEvents(display.getExcludeGrid().add(event.getExclude()));
            }
        });
        eventBus.addTarballExcludeUpdatedHandler(new TarballExcludeUpdatedHandler() {
            public void onTarballExcludeUpdated(TarballExcludeUpdatedEvent event) {
                bindRowEvents(display.getExcludeGrid().update(event.getOriginal(), event.getUpdated()));
            }
        });
        // Each click builds a new dialog presenter on a fresh display from newAddTarballDisplay.
        display.getAddExcludeAnchor().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                final AddTarballExcludePresenter<BaseAddOrUpdateTarballExcludePresenter.Display> presenter =
                        new AddTarballExcludePresenter<BaseAddOrUpdateTarballExcludePresenter.Display>(display.newAddTarballDisplay(), eventBus);
                presenter.present();
            }
        });
        // One handler is shared by the checkbox and both radios. Choosing no-limit resets the box
        // to "0", matching the 0 that getEditedSettings stores in that case.
        final ValueChangeHandler<Boolean> enablementHandler = new ValueChangeHandler<Boolean>() {
            public void onValueChange(ValueChangeEvent<Boolean> booleanValueChangeEvent) {
                recalcFieldEnablement();
                if (display.getNoTarballFileLimitRadioButton().getValue()) {
                    display.getTarballFileLimitTextBox().setValue("0");
                }
            }
        };
        display.getEnableTarballsCheckBox().addValueChangeHandler(enablementHandler);
        display.getNoTarballFileLimitRadioButton().addValueChangeHandler(enablementHandler);
        display.getHasTarballFileLimitRadioButton().addValueChangeHandler(enablementHandler);
    }

    /**
     * The order matters: recalcFieldEnablement reads the checkbox and radio values that
     * populateFields has just set.
     */
    protected void initWithSettings(TarballSettings settings) {
        this.settings = settings;
        populateFields();
        recalcFieldEnablement();
    }

    /**
     * Clicking the path or the menu's Edit opens the update dialog, and Delete removes the row.
     * Both hide the menu first.
     */
    private void bindRowEvents(final Displays.ExcludeRow row) {
        final ClickHandler editHandler = new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                row.getMenu().hide();
                showUpdateTarballExcludeDialog(row);
            }
        };
        row.getDirectoryPathAnchor().addClickHandler(editHandler);
        row.getMenu().getEditAnchor().addClickHandler(editHandler);
        row.getMenu().getDeleteAnchor().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                row.getMenu().hide();
                // This removes the entry only from the grid. It changes stored settings only when
                // Save sends getEditedSettings.
                display.getExcludeGrid().delete(row.getUnderlyingModel());
            }
        });
    }

    protected void showUpdateTarballExcludeDialog(Displays.ExcludeRow row) {
        final UpdateTarballExcludePresenter<BaseAddOrUpdateTarballExcludePresenter.Display> presenter =
                new UpdateTarballExcludePresenter<BaseAddOrUpdateTarballExcludePresenter.Display>(display.newUpdateTarballDisplay(), row.getUnderlyingModel(), eventBus);
        presenter.present();
    }

    public D present() {
        return display;
    }

    /**
     * The excludes are taken in grid row order. With no-limit selected, the text box is never
     * parsed, so any text there is ignored. Otherwise text such as "" or "abc" makes
     * Long.parseLong throw NumberFormatException, which becomes a ValidationException keyed
     * validationPrefix + "tarballSettings.maxFiles".
     */
    public TarballSettings getEditedSettings(String validationPrefix) throws ValidationException {
        try {
            List<TarballSettings.Exclude> excludes = new LinkedList<TarballSettings.Exclude>();
            for (Displays.ExcludeRow row: display.getExcludeGrid().getRowDisplays()) {
                excludes.add(row.getUnderlyingModel());
            }
            return new TarballSettings(display.getEnableTarballsCheckBox().getValue(),
                    display.getNoTarballFileLimitRadioButton().getValue()? 0 : Long.parseLong(display.getTarballFileLimitTextBox().getValue()),
                    excludes);
        } catch (NumberFormatException e) {
            throw new ValidationException(validationPrefix + "tarballSettings.maxFiles",
                    "Must be a valid number");
        }
    }

    /**
     * The parent presenter uses this count to decide whether to switch to the tarballs tab.
     */
    public int getMessageCountForFields() {
        return display.getMessageCountForFields();
    }

    public void clearMessagesForFields() {
        display.clearMessagesForFields();
    }

    public void showMessagesForFields(ValidationMessages validationMessages) {
        display.showMessagesForFields(validationMessages);
    }

    public static interface Displays {
        public static interface Main extends Validatable {
            HasValue<Boolean> getEnableTarballsCheckBox();
            HasValue<Boolean> getNoTarballFileLimitRadioButton();
            HasValue<Boolean> getHasTarballFileLimitRadioButton();
            HasValue<String> getTarballFileLimitTextBox();
            HasClickHandlers getAddExcludeAnchor();
            ExcludeGrid getExcludeGrid();
            BaseAddOrUpdateTarballExcludePresenter.Display newAddTarballDisplay();
            BaseAddOrUpdateTarballExcludePresenter.Display newUpdateTarballDisplay();
            /**
             * The four flags arrive in the order recalcFieldEnablement computes them: checkbox,
             * radios, text box, grid.
             */
            void enableFields(boolean enable, boolean enableFileLimitRadioButtons, boolean enableFileLimitTextBox, boolean enableFileExcludeGrid);
        }

        public static interface ExcludeGrid extends GridDisplay<TarballSettings.Exclude, ExcludeRow> {
        }

        public static interface ExcludeRow extends RowDisplay<TarballSettings.Exclude> {
            HasClickHandlers getDirectoryPathAnchor();
            ExcludeRowMenu getMenu();
        }

        public static interface ExcludeRowMenu {
            HasClickHandlers getEditAnchor();
            HasClickHandlers getDeleteAnchor();
            void hide();
        }
    }
}
