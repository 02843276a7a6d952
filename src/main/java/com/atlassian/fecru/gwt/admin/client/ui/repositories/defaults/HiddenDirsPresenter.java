/*
 * Drives the hidden-directories section of a repository-options admin screen. When the shared
 * event bus reports loaded options, it stores the HiddenDirsSettings and rebuilds a grid with one
 * row per CaseAwarePath. Add and update events append or replace rows, and each row gets click
 * handlers that open an update dialog or delete the row. Edits live only in the grid until
 * getEditedSettings rebuilds settings from the current rows. The grid is filled only by the load
 * handler registered in bindEvents, so that method has to run before options are loaded.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays.AddHiddenDirDialog;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays.UpdateHiddenDirDialog;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.HiddenDirAddedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.HiddenDirAddedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.HiddenDirUpdatedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.HiddenDirUpdatedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.GridDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.atlassian.fecru.gwt.admin.shared.repositories.HiddenDirsSettings;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;

import java.util.LinkedList;
import java.util.List;

public class HiddenDirsPresenter<D extends HiddenDirsPresenter.Displays.Main, B extends RepositoryOptionsAdminEventBus>
        implements Presenter<D> {

    protected final D display;
    protected final RepositoryAdminRpcServiceAsync service;
    protected final B eventBus;

    /**
     * Last settings delivered by the load event; null until then, and populateFields reads it
     * directly, so it needs initWithSettings to have run first.
     */
    protected HiddenDirsSettings settings;

    public HiddenDirsPresenter(final D display, final RepositoryAdminRpcServiceAsync service, final B eventBus) {
        this.display = display;
        this.service = service;
        this.eventBus = eventBus;
    }

    /**
     * Returns the loaded settings, not the grid's current edits; those come from
     * getEditedSettings.
     */
    protected HiddenDirsSettings getDisplayableSettings() {
        return settings;
    }

    @Override
    public void bindEvents() {
        // A load replaces the stored settings and rebuilds the whole grid, discarding any rows
        // edited since the previous load.
        eventBus.addRepositoryOptionsLoadedHandler(new RepositoryOptionsLoadedHandler() {
            @Override
            public void onRepositoryOptionsLoaded(RepositoryOptionsLoadedEvent event) {
                initWithSettings(event.getOptions().getHiddenDirsSettings());
            }
        });
        eventBus.addHiddenDirAddedHandler(new HiddenDirAddedHandler() {
            @Override
            public void onHiddenDirAdded(HiddenDirAddedEvent event) {
                // The grid returns the display for the new row, and bindRowEvents must be applied
                // to it, or its pattern link and menu would not respond to clicks.
                bindRowEvents(display.getHiddenDirsGrid().add(event.getAdded()));
            }
        });
        eventBus.addHiddenDirUpdatedHandler(new HiddenDirUpdatedHandler() {
            @Override
            public void onHiddenDirUpdated(HiddenDirUpdatedEvent event) {
                // The grid swaps the original path for the updated one and returns that row's
                // display, which gets its click handlers bound here.
                bindRowEvents(display.getHiddenDirsGrid().update(event.getOriginal(), event.getUpdated()));
            }
        });
        display.getAddAnchor().addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent clickEvent) {
                // Each click builds a fresh dialog and presenter sharing this service and bus; a
                // new path reaches this grid only through the added-event handler above.
                new AddHiddenDirPresenter<AddHiddenDirDialog>(new AddHiddenDirDialog(), service, eventBus).present();
            }
        });
    }

    /**
     * Settings must be stored before populateFields, which reads them, and enablement is
     * recalculated after the rows exist.
     */
    protected void initWithSettings(HiddenDirsSettings settings) {
        this.settings = settings;
        populateFields();
        recalcFieldEnablement();
    }

    @Override
    public void populateFields() {
        // Clearing first keeps a repeated load from duplicating rows.
        display.getHiddenDirsGrid().clear();
        for (final CaseAwarePath dir : settings.getDirs()) {
            bindRowEvents(display.getHiddenDirsGrid().add(dir));
        }
    }

    private void bindRowEvents(final Displays.HiddenDirRow rowDisplay) {
        // One handler serves both the pattern link and the menu's edit entry; it hides the row
        // menu before opening the dialog.
        final ClickHandler editHandler = new ClickHandler() {
            @Override
            public void onClick(ClickEvent clickEvent) {
                rowDisplay.getMenu().hide();
                showUpdateHiddenDirDialog(rowDisplay);
            }
        };

        rowDisplay.getPatternAnchor().addClickHandler(editHandler);
        rowDisplay.getMenu().getEditAnchor().addClickHandler(editHandler);
        rowDisplay.getMenu().getDeleteAnchor().addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent clickEvent) {
                rowDisplay.getMenu().hide();
                // Removal affects only the grid; nothing is sent to the service here, so the
                // deletion shows up only in getEditedSettings.
                display.getHiddenDirsGrid().delete(rowDisplay.getUnderlyingModel());
            }
        });
    }

    /**
     * The row's current model is passed as the original value, so the update event can name which
     * row to replace.
     */
    protected void showUpdateHiddenDirDialog(final Displays.HiddenDirRow rowDisplay) {
        new UpdateHiddenDirPresenter<UpdateHiddenDirDialog>(new UpdateHiddenDirDialog(), rowDisplay.getUnderlyingModel(), service, eventBus).present();
    }

    @Override
    public D present() {
        return display;
    }

    @Override
    public void recalcFieldEnablement() {
        // Every field is enabled unconditionally; a subclass can override this to restrict fields.
        display.enableAll(true);
    }

    /**
     * Collects paths in grid row order, so unsaved adds, updates and deletes are included; an
     * empty grid yields settings with an empty list.
     */
    public HiddenDirsSettings getEditedSettings() {
        final List<CaseAwarePath> hiddenDirs = new LinkedList<CaseAwarePath>();
        for (final Displays.HiddenDirRow row : display.getHiddenDirsGrid().getRowDisplays()) {
            hiddenDirs.add(row.getUnderlyingModel());
        }
        return new HiddenDirsSettings(hiddenDirs);
    }

    /**
     * View contracts the presenter relies on: the main panel, its grid, each row, and each row's
     * pop-up menu.
     */
    public static interface Displays {
        interface Main extends HasEnableableFields {
            HiddenDirsGrid getHiddenDirsGrid();
            HasClickHandlers getAddAnchor();
        }

        interface HiddenDirsGrid extends GridDisplay<CaseAwarePath, HiddenDirRow> {
        }

        interface HiddenDirRow extends RowDisplay<CaseAwarePath> {
            HasClickHandlers getPatternAnchor();

            HiddenDirRowMenu getMenu();
        }

        interface HiddenDirRowMenu {
            HasClickHandlers getEditAnchor();
            HasClickHandlers getDeleteAnchor();
            void hide();
        }
    }
}
