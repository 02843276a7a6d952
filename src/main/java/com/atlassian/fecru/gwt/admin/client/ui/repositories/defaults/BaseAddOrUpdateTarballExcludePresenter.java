/*
 * Base presenter for a dialog that adds or updates a tarball exclude entry, made of a base
 * directory plus a flag for excluding subdirectories. Unlike the hidden-directory presenter,
 * validation runs inside the confirm click handler. That handler builds a TarballSettings.Exclude,
 * refuses a blank directory, and otherwise hides the dialog and hands the entry to perform(). It
 * keeps no RPC service, only the event bus, and it does not implement Validatable itself even
 * though its display does.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.repositories.TarballSettings;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessage;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;

public abstract class BaseAddOrUpdateTarballExcludePresenter<D extends BaseAddOrUpdateTarballExcludePresenter.Display> implements Presenter<D>
{

    protected final D display;
    protected final RepositoryOptionsAdminEventBus eventBus;

    public BaseAddOrUpdateTarballExcludePresenter(D display, RepositoryOptionsAdminEventBus eventBus)
    {
        this.display = display;
        this.eventBus = eventBus;
    }

    public void populateFields()
    {
    }

    public void recalcFieldEnablement()
    {
    }

    public void bindEvents()
    {
        display.getConfirmButton().addClickHandler(new ClickHandler()
        {

            public void onClick(ClickEvent clickEvent)
            {
                // The entry is built before validation so its getDirectoryPath() can be checked; a
                // path of only whitespace trims to empty, puts the "basedirectory" message on the
                // display and leaves the dialog open with perform() uncalled.
                final TarballSettings.Exclude exclude = new TarballSettings.Exclude(display.getBaseDirectory().getText(),
                        display.getExcludeSubdirs().getValue());

                if (exclude.getDirectoryPath().trim().length() == 0)
                {
                    display.showMessagesForFields(new ValidationMessages(new ValidationMessage("basedirectory", "You must specify a base directory")));
                }
                else
                {
                    // Clearing first means a later valid confirm removes the earlier error; hiding
                    // before perform() closes the dialog before the subclass acts on the entry.
                    display.clearMessagesForFields();
                    display.hide();
                    perform(exclude);
                }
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

    protected abstract void perform(TarballSettings.Exclude exclude);

    /**
     * Shows the view without any enablement pass; bindEvents has to have run for its buttons to
     * respond.
     */
    public D present()
    {
        display.show();
        return display;
    }

    public interface Display extends Validatable
    {

        HasText getBaseDirectory();

        HasValue<Boolean> getExcludeSubdirs();

        HasClickHandlers getConfirmButton();

        HasClickHandlers getCancelButton();

        void show();

        void hide();
    }

}
