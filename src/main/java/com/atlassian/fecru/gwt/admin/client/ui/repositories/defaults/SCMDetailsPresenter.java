/*
 * Handles the "show checkout URLs" default. When a loaded event arrives on the bus, it stores the
 * value and copies it into the checkbox. getShowCheckoutURLs reads the checkbox rather than the
 * stored field, so a save sends whatever the user has ticked. bindEvents must run before the
 * loaded event fires, or the checkbox is never set.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.google.gwt.user.client.ui.HasValue;

public class SCMDetailsPresenter<D extends SCMDetailsPresenter.Display, B extends RepositoryOptionsAdminEventBus> implements Presenter<D> {
    protected final D display;
    protected final B eventBus;
    /**
     * Holds the last loaded value. It stays null until the first loaded event, and user edits
     * never update it.
     */
    protected Boolean showCheckoutURLs;

    public SCMDetailsPresenter(final D display, final B eventBus) {
        this.display = display;
        this.eventBus = eventBus;
    }

    public void populateFields() {
        populateShowCheckoutURLs();
    }

    protected void populateShowCheckoutURLs() {
        display.getShowCheckoutUrlCheckBox().setValue(showCheckoutURLs);
    }

    public D present() {
        return display;
    }

    public void recalcFieldEnablement() {
    }

    public void bindEvents() {
        eventBus.addRepositoryOptionsLoadedHandler(new RepositoryOptionsLoadedHandler() {
            public void onRepositoryOptionsLoaded(RepositoryOptionsLoadedEvent event) {
                initWithSettings(event.getOptions().getShowCheckoutURLs());
            }
        });
    }

    /**
     * The value is stored first, because populateFields reads the field rather than taking a
     * parameter.
     */
    protected void initWithSettings(Boolean showCheckoutURLs) {
        this.showCheckoutURLs = showCheckoutURLs;
        populateFields();
        recalcFieldEnablement();
    }

    /**
     * This reads the widget, not showCheckoutURLs, so unsaved edits are included.
     */
    public Boolean getShowCheckoutURLs() {
        return display.getShowCheckoutUrlCheckBox().getValue();
    }

    public static interface Display extends HasEnableableFields {
        HasValue<Boolean> getShowCheckoutUrlCheckBox();
    }
}
