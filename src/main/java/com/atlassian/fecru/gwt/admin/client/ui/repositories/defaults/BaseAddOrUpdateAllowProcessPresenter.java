/*
 * Base presenter for a dialog that adds or updates an allowed-process entry, which has a
 * case-sensitivity checkbox. Each subclass decides in confirm() what a confirm click does.
 * bindEvents wires the confirm button to confirm() and the cancel button to hiding the dialog, and
 * present() then shows it. Validation messages are not kept here: the three Validatable methods
 * pass straight through to the display, so field errors live on the view.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.HasValue;

public abstract class BaseAddOrUpdateAllowProcessPresenter<D extends BaseAddOrUpdateAllowProcessPresenter.Display> implements Presenter<D>, Validatable
{
    protected final D display;
    protected final RepositoryAdminRpcServiceAsync service;
    protected final RepositoryOptionsAdminEventBus eventBus;

    public BaseAddOrUpdateAllowProcessPresenter(D display, RepositoryAdminRpcServiceAsync service, RepositoryOptionsAdminEventBus eventBus)
    {
        this.display = display;
        this.service = service;
        this.eventBus = eventBus;
    }

    public void populateFields()
    {
    }

    /**
     * Each call adds another pair of handlers, so this should run once per presenter; a second
     * call would make one click run confirm() twice.
     */
    public void bindEvents()
    {
        display.getConfirmButton().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent clickEvent)
            {
                confirm();
            }
        });

        display.getCancelButton().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent clickEvent)
            {
                display.hide();
            }
        });
    }

    /**
     * Runs on every confirm click. Unlike cancel, the base class does not hide the dialog on
     * confirm, so closing it is left to the implementation.
     */
    protected abstract void confirm();

    /**
     * Only shows the view; it neither binds handlers nor fills fields, so bindEvents is expected
     * to have run already for the buttons to respond.
     */
    public D present()
    {
        display.show();
        return display;
    }

    public void recalcFieldEnablement()
    {
    }

    public void clearMessagesForFields()
    {
        display.clearMessagesForFields();
    }

    public void showMessagesForFields(ValidationMessages validationMessages)
    {
        display.showMessagesForFields(validationMessages);
    }

    public int getMessageCountForFields()
    {
        return display.getMessageCountForFields();
    }

    public interface Display extends Validatable
    {
        HasValue<Boolean> getCaseSensitiveCheckBox();

        HasClickHandlers getConfirmButton();

        HasClickHandlers getCancelButton();

        void show();

        void hide();
    }

}
