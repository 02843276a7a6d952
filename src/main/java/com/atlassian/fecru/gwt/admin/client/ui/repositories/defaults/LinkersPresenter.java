/*
 * Drives the linkers section of the repository-options admin screen, where SimpleLinker and
 * AdvancedLinker entries share one grid of AbstractLinker rows. A load event stores the
 * LinkersSettings and rebuilds the grid from both lists, while add and update events from the bus
 * insert or replace single rows. Each row gets handlers to open an update dialog or delete it.
 * Dialog views come from factory methods on the display, and getEditedSettings splits the current
 * rows back into the two lists by runtime type.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.LinkerAddedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.LinkerAddedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.LinkerUpdatedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.LinkerUpdatedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.GridDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.shared.repositories.AbstractLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.AdvancedLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.LinkersSettings;
import com.atlassian.fecru.gwt.admin.shared.repositories.SimpleLinker;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;

import java.util.LinkedList;
import java.util.List;

public class LinkersPresenter<D extends LinkersPresenter.Displays.Main, B extends RepositoryOptionsAdminEventBus>
        implements Presenter<D> {

    protected final D display;
    protected final RepositoryAdminRpcServiceAsync service;
    protected final B eventBus;

    /**
     * Last settings from the load event; null until then, and populateFields reads it through
     * getDisplaySettings.
     */
    protected LinkersSettings settings;

    public LinkersPresenter(final D display, final RepositoryAdminRpcServiceAsync service, final B eventBus) {
        this.display = display;
        this.service = service;
        this.eventBus = eventBus;
    }

    /**
     * populateFields reads the settings through this method, so a subclass overriding it changes
     * which linkers the grid shows.
     */
    protected LinkersSettings getDisplaySettings() {
        return settings;
    }

    @Override
    public void bindEvents() {
        eventBus.addRepositoryOptionsLoadedHandler(new RepositoryOptionsLoadedHandler() {
            @Override
            public void onRepositoryOptionsLoaded(RepositoryOptionsLoadedEvent event) {
                // A load replaces the stored settings and rebuilds the grid, dropping unsaved row
                // edits.
                initWithSettings(event.getOptions().getLinkersSettings());
            }
        });
        eventBus.addLinkerAddedHandler(new LinkerAddedHandler() {
            @Override
            public void onLinkerAdded(LinkerAddedEvent event) {
                // The returned row display needs bindToEvents, otherwise its description link and
                // menu would not react to clicks.
                bindToEvents(display.getLinkerGrid().add(event.getLinker()));
            }
        });
        eventBus.addLinkerUpdatedHandler(new LinkerUpdatedHandler() {
            @Override
            public void onLinkerUpdated(LinkerUpdatedEvent event) {
                // The grid replaces the original linker with the updated one and returns the row
                // display, which is bound again here.
                bindToEvents(display.getLinkerGrid().update(event.getOriginalLinker(), event.getUpdatedLinker()));
            }
        });
        display.getAddLinkerAnchor().addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // The dialog view comes from the display's factory method; the presenter shares
                // this service and event bus.
                new AddLinkerPresenter<AddLinkerPresenter.Display>(display.createAddDisplay(), service, eventBus).present();
            }
        });
    }

    protected void initWithSettings(LinkersSettings settings) {
        this.settings = settings;
        populateFields();
        recalcFieldEnablement();
    }

    /**
     * The description link and the menu's edit button both open the update dialog. The edit button
     * carries a second handler that hides the menu, but the description link does not hide it.
     */
    private void bindToEvents(final Displays.LinkerRow row) {
        final ClickHandler showUpdateDialogHandler = new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                showViewEditDialog(row);
            }
        };
        row.getDescriptionAnchor().addClickHandler(showUpdateDialogHandler);
        row.getMenu().getEditButton().addClickHandler(showUpdateDialogHandler);
        row.getMenu().getEditButton().addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                row.getMenu().hide();
            }
        });
        row.getMenu().getDeleteButton().addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                row.getMenu().hide();
                // Removal changes only the grid; it is reflected when getEditedSettings is read.
                display.getLinkerGrid().delete(row.getUnderlyingModel());
            }
        });
    }

    /**
     * The row's current model is handed to the update presenter as the original linker, which the
     * update event uses to locate the row.
     */
    protected void showViewEditDialog(final Displays.LinkerRow row) {
        new UpdateLinkerPresenter<UpdateLinkerPresenter.Display>(
                display.createUpdateDisplay(), row.getUnderlyingModel(), service, eventBus
        ).present();
    }

    @Override
    public void populateFields() {
        // Clearing first keeps a reload from duplicating rows.
        display.getLinkerGrid().clear();
        // Simple linkers are added before advanced ones, so a freshly loaded grid lists all simple
        // linkers first.
        for (final SimpleLinker linker : getDisplaySettings().getSimpleLinkers()) {
            bindToEvents(display.getLinkerGrid().add(linker));
        }
        for (final AdvancedLinker linker : getDisplaySettings().getAdvancedLinkers()) {
            bindToEvents(display.getLinkerGrid().add(linker));
        }
    }

    @Override
    public D present() {
        return display;
    }

    @Override
    public void recalcFieldEnablement() {
        // No-op
    }

    public LinkersSettings getEditedSettings() {
        final List<SimpleLinker> simpleLinkers = new LinkedList<SimpleLinker>();
        final List<AdvancedLinker> advancedLinkers = new LinkedList<AdvancedLinker>();
        // Rows are read in grid order, and each list keeps the relative order of its own type.
        for (final Displays.LinkerRow row : display.getLinkerGrid().getRowDisplays()) {
            // Rows must hold SimpleLinker or AdvancedLinker; any other model reaches the
            // AdvancedLinker cast and would throw ClassCastException.
            if (row.getUnderlyingModel() instanceof SimpleLinker) {
                simpleLinkers.add((SimpleLinker) row.getUnderlyingModel());
            } else {
                advancedLinkers.add((AdvancedLinker) row.getUnderlyingModel());
            }
        }
        return new LinkersSettings(simpleLinkers, advancedLinkers);
    }

    /**
     * View contracts the presenter relies on, including the factories that supply add and update
     * dialog views.
     */
    public static interface Displays {
        public interface Main {
            HasClickHandlers getAddLinkerAnchor();
            LinkersGrid getLinkerGrid();
            AddLinkerPresenter.Display createAddDisplay();
            UpdateLinkerPresenter.Display createUpdateDisplay();
        }
        interface LinkersGrid extends GridDisplay<AbstractLinker, LinkerRow> {
        }

        public interface LinkerRow extends RowDisplay<AbstractLinker> {
            HasClickHandlers getDescriptionAnchor();

            LinkerRowMenu getMenu();
        }

        public interface LinkerRowMenu extends RowDisplay<AbstractLinker> {
            HasClickHandlers getEditButton();
            HasClickHandlers getDeleteButton();
            void hide();
        }
    }
}
