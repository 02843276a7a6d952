/*
 * Base presenter for a dialog that adds or updates a hidden-directory pattern, with a pattern text
 * box and a case-sensitivity checkbox. A confirm click reads both into a CaseAwarePath and rejects
 * a blank pattern with a field message. Otherwise it closes the dialog and passes the path to the
 * subclass's perform(), while cancel only hides the dialog. bindEvents must run before the buttons
 * do anything, and present() runs the enablement hook before showing the view.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessage;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;

/**
 * Add/update hidden dir presenter
 */
public abstract class BaseAddOrUpdateHiddenDirsPresenter<D extends BaseAddOrUpdateHiddenDirsPresenter.Display> implements Presenter<D>, Validatable
{
    protected D display;
    protected final RepositoryAdminRpcServiceAsync service;
    protected final RepositoryOptionsAdminEventBus eventBus;

    public BaseAddOrUpdateHiddenDirsPresenter(D display, RepositoryAdminRpcServiceAsync service, RepositoryOptionsAdminEventBus eventBus)
    {
        this.display = display;
        this.service = service;
        this.eventBus = eventBus;
    }

    public void populateFields()
    {
    }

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
     * Worked case: a pattern of three spaces trims to length 0, so the "pattern" field message is
     * shown, the dialog stays open and perform() is not called. The trim is used only for this
     * check; the CaseAwarePath constructor receives the raw text box value.
     */
    protected void confirm()
    {
        CaseAwarePath path = new CaseAwarePath(display.getPatternTextBox().getText(),
                display.getCaseSensitiveCheckBox().getValue());

        if (path.getPath().trim().length() == 0)
        {
            display.showMessagesForFields(new ValidationMessages(new ValidationMessage("pattern", "You must enter a pattern")));
        }
        else
        {
            // Old messages are cleared and the dialog hidden before perform() runs, so an earlier
            // error does not linger on the view and the subclass's work starts with the dialog
            // already closed.
            display.clearMessagesForFields();
            display.hide();
            perform(path);
        }
    }

    protected abstract void perform(CaseAwarePath path);

    public D present()
    {
        // recalcFieldEnablement is empty here; calling it first lets a subclass override set field
        // states before the view becomes visible.
        recalcFieldEnablement();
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
        HasText getPatternTextBox();

        HasValue<Boolean> getCaseSensitiveCheckBox();

        HasClickHandlers getConfirmButton();

        HasClickHandlers getCancelButton();

        void show();

        void hide();
    }
}
